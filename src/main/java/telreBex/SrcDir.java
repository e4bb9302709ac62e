/*
 * Models a srcDir element with comment children and two string attributes, pathRef and path.
 * Comments are reached through a list created on first request and then cached. Each attribute
 * setter writes the value for non-null text and removes the attribute for null.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class SrcDir extends TelreBex
{
  private BsbList commentList = null;

  private String [] children =
  {
    "comment"
  };

  public SrcDir ()
  {
    super ("srcDir");
    super.children = children;
  }

  public int first (Object obj)
  {
    // A Comment maps to firstFor("comment"); any other object yields index 0.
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

  public java.lang.String getPathRef ()
  { return getAttributeValue ("pathRef"); }

  public void setPathRef (java.lang.String pathRef)
  {
    if (pathRef != null)
    { addAttribute (new Attribute ("pathRef", pathRef, CD)); }
    else
    {
      // Any exception raised while removing an absent pathRef is caught, and the method returns
      // without changing anything else.
      try
      { removeAttribute (getAttribute ("pathRef")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getPath ()
  { return getAttributeValue ("path"); }

  public void setPath (java.lang.String path)
  {
    if (path != null)
    { addAttribute (new Attribute ("path", path, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("path")); }
      catch (Exception e) { return; }
    }
  }
}
