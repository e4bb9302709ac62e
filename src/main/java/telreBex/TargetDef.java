/*
 * Models a targetDef element with comment, targetPath and sources children, each reached through
 * its own list that is created on first request and then cached. It also has four string
 * attributes: require, tool, localFlags and type. Each setter adds or replaces its attribute for
 * non-null text and removes the attribute for null. first() turns a child's class into the index
 * used to insert it.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class TargetDef extends TelreBex
{
  private BsbList commentList = null;
  private BsbList targetPathList = null;
  private BsbList sourcesList = null;

  /**
   * Gives the child kinds in document order for the superclass; the constructor assigns it after
   * super(...) because instance fields are not yet set while the superclass constructor runs.
   */
  private String [] children =
  {
    "comment",
    "targetPath",
    "sources"
  };

  public TargetDef ()
  {
    super ("targetDef");
    super.children = children;
  }

  /**
   * For example, a Sources object is placed at firstFor("sources"); any class not listed here gets
   * 0.
   */
  public int first (Object obj)
  {
    if (obj instanceof Comment)
    { return firstFor ("comment"); }
    if (obj instanceof TargetPath)
    { return firstFor ("targetPath"); }
    if (obj instanceof Sources)
    { return firstFor ("sources"); }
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

  public BsbList getTargetPath ()
  {
    if (targetPathList == null)
    { targetPathList = new BsbList (this, "targetPath"); }
    return targetPathList;
  }

  public void deleteTargetPath ()
  { getTargetPath ().clear (); }

  /**
   * Here sources children form a list, while in Sources a targetDef is a single child.
   */
  public BsbList getSources ()
  {
    if (sourcesList == null)
    { sourcesList = new BsbList (this, "sources"); }
    return sourcesList;
  }

  public void deleteSources ()
  { getSources ().clear (); }

  public java.lang.String getRequire ()
  { return getAttributeValue ("require"); }

  public void setRequire (java.lang.String require)
  {
    if (require != null)
    { addAttribute (new Attribute ("require", require, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("require")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getTool ()
  { return getAttributeValue ("tool"); }

  public void setTool (java.lang.String tool)
  {
    // An existing tool attribute is replaced rather than duplicated, so the element holds at most
    // one.
    if (tool != null)
    { addAttribute (new Attribute ("tool", tool, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("tool")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getLocalFlags ()
  { return getAttributeValue ("localFlags"); }

  public void setLocalFlags (java.lang.String localFlags)
  {
    if (localFlags != null)
    { addAttribute (new Attribute ("localFlags", localFlags, CD)); }
    else
    {
      // Clearing localFlags when it is absent raises an exception inside the try, which is caught
      // so the method just returns.
      try
      { removeAttribute (getAttribute ("localFlags")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getType ()
  { return getAttributeValue ("type"); }

  public void setType (java.lang.String type)
  {
    if (type != null)
    { addAttribute (new Attribute ("type", type, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("type")); }
      catch (Exception e) { return; }
    }
  }
}
