package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// Executable class
//-----------------------------------------------------------------------------
public class Executable extends TelreBex
{
	//  members
	//--------------
	private BsbList commentList = null;
	private BsbList flagList = null;

    /**
     * Comments come before flag children; firstFor uses this order to place new ones.
     */
    private String[] children = {"comment", "flag"};

	//  constructor (with default initialization)
	//---------------------------------------------
	public Executable()
	{
		super("executable");
        // The private array is ready only after super() returns, so it is passed up here for
        // firstFor.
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
		// With no flags yet, a new one goes just after the last comment, or at 0 without comments.
		if (obj instanceof Flag)
			return firstFor("flag");
		return(0);
	}

	// getComment
	//--------------
	// get BsbList of Comment elements of this Executable

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this Executable

	public void deleteComment()
	{
		getComment().clear();
	}

	// getFlag
	//--------------
	// get BsbList of Flag elements of this Executable

	public BsbList getFlag()
	{
		// Built lazily and cached, so repeated calls return the same list.
		if (flagList == null)
			flagList = new BsbList(this, "flag");
		return(flagList);
	}

	// deleteFlag
	//--------------
	// delete all Flag elements of this Executable

	public void deleteFlag()
	{
		getFlag().clear();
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
		// A null value removes the attribute; addAttribute replaces one of the same name.
		if (value != null)
			addAttribute(new Attribute("pathRef", value, CD));
		else try
		{
			// Removing an absent attribute throws; the catch makes it a no-op.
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

	// getToolRef
	//--------------
	// get the string value of the 'toolRef' attribute

	public String getToolRef()
	{
		return(this.getAttributeValue("toolRef"));
	}

	// setToolRef
	//--------------
	// set the string value of the 'toolRef' attribute

	public void setToolRef(String value)
	{
		if (value != null)
			addAttribute(new Attribute("toolRef", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("toolRef"));
		}
		catch(Exception e)
		{
			return;
		}
	}

}
