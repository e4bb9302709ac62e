package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// CondValue class
//-----------------------------------------------------------------------------
public class CondValue extends TelreBex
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
	public CondValue()
	{
		super("condValue");
        // The private array is ready only after super() returns, so it is passed up here for
        // firstFor to read.
        super.children = children;
	}

	// first
	//--------------
	// returns an integer indicating the index of the child of this DocClsElement that should first follow the
	// indicated Object (if it is a XOM Node) or return the index of the first child if the node is not present.

	public int first(Object obj)
	{
		// Any object other than a Comment goes to index 0.
		if (obj instanceof Comment)
			return firstFor("comment");
		return(0);
	}

	// getComment
	//--------------
	// get BsbList of Comment elements of this CondValue

	public BsbList getComment()
	{
		// Created on first use and kept, so repeated calls return the same list.
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this CondValue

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
		if (value != null)
			addAttribute(new Attribute("require", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("require"));
		}
		catch(Exception e)
		{
			return;
		}
	}

	// getPathRef
	//--------------
	// get the string value of the 'pathRef' attribute

	public String getPathRef()
	{
		return(this.getAttributeValue("pathRef"));
	}

	// setPathRef
	//--------------
	// set the string value of the 'pathRef' attribute

	public void setPathRef(String value)
	{
		// A null value removes the attribute; removing one that is absent is caught and ignored.
		if (value != null)
			addAttribute(new Attribute("pathRef", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("pathRef"));
		}
		catch(Exception e)
		{
			return;
		}
	}

	// getPath
	//--------------
	// get the string value of the 'path' attribute

	public String getPath()
	{
		return(this.getAttributeValue("path"));
	}

	// setPath
	//--------------
	// set the string value of the 'path' attribute

	public void setPath(String value)
	{
		if (value != null)
			addAttribute(new Attribute("path", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("path"));
		}
		catch(Exception e)
		{
			return;
		}
	}

	// getGrpRef
	//--------------
	// get the string value of the 'grpRef' attribute

	public String getGrpRef()
	{
		return(this.getAttributeValue("grpRef"));
	}

	// setGrpRef
	//--------------
	// set the string value of the 'grpRef' attribute

	public void setGrpRef(String value)
	{
		if (value != null)
			addAttribute(new Attribute("grpRef", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("grpRef"));
		}
		catch(Exception e)
		{
			return;
		}
	}

	// getValRef
	//--------------
	// get the string value of the 'valRef' attribute

	public String getValRef()
	{
		return(this.getAttributeValue("valRef"));
	}

	// setValRef
	//--------------
	// set the string value of the 'valRef' attribute

	public void setValRef(String value)
	{
		if (value != null)
			addAttribute(new Attribute("valRef", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("valRef"));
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
		// element's text, not this attribute.
		return(this.getAttributeValue("value"));
	}

	// set_Value
	//--------------
	// set the string value of the 'value' attribute

	public void set_Value(String value)
	{
		// Same as the other setters: null removes 'value', and an absent attribute is left as it
		// is.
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
