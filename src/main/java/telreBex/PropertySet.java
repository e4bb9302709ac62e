/*
 * Models a propertySet element with name, description and shortName attributes, whose children are
 * comments and valueDef elements. Each child kind is reached through a BsbList made on first use;
 * first() gives the firstFor position for a Comment or ValueDef and 0 for anything else.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class PropertySet extends TelreBex
  {
    private BsbList commentList = null;

    private BsbList valueDefList = null;

    /**
     * Names in child order, handed to the superclass field by the constructor after
     * super("propertySet") has run.
     */
    private String[] children = new String[]{"comment", "valueDef"};


    public PropertySet()
    {
      super("propertySet");
      super.children = children;
    }

    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      if (child instanceof telreBex.ValueDef)
      {return firstFor("valueDef");}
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
     * Created once and cached, so deleteValueDef clears the same list that later calls return.
     */
    public BsbList getValueDef()
   {
      if (valueDefList == null)
      {
        valueDefList = new BsbList(this,"valueDef");
      }
      return valueDefList;
    }

    public void deleteValueDef()
    {
      getValueDef().clear();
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

    public String getDescription()
    {
      return getAttributeValue("description");
    }

    /**
     * Null removes description; any exception from the removal is dropped.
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

    public String getShortName()
    {
      return getAttributeValue("shortName");
    }

    /**
     * shortName is stored apart from name; setting one never changes the other, and null removes
     * only shortName.
     */
    public void setShortName(String value)
    {
      if (value != null)
      {
        addAttribute(new Attribute("shortName",value,CD));
      }
      else
      {
        try
        {
          removeAttribute(getAttribute("shortName"));
        }
        catch(Exception e)
        {
       
        }
      }
    }
  }
