/*
 * Models a sources element with three kinds of content. Comment and sourceFile children are
 * handled through lists built on first request and kept in fields. A single targetDef child is
 * read by getTargetDef and placed by setTargetDef. Six string attributes each have a getter and a
 * setter; a setter writes the attribute when given text and removes it when given null. New
 * children are positioned by first(), which turns a child's class into an index through firstFor.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class Sources extends TelreBex
{
  private BsbList commentList = null;
  private BsbList sourceFileList = null;

  /**
   * Names the allowed child kinds in document order. Instance fields are only set after super(...)
   * returns, so the constructor passes this array to the superclass in a separate assignment.
   */
  private String [] children =
  {
    "comment",
    "sourceFile",
    "targetDef"
  };

  public Sources ()
  {
    super ("sources");
    super.children = children;
  }

  /**
   * Turns a child object into an insertion index by its class; for example, a TargetDef gets
   * firstFor("targetDef"). Objects of any other class get 0.
   */
  public int first (Object obj)
  {
    if (obj instanceof Comment)
    { return firstFor ("comment"); }
    if (obj instanceof SourceFile)
    { return firstFor ("sourceFile"); }
    if (obj instanceof TargetDef)
    { return firstFor ("targetDef"); }
    return 0;
  }

  public BsbList getComment ()
  {
    // The list is created once and cached, so getComment and deleteComment always act on the same
    // instance.
    if (commentList == null)
    { commentList = new BsbList (this, "comment"); }
    return commentList;
  }

  public void deleteComment ()
  { getComment ().clear (); }

  public BsbList getSourceFile ()
  {
    if (sourceFileList == null)
    { sourceFileList = new BsbList (this, "sourceFile"); }
    return sourceFileList;
  }

  public void deleteSourceFile ()
  { getSourceFile ().clear (); }

  /**
   * Returns null when no targetDef child exists, and setTargetDef relies on that to choose
   * insertion over replacement.
   */
  public TargetDef getTargetDef ()
  { return (TargetDef) getFirstChildElement ("targetDef"); }

  /**
   * An existing targetDef is replaced at its own position; otherwise the new one goes where
   * first() puts it, after the comments and source files. There is no null branch that removes
   * the child.
   */
  public void setTargetDef (TargetDef targetDef)
  {
    TargetDef oldTargetDef = getTargetDef ();
    if (oldTargetDef != null)
    { replaceChild (oldTargetDef, targetDef); }
    else
    { insertChild (targetDef, first (targetDef)); }
  }

  public java.lang.String getRequire ()
  { return getAttributeValue ("require"); }

  public void setRequire (java.lang.String require)
  {
    // In XOM, adding an attribute whose name is already present replaces the old one, so repeated
    // calls leave a single require attribute.
    if (require != null)
    { addAttribute (new Attribute ("require", require, CD)); }
    else
    {
      // When no require attribute is present, any exception from looking it up or removing it is
      // caught, so clearing an unset attribute just returns.
      try
      { removeAttribute (getAttribute ("require")); }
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

  public java.lang.String getPathRef ()
  { return getAttributeValue ("pathRef"); }

  public void setPathRef (java.lang.String pathRef)
  {
    if (pathRef != null)
    { addAttribute (new Attribute ("pathRef", pathRef, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("pathRef")); }
      catch (Exception e) { return; }
    }
  }

  /**
   * Reads a plain sourceSet attribute string; it does not return a list of child elements as
   * SourceSets.getSourceSet does.
   */
  public java.lang.String getSourceSet ()
  { return getAttributeValue ("sourceSet"); }

  public void setSourceSet (java.lang.String sourceSet)
  {
    if (sourceSet != null)
    { addAttribute (new Attribute ("sourceSet", sourceSet, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("sourceSet")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getTarget ()
  { return getAttributeValue ("target"); }

  public void setTarget (java.lang.String target)
  {
    if (target != null)
    { addAttribute (new Attribute ("target", target, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("target")); }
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
      try
      { removeAttribute (getAttribute ("localFlags")); }
      catch (Exception e) { return; }
    }
  }
}
