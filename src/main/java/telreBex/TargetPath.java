/*
 * Models a targetPath element with comment children and three string attributes: require, pathRef
 * and path. Comments come through a list made on first request and then cached. Each setter writes
 * non-null text as the attribute and removes the attribute for null.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class TargetPath extends TelreBex
{
  private BsbList commentList = null;

  private String [] children =
  {
    "comment"
  };

  public TargetPath ()
  {
    super ("targetPath");
    super.children = children;
  }

  public int first (Object obj)
  {
    // Gives a Comment the index firstFor("comment") and anything else 0.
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

  public java.lang.String getPathRef ()
  { return getAttributeValue ("pathRef"); }

  public void setPathRef (java.lang.String pathRef)
  {
    if (pathRef != null)
    { addAttribute (new Attribute ("pathRef", pathRef, CD)); }
    else
    {
      // Removing a pathRef that was never set throws, and the catch turns that into a plain
      // return.
      try
      { removeAttribute (getAttribute ("pathRef")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getPath ()
  { return getAttributeValue ("path"); }

  public void setPath (java.lang.String path)
  {
    // Calling setPath twice leaves one path attribute holding the newer text.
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
