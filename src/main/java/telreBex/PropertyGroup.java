/*
 * Models a propertyGroup element with name and description attributes whose children are comments
 * and then propertySet elements. PropertySet in turn holds valueDef children, so a group, its sets
 * and their value definitions nest three levels deep.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class PropertyGroup extends TelreBex
  {
    private BsbList commentList = null;

    private BsbList propertySetList = null;

    /**
     * Order matches the checks in first(): a Comment maps to comment, a PropertySet to
     * propertySet.
     */
    private String[] children = new String[]{"comment", "propertySet"};


    public PropertyGroup()
    {
      super("propertyGroup");
      super.children = children;
    }

    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      if (child instanceof telreBex.PropertySet)
      {return firstFor("propertySet");}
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
     * Built on first call and cached; later calls, including the one inside deletePropertySet,
     * reuse the same list.
     */
    public BsbList getPropertySet()
   {
      if (propertySetList == null)
      {
        propertySetList = new BsbList(this,"propertySet");
      }
      return propertySetList;
    }

    public void deletePropertySet()
    {
      getPropertySet().clear();
    }

    public String getName()
    {
      return getAttributeValue("name");
    }

    /**
     * Null removes name; any exception from that removal is caught and ignored.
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
