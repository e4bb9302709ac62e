package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

/**
 * Models a toolSet element with comment, preambles and tool children, each reached through a list
 * built on first request and kept in a field, plus name and description attributes. Setters store
 * non-null text and remove the attribute for null. first() turns a child's class into its
 * insertion index.
 */
public class ToolSet extends TelreBex
{
  private BsbList commentList = null;
  private BsbList preamblesList = null;
  private BsbList toolList = null;

  private String [] children =
  {
    "comment",
    "preambles",
    "tool"
  };

  public ToolSet ()
  {
    super ("toolSet");
    super.children = children;
  }

  public int first (Object obj)
  {
    if (obj instanceof Comment)
    { return firstFor ("comment"); }
    // For example, a Preambles object is placed at firstFor("preambles") and a Tool at
    // firstFor("tool"); unmatched objects get 0.
    if (obj instanceof Preambles)
    { return firstFor ("preambles"); }
    if (obj instanceof Tool)
    { return firstFor ("tool"); }
    return 0;
  }

  public BsbList getComment ()
  {
    if (commentList == null)
    { commentList = new BsbList (this, "comment"); }
    return commentList;
  }

  public void deleteComment ()
  { getComment ().clear (); }

  public BsbList getPreambles ()
  {
    // Preambles is held as a list, so several preambles children can be managed; deletePreambles
    // clears all of them.
    if (preamblesList == null)
    { preamblesList = new BsbList (this, "preambles"); }
    return preamblesList;
  }

  public void deletePreambles ()
  { getPreambles ().clear (); }

  public BsbList getTool ()
  {
    if (toolList == null)
    { toolList = new BsbList (this, "tool"); }
    return toolList;
  }

  public void deleteTool ()
  { getTool ().clear (); }

  public java.lang.String getName ()
  { return getAttributeValue ("name"); }

  public void setName (java.lang.String name)
  {
    if (name != null)
    { addAttribute (new Attribute ("name", name, CD)); }
    else
    {
      // Clearing a name that is not set raises an exception, which is caught so the method just
      // returns.
      try
      { removeAttribute (getAttribute ("name")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getDescription ()
  { return getAttributeValue ("description"); }

  public void setDescription (java.lang.String description)
  {
    if (description != null)
    { addAttribute (new Attribute ("description", description, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("description")); }
      catch (Exception e) { return; }
    }
  }
}
