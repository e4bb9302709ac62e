/*
 * Models a target element. Its comment, targetRef and targetDef children are reached through lists
 * created on first use and cached in fields. A single settings child is read with getSettings and
 * placed with setSettings. Four string attributes are handled by setters that write non-null text
 * and remove the attribute on null. The order in children determines where first() places each
 * kind of new child.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class Target extends TelreBex
{
  private BsbList commentList = null;
  private BsbList targetRefList = null;
  private BsbList targetDefList = null;

  /**
   * Lists settings even though it has no list field; it is a single child handled by getSettings
   * and setSettings, placed after comments and before targetRef.
   */
  private String [] children =
  {
    "comment",
    "settings",
    "targetRef",
    "targetDef"
  };

  public Target ()
  {
    super ("target");
    super.children = children;
  }

  /**
   * Maps a child to its insertion index; for example, a Settings object gets firstFor("settings"),
   * which setSettings uses when no settings child exists yet. Objects of an unmatched class get 0.
   */
  public int first (Object obj)
  {
    if (obj instanceof Comment)
    { return firstFor ("comment"); }
    if (obj instanceof Settings)
    { return firstFor ("settings"); }
    if (obj instanceof TargetRef)
    { return firstFor ("targetRef"); }
    if (obj instanceof TargetDef)
    { return firstFor ("targetDef"); }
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

  /**
   * Built on the first call and then returned unchanged, so deleteTargetRef clears the same list
   * that earlier callers received.
   */
  public BsbList getTargetRef ()
  {
    if (targetRefList == null)
    { targetRefList = new BsbList (this, "targetRef"); }
    return targetRefList;
  }

  public void deleteTargetRef ()
  { getTargetRef ().clear (); }

  public BsbList getTargetDef ()
  {
    if (targetDefList == null)
    { targetDefList = new BsbList (this, "targetDef"); }
    return targetDefList;
  }

  public void deleteTargetDef ()
  { getTargetDef ().clear (); }

  /**
   * Returns null when there is no settings child, and fails the cast if that child is not a
   * Settings.
   */
  public Settings getSettings ()
  { return (Settings) getFirstChildElement ("settings"); }

  /**
   * An existing settings child is replaced at its position; a first one goes where first() puts
   * it, after the comments. Null has no removing branch here.
   */
  public void setSettings (Settings settings)
  {
    Settings oldSettings = getSettings ();
    if (oldSettings != null)
    { replaceChild (oldSettings, settings); }
    else
    { insertChild (settings, first (settings)); }
  }

  public java.lang.String getRequire ()
  { return getAttributeValue ("require"); }

  public void setRequire (java.lang.String require)
  {
    if (require != null)
    { addAttribute (new Attribute ("require", require, CD)); }
    else
    {
      // When no require attribute exists, the thrown exception is caught and the call returns
      // quietly.
      try
      { removeAttribute (getAttribute ("require")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getName ()
  { return getAttributeValue ("name"); }

  public void setName (java.lang.String name)
  {
    if (name != null)
    { addAttribute (new Attribute ("name", name, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("name")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getAutoNamed ()
  { return getAttributeValue ("autoNamed"); }

  public void setAutoNamed (java.lang.String autoNamed)
  {
    if (autoNamed != null)
    { addAttribute (new Attribute ("autoNamed", autoNamed, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("autoNamed")); }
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
