package telmeZo.settings;

import telreBex.TelreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

/**
 * <b>Path</b> contains the history of one file path to be accessed.
 * The name of this path is contained in the attribute 'name' that
 * identifies the information.
 * <br>
 * <pre>
 * &lt;path [name="<i>value</i>"]&gt;
 *   ...
 * &lt;/path&gt;
 * </pre>
 * */
public class Path extends TelreBex
{
  // ---------- class definition ----------
  private String[] children = new String[]
    { "pathHist" };

  // ---------- instance variables ----------
  private BsbList pathHistList = null;

  // -- methods overwritten from TelreBex --
  public Path()
  {
    // The order of the children array sets the insertion positions that first() reports.
    super("path");
    super.children = children;
  }


  public int first(Object thisChild)
  {
    int pos = 0;

    if (thisChild instanceof PathHist) {
      pos = firstFor("pathHist");
    }
    return pos;
  }


  // -- child element pathHist --
  public BsbList getPathHist()
  {
    // The list is created on first access and cached, so later calls share the same view of the
    // pathHist children.
    if (pathHistList == null) {
      pathHistList = new BsbList(this, "pathHist");
    }
    return pathHistList;
  }
  public void deletePathHist()
  {
    // Removes all history entries but keeps the name attribute.
    getPathHist().clear();
  }


  // -- attribute name --
  public String getName()
  {
    return getAttributeValue("name");
  }
  public void setName(String name)
  {
    // A null name removes the attribute, and removing an absent one is silently ignored.
    if (name != null) {
      addAttribute(new Attribute("name", name, CD));
    } else {
      try {
        removeAttribute(getAttribute("name"));
      } catch (Exception x) {
      }
    }
  }

}
