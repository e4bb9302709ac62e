/*
 * Wraps the settings root on top of TelreBex and XOM attributes. It holds a list of path children,
 * one appSettings child, and name and description attributes. The constructor passes the allowed
 * child names to the superclass, and first maps a child object to its position through firstFor.
 * The path list is built on first use and reused afterwards. Attribute setters store non-null
 * values and remove the attribute when given null.
 */
package telmeZo.settings;

import telreBex.TelreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

/**
 * <b>Settings</b> fakes as the root element for the BuSyB settings.
 * <br>
 * <pre>
 * &lt;settings [name="<i>value</i>"] [description="<i>value</i>"]&gt;
 *   ...
 * &lt;/settings&gt;
 * </pre>
 */
public class Settings extends TelreBex
{
  // ---------- class definition ----------
  private String[] children = new String[]
  {
    "path", "appSettings"
  };

  // ---------- instance variables ----------
  private BsbList pathList = null;

  // ---------- methods overwritten from TelreBex ----------
  public Settings()
  {
    super("settings");
    super.children = children;
  }

  public int first(Object thisChild)
  {
    int pos = 0;

    // A child that is neither a Path nor an AppSettings gets position 0.
    if (thisChild instanceof Path)
    {
      pos = firstFor("path");
    }
    else if (thisChild instanceof AppSettings)
    {
      pos = firstFor("appSettings");
    }
    return pos;
  }

  // -- child element path --
  public BsbList getPath()
  {
    // Built on the first call and then cached, so every later call returns the same list;
    // deletePath clears it instead of replacing it.
    if (pathList == null)
    {
      pathList = new BsbList(this, "path");
    }
    return pathList;
  }
  public void deletePath()
  {
    getPath().clear();
  }

  // -- element appSettings --
  public AppSettings getAppSettings()
  {
    return (telmeZo.settings.AppSettings) getFirstChildElement("appSettings");
  }
  public void setAppSettings(AppSettings appSettings)
  {
    AppSettings oldChild;

    // Replacing the existing child keeps a single appSettings element; when there is none, the new
    // one is inserted at position 0.
    if ((oldChild = getAppSettings()) != null)
    {
      replaceChild(oldChild, appSettings);
    }
    else
    {
      insertChild(appSettings, 0);
    }
  }

  // -- attribute name --
  public String getName()
  {
    return getAttributeValue("name");
  }
  public void setName(String name)
  {
    if (name != null)
    {
      addAttribute(new Attribute("name", name, CD));
    }
    else
    {
      try
      {
        // Any exception is ignored, so clearing an attribute that is not present leaves the
        // element unchanged.
        removeAttribute(getAttribute("name"));
      }
      catch (Exception x)
      {
      }
    }
  }

  // -- attribute description --
  public String getDescription()
  {
    return getAttributeValue("description");
  }
  public void setDescription(String description)
  {
    if (description != null)
    {
      addAttribute(new Attribute("description", description, CD));
    }
    else
    {
      try
      {
        removeAttribute(getAttribute("description"));
      }
      catch (Exception x)
      {
      }
    }
  }

}
// class Settings
