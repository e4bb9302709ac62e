/*
 * Models a pathTree element that can nest: its children are comments, path, pathInc and further
 * pathTree elements, so PathSet and PathTree together form a tree of paths. Each child kind has
 * its own BsbList, created on first use, and first() maps a child object to the firstFor position
 * for its kind.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class PathTree extends TelreBex
  {
    private BsbList commentList = null;

    private BsbList pathList = null;

    private BsbList pathIncList = null;

    private BsbList pathTreeList = null;

    /**
     * Four kinds in this order; first() tests them in the same order and returns 0 for any object
     * that is none of them.
     */
    private String[] children = new String[]{"comment", "path", "pathInc", "pathTree"};


    public PathTree()
    {
      super("pathTree");
      super.children = children;
    }

    /**
     * A PathTree child maps to pathTree, so nesting one tree inside another uses the same lookup
     * as adding one to a PathSet.
     */
    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      if (child instanceof telreBex.Path)
      {return firstFor("path");}
      if (child instanceof telreBex.PathInc)
      {return firstFor("pathInc");}
      if (child instanceof telreBex.PathTree)
      {return firstFor("pathTree");}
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

    public BsbList getPath()
   {
      if (pathList == null)
      {
        pathList = new BsbList(this,"path");
      }
      return pathList;
    }

    public void deletePath()
    {
      getPath().clear();
    }

    public BsbList getPathInc()
   {
      if (pathIncList == null)
      {
        pathIncList = new BsbList(this,"pathInc");
      }
      return pathIncList;
    }

    public void deletePathInc()
    {
      getPathInc().clear();
    }

    /**
     * Created once and cached in its own field, separate from the comment, path and pathInc lists.
     */
    public BsbList getPathTree()
   {
      if (pathTreeList == null)
      {
        pathTreeList = new BsbList(this,"pathTree");
      }
      return pathTreeList;
    }

    public void deletePathTree()
    {
      getPathTree().clear();
    }

    public String getName()
    {
      return getAttributeValue("name");
    }

    /**
     * Null removes name; any exception from that removal is swallowed.
     */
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

    public String getDescription()
    {
      return getAttributeValue("description");
    }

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
