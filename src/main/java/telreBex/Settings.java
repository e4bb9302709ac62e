/*
 * Models a settings element with comments in a BsbList and a single options child handled through
 * getOptions and setOptions. setOptions swaps an existing options element in place or inserts a
 * new one at the position first() gives.
 */
package telreBex;

import jalmeZo.BsbList;

  public class Settings extends TelreBex
  {
    private BsbList commentList = null;

    /**
     * options has no list field: unlike comment, it is handled as a single child by getOptions and
     * setOptions.
     */
    private String[] children = new String[]{"comment", "options"};


    public Settings()
    {
      super("settings");
      super.children = children;
    }

    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      if (child instanceof telreBex.Options)
      {return firstFor("options");}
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
     * Returns the first child named options, cast to Options, or null when there is none.
     */
    public Options getOptions()
    {
      return (Options)getFirstChildElement("options");
    }

    public void setOptions(Options toAdd)
    {
      Options existing = null;
      // Replacing in place keeps the options element where it was; only a first insertion asks
      // first() for a position.
      if ((existing = getOptions()) != null)
      {
        replaceChild(existing,toAdd);
      }
      else
      {
        // With no options yet, the new element goes where first() puts it, after any comments.
        insertChild(toAdd,first(toAdd));
      }
    }
  }
