/*
 * Models an options element whose children, comments and then option definitions, are reached
 * through two BsbList views built on first use, and first() maps a child object to the position
 * firstFor reports for its kind.
 */
package telreBex;

import jalmeZo.BsbList;

  public class Options extends TelreBex
  {
    private BsbList commentList = null;

    private BsbList optionDefList = null;

    /**
     * Child element names in order; the constructor hands this array to the superclass field only
     * after super() has run, since instance initializers run at that point.
     */
    private String[] children = new String[]{"comment", "optionDef"};


    public Options()
    {
      super("options");
      super.children = children;
    }

    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      if (child instanceof telreBex.OptionDef)
      {return firstFor("optionDef");}
      return 0;
    }

    /**
     * Built on first call and cached, so every later call returns the same list; deleteComment
     * goes through here and so may create the list just to clear it.
     */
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

    public BsbList getOptionDef()
   {
      if (optionDefList == null)
      {
        optionDefList = new BsbList(this,"optionDef");
      }
      return optionDefList;
    }

    public void deleteOptionDef()
    {
      getOptionDef().clear();
    }
  }
