/*
 * Models a preambles element that groups comments and preamble text blocks, with description and
 * require attributes. Children are reached through BsbList views built on first use, and first()
 * gives firstFor's position for a Comment or a Preamble and 0 for anything else.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class Preambles extends TelreBex
  {
    private BsbList commentList = null;

    private BsbList preambleList = null;

    /**
     * Names in child order; the constructor assigns this array to the superclass field after
     * super("preambles") returns.
     */
    private String[] children = new String[]{"comment", "preamble"};


    public Preambles()
    {
      super("preambles");
      super.children = children;
    }

    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      if (child instanceof telreBex.Preamble)
      {return firstFor("preamble");}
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
     * The list is made once and cached; deletePreamble clears it through this getter.
     */
    public BsbList getPreamble()
   {
      if (preambleList == null)
      {
        preambleList = new BsbList(this,"preamble");
      }
      return preambleList;
    }

    public void deletePreamble()
    {
      getPreamble().clear();
    }

    public String getDescription()
    {
      return getAttributeValue("description");
    }

    /**
     * Null removes description; otherwise the value is stored as given.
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

    public String getRequire()
    {
      return getAttributeValue("require");
    }

    /**
     * A null value removes require; any exception from that removal is swallowed.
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
  }
