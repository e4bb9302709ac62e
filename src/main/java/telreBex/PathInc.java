/*
 * Wraps a pathInc element that, like path, holds only comments but carries four optional
 * attributes: require, includePath, includeFile and description. Every attribute has the same
 * get/set pair, and a setter given null removes the attribute instead of storing it.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class PathInc extends TelreBex
  {
    private BsbList commentList = null;

    private String[] children = new String[]{"comment"};


    public PathInc()
    {
      super("pathInc");
      super.children = children;
    }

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
     * Returns null when no require attribute is set.
     */
    public String getRequire()
    {
      return getAttributeValue("require");
    }

    /**
     * Null removes the attribute; the removal sits in a try block whose catch drops any exception,
     * so the caller sees none from it.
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

    public String getIncludePath()
    {
      return getAttributeValue("includePath");
    }

    /**
     * Same pattern as setRequire; includePath and includeFile are separate attributes, and neither
     * setter touches the other.
     */
    public void setIncludePath(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("includePath",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("includePath"));
        }
        catch(Exception e)
        {
       
        }
      }
    }

    public String getIncludeFile()
    {
      return getAttributeValue("includeFile");
    }

    public void setIncludeFile(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("includeFile",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("includeFile"));
        }
        catch(Exception e)
        {
       
        }
      }
    }

    public String getDescription()
    {
      return getAttributeValue("description");
    }

    /**
     * A non-null description replaces nothing else on the element; null removes only this
     * attribute.
     */
    public void setDescription(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("description",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("description"));
        }
        catch(Exception e)
        {
       
        }
      }
    }
  }
