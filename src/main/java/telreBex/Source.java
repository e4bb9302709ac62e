/*
 * Models a source element that holds only comments and carries require, localFlags and name
 * attributes. Getters read an attribute, and setters write it or remove it when passed null.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class Source extends TelreBex
  {
    private BsbList commentList = null;

    private String[] children = new String[]{"comment"};


    public Source()
    {
      super("source");
      super.children = children;
    }

    /**
     * Comments are the only child kind, so any other object yields 0.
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

    public String getRequire()
    {
      return getAttributeValue("require");
    }

    /**
     * Null removes require; any exception from that removal is caught and dropped.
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

    public String getLocalFlags()
    {
      return getAttributeValue("localFlags");
    }

    /**
     * Same pattern as setRequire, for the localFlags attribute only.
     */
    public void setLocalFlags(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("localFlags",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("localFlags"));
        }
        catch(Exception e)
        {
       
        }
      }
    }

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
  }
