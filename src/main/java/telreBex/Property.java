/*
 * Models a property element holding only comments, with name, value and include attributes. Each
 * attribute has a getter that reads it and a setter that writes a non-null value or removes the
 * attribute on null.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class Property extends TelreBex
  {
    private BsbList commentList = null;

    private String[] children = new String[]{"comment"};


    public Property()
    {
      super("property");
      super.children = children;
    }

    /**
     * Comments are the only child kind, so anything other than a Comment gets position 0.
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
     * Returns null when no name attribute is set.
     */
    public String getName()
    {
      return getAttributeValue("name");
    }

    public void setName(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("name",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("name"));
        }
        catch(Exception e)
        {
       
        }
      }
    }

    public String get_Value()
    {
      return getAttributeValue("value");
    }

    /**
     * Handles the attribute value; the underscore in the method names is all that sets them apart
     * from the other accessors.
     */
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

    public String getInclude()
    {
      return getAttributeValue("include");
    }

    /**
     * Null removes include; an exception from the removal is caught and dropped, so the call
     * returns normally.
     */
    public void setInclude(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("include",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("include"));
        }
        catch(Exception e)
        {
       
        }
      }
    }
  }
