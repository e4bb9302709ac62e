package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// ExpDir class
//-----------------------------------------------------------------------------
public class ExpDir extends TelreBex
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
	public ExpDir()
	{
		super("expDir");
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
	// get BsbList of Comment elements of this ExpDir

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this ExpDir

	public void deleteComment()
	{
		getComment().clear();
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
			// getAttribute gives null when absent and the removal throws; the catch ignores it.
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

}
