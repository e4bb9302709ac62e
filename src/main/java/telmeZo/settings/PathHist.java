package telmeZo.settings;

import telreBex.TelreBex;

import nu.xom.Attribute;

/**
 * <b>PathHist</b> holds an entry of the path history.
 * These are a list of pathes that was choosen for processing.
 * <br>
 * <pre>
 * &lt;pathHist [path="<i>value</i>"]/&gt;
 * </pre>
 * */
public class PathHist extends TelreBex
{
  // ---------- class definition ----------
  private String[] children = new String[]
    { };

  // -- methods overwritten from TelreBex --
  public PathHist()
  {
    // A history entry holds only its path attribute and no children.
    super("pathHist");
    super.children = children;
  }


  /**
   * Without child types, every insert position is 0.
   */
  public int first(Object thisChild)
  {
    int pos = 0;

    return pos;
  }


  // -- attribute path --
  public String getPath()
  {
    return getAttributeValue("path");
  }
  public void setPath(String path)
  {
    // A null path removes the attribute, and removing an absent one does nothing because the
    // exception is swallowed.
    if (path != null) {
      addAttribute(new Attribute("path", path, CD));
    } else {
      try {
        removeAttribute(getAttribute("path"));
      } catch (Exception x) {
      }
    }
  }

} // class PathHist
