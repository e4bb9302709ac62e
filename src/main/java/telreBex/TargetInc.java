/*
 * Models a targetInc element with comment children and four string attributes: require,
 * includePath, includeFile and description. The comment list is made on the first getComment call
 * and kept, so later calls and deleteComment share it. Each setter stores its attribute for
 * non-null text and removes it for null; removing an attribute that is not there is absorbed by a
 * catch.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class TargetInc extends TelreBex
{
  private BsbList commentList = null;

  private String [] children =
  {
    "comment"
  };

  public TargetInc ()
  {
    super ("targetInc");
    super.children = children;
  }

  public int first (Object obj)
  {
    // Comment is the only class with a computed position; all other objects get 0.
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
      // If require is unset, any exception from the lookup or removal is caught and the method
      // returns.
      try
      { removeAttribute (getAttribute ("require")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getIncludePath ()
  { return getAttributeValue ("includePath"); }

  public void setIncludePath (java.lang.String includePath)
  {
    if (includePath != null)
    { addAttribute (new Attribute ("includePath", includePath, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("includePath")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getIncludeFile ()
  { return getAttributeValue ("includeFile"); }

  public void setIncludeFile (java.lang.String includeFile)
  {
    // Setting includeFile again replaces the earlier value, because XOM keeps one attribute per
    // name.
    if (includeFile != null)
    { addAttribute (new Attribute ("includeFile", includeFile, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("includeFile")); }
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
      // The same absent-attribute guard applies to description: a removal failure ends the call
      // without further effect.
      try
      { removeAttribute (getAttribute ("description")); }
      catch (Exception e) { return; }
    }
  }
}
