/*
 * Models a pathSet element, named and described by attributes, whose children are comments
 * followed by pathTree elements. Both child kinds are reached as BsbList views created on demand,
 * and first() places a new child by its kind through firstFor.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class PathSet extends TelreBex
  {
    private BsbList commentList = null;

    private BsbList pathTreeList = null;

    /**
     * Order here matches the order of the checks in first(); a PathTree object is looked up under
     * pathTree.
     */
    private String[] children = new String[]{"comment", "pathTree"};


    public PathSet()
    {
      super("pathSet");
      super.children = children;
    }

    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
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

    /**
     * Cached after the first call; deletePathTree clears this same list object rather than
     * building a new one.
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
     * Null removes name; any exception from removing it is caught and ignored.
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
