/*
 * Wraps a path element that holds only comments and carries three optional string attributes,
 * require, autoNamed and value. Each setter writes its attribute when given a value and removes it
 * when given null, and each getter reads it back.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class Path extends TelreBex
  {
    private BsbList commentList = null;

    private String[] children = new String[]{"comment"};


    public Path()
    {
      super("path");
      super.children = children;
    }

    /**
     * Only a Comment gets a position from firstFor; any other object yields 0.
     */
    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      return 0;
    }

    public BsbList getComment()
   {
      if (commentList == null)
      {
        commentList = new BsbList(this,"comment");
      }
      return commentList;
    }

    public void deleteComment()
    {
      getComment().clear();
    }

    /**
     * Returns null when the element has no require attribute.
     */
    public String getRequire()
    {
      return getAttributeValue("require");
    }

    /**
     * A non-null value, even an empty string, is stored as an attribute; null asks for removal,
     * and any exception from that removal is caught and dropped, so the caller sees none.
     */
    public void setRequire(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("require",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("require"));
        }
        catch(Exception e)
        {
       
        }
      }
    }

    public String getAutoNamed()
    {
      return getAttributeValue("autoNamed");
    }

    public void setAutoNamed(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("autoNamed",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("autoNamed"));
        }
        catch(Exception e)
        {
       
        }
      }
    }

    /**
     * The attribute is named value; the underscore appears only in the method names, and Property
     * uses the same pair.
     */
    public String get_Value()
    {
      return getAttributeValue("value");
    }

    public void set_Value(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("value",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("value"));
        }
        catch(Exception e)
        {
       
        }
      }
    }
  }
