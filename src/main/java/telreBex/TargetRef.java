/*
 * Models a targetRef element with comment children and two string attributes, require and target.
 * Comments use a list cached after first use. Setters store non-null text and remove the attribute
 * for null.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class TargetRef extends TelreBex
{
  private BsbList commentList = null;

  private String [] children =
  {
    "comment"
  };

  public TargetRef ()
  {
    super ("targetRef");
    super.children = children;
  }

  public int first (Object obj)
  {
    if (obj instanceof Comment)
    { return firstFor ("comment"); }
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

  public java.lang.String getTarget ()
  { return getAttributeValue ("target"); }

  public void setTarget (java.lang.String target)
  {
    if (target != null)
    { addAttribute (new Attribute ("target", target, CD)); }
    else
    {
      // Clearing an unset target attribute is harmless here because the exception from the removal
      // is caught.
      try
      { removeAttribute (getAttribute ("target")); }
      catch (Exception e) { return; }
    }
  }
}
