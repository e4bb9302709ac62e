/*
 * Models a sourceSet element, named and described by attributes, that ties the pieces together:
 * comments in a BsbList, then single settings, sourceDirs and sourceFiles children. Each single
 * child has a getter that returns the first element of that name and a setter that replaces it in
 * place or inserts it at the position first() gives. Through these, a source set reaches Options,
 * SrcDir and ExpDir, and Source elements one level further down.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

  public class SourceSet extends TelreBex
  {
    private BsbList commentList = null;

    /**
     * Four names; comments are a list, while the other three are single children with get/set
     * pairs.
     */
    private String[] children = new String[]{"comment", "settings", "sourceDirs", "sourceFiles"};


    public SourceSet()
    {
      super("sourceSet");
      super.children = children;
    }

    /**
     * The checks run in the same order as children; an object of none of these types yields 0, so
     * inserting it would put it at the start.
     */
    public int first(java.lang.Object child)
    {
      if (child instanceof telreBex.Comment)
      {return firstFor("comment");}
      if (child instanceof telreBex.Settings)
      {return firstFor("settings");}
      if (child instanceof telreBex.SourceDirs)
      {return firstFor("sourceDirs");}
      if (child instanceof telreBex.SourceFiles)
      {return firstFor("sourceFiles");}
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
     * First settings child cast to Settings, or null when none exists yet, which is what sends
     * setSettings down the insert branch.
     */
    public Settings getSettings()
    {
      return (Settings)getFirstChildElement("settings");
    }

    public void setSettings(Settings toAdd)
    {
      Settings existing = null;
      if ((existing = getSettings()) != null)
      {
        replaceChild(existing,toAdd);
      }
      else
      {
        // Each setter inserts where first() puts it when nothing exists yet, so the children keep
        // the order comments, settings, sourceDirs, sourceFiles.
        insertChild(toAdd,first(toAdd));
      }
    }

    public SourceDirs getSourceDirs()
    {
      return (SourceDirs)getFirstChildElement("sourceDirs");
    }

    /**
     * Replacing an existing sourceDirs keeps its place and leaves settings and sourceFiles
     * untouched.
     */
    public void setSourceDirs(SourceDirs toAdd)
    {
      SourceDirs existing = null;
      if ((existing = getSourceDirs()) != null)
      {
        replaceChild(existing,toAdd);
      }
      else
      {
        insertChild(toAdd,first(toAdd));
      }
    }

    public SourceFiles getSourceFiles()
    {
      return (SourceFiles)getFirstChildElement("sourceFiles");
    }

    /**
     * Same replace-or-insert pattern as setSettings, for the sourceFiles child.
     */
    public void setSourceFiles(SourceFiles toAdd)
    {
      SourceFiles existing = null;
      if ((existing = getSourceFiles()) != null)
      {
        replaceChild(existing,toAdd);
      }
      else
      {
        insertChild(toAdd,first(toAdd));
      }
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
  }
