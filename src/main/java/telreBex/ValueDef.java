/*
 * Models a valueDef element with comment children and three string attributes: value, description
 * and valname. The value attribute is read and written through get_Value and set_Value. The
 * comment list is created on first request and then cached. Each setter writes its attribute for
 * non-null text and removes it for null; a failed removal is caught.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class ValueDef extends TelreBex
{
  private BsbList commentList = null;

  private String [] children =
  {
    "comment"
  };

  public ValueDef ()
  {
    super ("valueDef");
    super.children = children;
  }

  public int first (Object obj)
  {
    // Only a Comment gets firstFor("comment"); every other object gets 0.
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

  public java.lang.String get_Value ()
  { return getAttributeValue ("value"); }

  public void set_Value (java.lang.String value)
  {
    // Adding value again replaces the earlier attribute of the same name, so only one value
    // attribute remains.
    if (value != null)
    { addAttribute (new Attribute ("value", value, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("value")); }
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

  public java.lang.String getValname ()
  { return getAttributeValue ("valname"); }

  public void setValname (java.lang.String valname)
  {
    // When valname is absent, the exception from removing it is caught and the method returns.
    if (valname != null)
    { addAttribute (new Attribute ("valname", valname, CD)); }
    else
    {
      try
      { removeAttribute (getAttribute ("valname")); }
      catch (Exception e) { return; }
    }
  }
}
