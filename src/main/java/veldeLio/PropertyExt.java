package veldeLio;

import telreBex.Property;

import telmeZo.ExecEnv;

import java.io.File;

/**
 *  An extension of class Property.
 */
public class PropertyExt extends Property
{
  //
  // Field definition
  //
  private ExecEnv   execEnv = null;

  //
  // Constructors
  //
  public PropertyExt() { };
  public PropertyExt(PropertyExt p)
  {
    execEnv    = p.execEnv;
    // cdi is not copied, so the copy has no nested ConfigDef until setup is called.
    dx         = p.dx;
  }

  private ConfigDefExt dx = null;

  public ConfigDefExt cdi = null;

  /**
   *  Called to read in a nested ConfigDef, if the <code>include</code> tag
   *  in the Property contains a file name.
   */
  public ConfigDefExt setup(ConfigDefExt d, ExecEnv e)
  {
    dx = d;
    execEnv = e;
    String in = getInclude();
    if(in != null && in.length() > 0)
    {
      File fIncl = dx.getIncludeFile(in);
      if(fIncl != null)
      return cdi = ConfigDefExt.read(execEnv, fIncl);
    }
    return null;
  }
}
