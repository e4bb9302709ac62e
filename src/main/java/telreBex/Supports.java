/*
 * Models a supports element with comment children and three string attributes: require, option and
 * flag. The comment list is built on the first getComment call and reused, so deleteComment clears
 * the list that callers already hold. A setter stores its attribute for non-null text, and null
 * removes it.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class Supports extends TelreBex
{
  private BsbList commentList = null;

  private String [] children =
  {
    "comment"
  };

  public Supports ()
  {
    super ("supports");
    super.children = children;
  }

  public int first (Object obj)
  {
    // Only a Comment gets a computed position, firstFor("comment"); every other object, a Supports
    // for example, gets 0.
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
      // Clearing a require attribute that is not set raises an exception, which this catch absorbs
      // so the call simply returns.
      try
      { removeAttribute (getAttribute ("require")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getOption ()
  { return getAttributeValue ("option"); }

  public void setOption (java.lang.String option)
  {
    if (option != null)
    { addAttribute (new Attribute ("option", option, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("option")); }
      catch (Exception e) { return; }
    }
  }

  public java.lang.String getFlag ()
  { return getAttributeValue ("flag"); }

  public void setFlag (java.lang.String flag)
  {
    // Because XOM replaces an attribute of the same name, setting flag twice keeps only the latest
    // value.
    if (flag != null)
    { addAttribute (new Attribute ("flag", flag, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("flag")); }
      catch (Exception e) { return; }
    }
  }
}
