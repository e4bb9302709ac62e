package telmeZo.settings;

import telreBex.TelreBex;

import nu.xom.Attribute;

/**
 * <b>Layout</b> stores the layout settings of the main frame window.
 * These includes the position and size of the window and the file
 * path of laf definition.
 * <br>
 * <pre>
 * &lt;layout/&gt;
 * </pre>
 * */
public class Layout extends TelreBex
{
  // ---------- class definition ----------
  private String[] children = new String[]
    { };

  // -- methods overwritten from TelreBex --
  public Layout()
  {
    // Layout has no child elements and stores everything in attributes.
    super("layout");
    super.children = children;
  }


  /**
   * With no child types, every insert position is 0.
   */
  public int first(Object thisChild)
  {
    int pos = 0;

    return pos;
  }


  // -- attribute posX --
  public String getPosX()
  {
    // The getters return null when the attribute is absent. Values are kept as plain strings and
    // are not checked to be numeric.
    return getAttributeValue("posX");
  }
  public void setPosX(String posX)
  {
    // Adding an attribute of an existing name replaces it in XOM.
    if (posX != null) {
      addAttribute(new Attribute("posX", posX, CD));
    } else {
      try {
        // Passing null removes the attribute. If it is absent, the resulting exception is
        // swallowed, so the call does nothing.
        removeAttribute(getAttribute("posX"));
      } catch (Exception x) {
      }
    }
  }

  // -- attribute posY --
  public String getPosY()
  {
    return getAttributeValue("posY");
  }
  public void setPosY(String posY)
  {
    if (posY != null) {
      addAttribute(new Attribute("posY", posY, CD));
    } else {
      try {
        removeAttribute(getAttribute("posY"));
      } catch (Exception x) {
      }
    }
  }

  // -- attribute sizeX --
  public String getSizeX()
  {
    return getAttributeValue("sizeX");
  }
  public void setSizeX(String sizeX)
  {
    if (sizeX != null) {
      addAttribute(new Attribute("sizeX", sizeX, CD));
    } else {
      try {
        removeAttribute(getAttribute("sizeX"));
      } catch (Exception x) {
      }
    }
  }

  // -- attribute sizeY --
  public String getSizeY()
  {
    return getAttributeValue("sizeY");
  }
  public void setSizeY(String sizeY)
  {
    if (sizeY != null) {
      addAttribute(new Attribute("sizeY", sizeY, CD));
    } else {
      try {
        removeAttribute(getAttribute("sizeY"));
      } catch (Exception x) {
      }
    }
  }

  // -- attribute laf --
  public String getLaf()
  {
    return getAttributeValue("laf");
  }
  public void setLaf(String laf)
  {
    if (laf != null) {
      addAttribute(new Attribute("laf", laf, CD));
    } else {
      try {
        removeAttribute(getAttribute("laf"));
      } catch (Exception x) {
      }
    }
  }

} // class Layout
