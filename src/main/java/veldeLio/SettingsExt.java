package veldeLio;

import telreBex.Settings;

import velvaDex.Requestor;

import telmeZo.ExecEnv;

/**
 *  An extension of class Settings.
 *  Implements the Requestor interface.
 */
public class SettingsExt extends Settings implements Requestor
{
  //
  // Field definitions
  //
  private ExecEnv execEnv = null;

  //
  // Constructors
  //
  /**
   *  Empty constructor.
   */
  public SettingsExt()
  {
    super();
  }

  /**
   *  Construct using another SettingsExt object as parameters
   *  @param node the SettingsExt object whose execution environment is copied
   */
  public SettingsExt(SettingsExt node)
  {
    super();
    execEnv = node.execEnv;
  }

  /**
   *  Set the execution environment, other constructors do not have an Parameter.
   *  @param execEnv execution environment
   */
  public void setEnv(ExecEnv execEnv)
  {
    this.execEnv = execEnv;
    // The nested Options needs execEnv for lookUp and optRef resolution, so the environment is
    // passed down.
    OptionsExt ox = (OptionsExt)getOptions();
    if(ox != null)
      ox.setEnv(execEnv);
  }

  //
  // Look up a key in the local options, then optionally in the global option set
  //
  public String lookUp(String key)
  {
    return lookUp(key, true);
  }
  public String lookUp(String key, boolean useGlobal)
  {
    String rv = null;
    OptionsExt ox = (OptionsExt)getOptions();
    // Local options win when non-null. With useGlobal false only they are consulted. Otherwise the
    // global option set answers, which requires setEnv to have been called.
    if(ox != null)
      if((rv = ox.lookUp(key))!= null)
        return rv;
    if(useGlobal)
      return execEnv.optionSet.lookUp(key);
    return null;
  }
}
