package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// Flag class
//-----------------------------------------------------------------------------
public class Flag extends TelreBex
{
	//  members
	//--------------
	private BsbList commentList = null;

    /**
     * Only comment children are ordered in this element.
     */
    private String[] children = {"comment"};

	//  constructor (with default initialization)
	//---------------------------------------------
	public Flag()
	{
		super("flag");
        super.children = children;
	}

	// first
	//--------------
	// returns an integer indicating the index of the child of this DocClsElement that should first follow the
	// indicated Object (if it is a XOM Node) or return the index of the first child if the node is not present.

	public int first(Object obj)
	{
		if (obj instanceof Comment)
			return firstFor("comment");
		return(0);
	}

	// getComment
	//--------------
	// get BsbList of Comment elements of this Flag

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this Flag

	public void deleteComment()
	{
		getComment().clear();
	}

	// getRequire
	//--------------
	// get the string value of the 'require' attribute

	public String getRequire()
	{
		return(this.getAttributeValue("require"));
	}

	// setRequire
	//--------------
	// set the string value of the 'require' attribute

	public void setRequire(String value)
	{
		// A null value removes the attribute; addAttribute replaces one of the same name.
		if (value != null)
			addAttribute(new Attribute("require", value, CD));
		else try
		{
			// Removing an absent attribute throws; the catch makes it a no-op.
			removeAttribute(this.getAttribute("require"));
		}
		catch(Exception e)
		{
			return;
		}
	}

	// getValueRef
	//--------------
	// get the string value of the 'valueRef' attribute

	public String getValueRef()
	{
		return(this.getAttributeValue("valueRef"));
	}

	// setValueRef
	//--------------
	// set the string value of the 'valueRef' attribute

	public void setValueRef(String value)
	{
		if (value != null)
			addAttribute(new Attribute("valueRef", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("valueRef"));
		}
		catch(Exception e)
		{
			return;
		}
	}

	// get_Value
	//--------------
	// get the string value of the 'value' attribute

	public String get_Value()
	{
		// Named with an underscore so it does not clash with XOM's getValue(), which returns the
		// element's text rather than this attribute.
		return(this.getAttributeValue("value"));
	}

	// set_Value
	//--------------
	// set the string value of the 'value' attribute

	public void set_Value(String value)
	{
		// null removes 'value'; an absent attribute is left as it is.
		if (value != null)
			addAttribute(new Attribute("value", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("value"));
		}
		catch(Exception e)
		{
			return;
		}
	}

}
