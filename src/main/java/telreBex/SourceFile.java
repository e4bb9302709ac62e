/*
 * Models a sourceFile element that holds only comments and carries require, pathRef, path and
 * localFlags attributes. Each attribute has a getter returning null when absent and a setter that
 * stores a non-null value or removes the attribute on null.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class SourceFile extends TelreBex
  {
    private BsbList commentList = null;

    private String[] children = new String[]{"comment"};


    public SourceFile()
    {
      super("sourceFile");
      super.children = children;
    }

    /**
     * Comments are the only child kind, so any other object gets position 0.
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
     * Null removes require; any exception from that removal is swallowed.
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

    /**
     * pathRef and path are separate attributes; setting one leaves the other as it is.
     */
    public String getPathRef()
    {
      return getAttributeValue("pathRef");
    }

    public void setPathRef(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("pathRef",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("pathRef"));
        }
        catch(Exception e)
        {
       
        }
      }
    }

    /**
     * Here path is a plain string attribute read with getAttributeValue, not a child element of
     * type Path.
     */
    public String getPath()
    {
      return getAttributeValue("path");
    }

    public void setPath(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("path",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("path"));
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
     * Null removes localFlags; an exception from the removal is caught and dropped.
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
  }
