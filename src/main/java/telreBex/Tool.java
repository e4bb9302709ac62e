/*
 * Models a tool element with comment and command children, each reached through a list created on
 * first use and cached, plus name, description and singleRun attributes. Each setter writes its
 * attribute for non-null text and removes it for null. The order in children governs where first()
 * places a new child.
 */
package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

public class Tool extends TelreBex
{
  private BsbList commentList = null;
  private BsbList commandList = null;

  private String [] children =
  {
    "comment",
    "command"
  };

  public Tool ()
  {
    super ("tool");
    super.children = children;
  }

  public int first (Object obj)
  {
    if (obj instanceof Comment)
    { return firstFor ("comment"); }
    // A Command gets firstFor("command"), a Comment gets firstFor("comment"), and any other object
    // gets 0.
    if (obj instanceof Command)
    { return firstFor ("command"); }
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

  public BsbList getCommand ()
  {
    // Created only on the first getCommand call; later calls and deleteCommand use the same list.
    if (commandList == null)
    { commandList = new BsbList (this, "command"); }
    return commandList;
  }

  public void deleteCommand ()
  { getCommand ().clear (); }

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

  public java.lang.String getSingleRun ()
  { return getAttributeValue ("singleRun"); }

  public void setSingleRun (java.lang.String singleRun)
  {
    if (singleRun != null)
    { addAttribute (new Attribute ("singleRun", singleRun, CD)); }
    else
    {
      // When singleRun is absent, the removal's exception is caught, so the call returns quietly.
      try
      { removeAttribute (getAttribute ("singleRun")); }
      catch (Exception e) { return; }
    }
  }
}
