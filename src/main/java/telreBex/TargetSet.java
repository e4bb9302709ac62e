/*
 * Models a targetSet element with comment, targetInc and target children, each reached through a
 * list built on its first request and cached, plus name and description attributes. Setters add or
 * replace the attribute for non-null text and remove it for null. first() places each child kind
 * by the order in children.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class TargetSet extends TelreBex
{
  private BsbList commentList = null;
  private BsbList targetIncList = null;
  private BsbList targetList = null;

  private String [] children =
  {
    "comment",
    "targetInc",
    "target"
  };

  public TargetSet ()
  {
    super ("targetSet");
    super.children = children;
  }

  /**
   * For example, a Target object is placed at firstFor("target") and a TargetInc at
   * firstFor("targetInc"); any other class gets 0.
   */
  public int first (Object obj)
  {
    if (obj instanceof Comment)
    { return firstFor ("comment"); }
    if (obj instanceof TargetInc)
    { return firstFor ("targetInc"); }
    if (obj instanceof Target)
    { return firstFor ("target"); }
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

  public BsbList getTargetInc ()
  {
    if (targetIncList == null)
    { targetIncList = new BsbList (this, "targetInc"); }
    return targetIncList;
  }

  public void deleteTargetInc ()
  { getTargetInc ().clear (); }

  /**
   * Returns the list of target children, created once and then reused, so deleteTarget empties
   * what earlier callers hold.
   */
  public BsbList getTarget ()
  {
    if (targetList == null)
    { targetList = new BsbList (this, "target"); }
    return targetList;
  }

  public void deleteTarget ()
  { getTarget ().clear (); }

  public java.lang.String getName ()
  { return getAttributeValue ("name"); }

  public void setName (java.lang.String name)
  {
    if (name != null)
    { addAttribute (new Attribute ("name", name, CD)); }
    else
    {
      // When no name attribute exists, the exception from removing it is caught and the call
      // simply returns.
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
