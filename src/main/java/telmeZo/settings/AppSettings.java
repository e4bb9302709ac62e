package telmeZo.settings;

import telreBex.TelreBex;

/**
 * <b>AppSettings</b> contains information of the current application 
 * setting. Contains a reference to {@link Layout} at the moment.
 * <br>
 * <pre>
 * &lt;appSettings&gt;
 *   ...
 * &lt;/appSettings&gt;
 * </pre>
 * */
public class AppSettings extends TelreBex
{
  // ---------- class definition ----------
  private String[] children = new String[]
    { "layout" };

  // -- methods overwritten from TelreBex --
  public AppSettings()
  {
    // The children array gives the order that firstFor uses to find insertion positions. It must
    // be assigned right after the super call.
    super("appSettings");
    super.children = children;
  }


  /**
   * Returns the insert position for a child of the given type, or 0 for any other type.
   */
  public int first(Object child)
  {
    int pos = 0;

    if (child instanceof Layout) {
      pos = firstFor("layout");
    }
    return pos;
  }


  // -- element layout --
  public Layout getLayout()
  {
    return (telmeZo.settings.Layout) getFirstChildElement("layout");
  }
  public void setLayout(Layout layout)
  {
    Layout oldChild; 

    if ((oldChild = getLayout()) != null) {
      replaceChild(oldChild, layout);
    } else {
      insertChild(layout, 0);
    }
  }


}
