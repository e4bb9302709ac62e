/*
 * Models a sourceDirs element with comments and single srcDir and expDir children. Comments go
 * through a BsbList built on first use, while srcDir and expDir each have a getter that returns
 * the first such child and a setter that replaces it or inserts a new one.
 */
package telreBex;

import jalmeZo.BsbList;

  public class SourceDirs extends TelreBex
  {
    private BsbList commentList = null;

    /**
     * srcDir and expDir have no list fields; they are handled as single children by their get/set
     * pairs.
     */
    private String[] children = new String[]{"comment", "srcDir", "expDir"};


    public SourceDirs()
    {
      super("sourceDirs");
      super.children = children;
    }

    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      if (child instanceof telreBex.SrcDir)
      {return firstFor("srcDir");}
      if (child instanceof telreBex.ExpDir)
      {return firstFor("expDir");}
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
     * Only the first srcDir is returned; null when there is none.
     */
    public SrcDir getSrcDir()
    {
      return (SrcDir)getFirstChildElement("srcDir");
    }

    public void setSrcDir(SrcDir toAdd)
    {
      SrcDir existing = null;
      if ((existing = getSrcDir()) != null)
      {
        replaceChild(existing,toAdd);
      }
      else
      {
        // Inserts where first() puts it, so an expDir follows the srcDirs.
        insertChild(toAdd,first(toAdd));
      }
    }

    public ExpDir getExpDir()
    {
      return (ExpDir)getFirstChildElement("expDir");
    }

    public void setExpDir(ExpDir toAdd)
    {
      ExpDir existing = null;
      // Replacing keeps the old position, so the expDir stays where it was.
      if ((existing = getExpDir()) != null)
      {
        replaceChild(existing,toAdd);
      }
      else
      {
        insertChild(toAdd,first(toAdd));
      }
    }
  }
