/*
 * Models a sourceFiles element whose children are comments and then source elements, each kind
 * reached through a BsbList built on first use.
 */
package telreBex;

import jalmeZo.BsbList;

  public class SourceFiles extends TelreBex
  {
    private BsbList commentList = null;

    private BsbList sourceList = null;

    private String[] children = new String[]{"comment", "source"};


    public SourceFiles()
    {
      super("sourceFiles");
      super.children = children;
    }

    /**
     * A Source child maps to source and a Comment to comment; anything else yields 0.
     */
    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      if (child instanceof telreBex.Source)
      {return firstFor("source");}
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
     * Cached after creation, so deleteSource clears the same list that later calls return.
     */
    public BsbList getSource()
   {
      if (sourceList == null)
      {
        sourceList = new BsbList(this,"source");
      }
      return sourceList;
    }

    public void deleteSource()
    {
      getSource().clear();
    }
  }
