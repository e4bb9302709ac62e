package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// Args class
//-----------------------------------------------------------------------------
public class Args extends TelreBex
{
	//  members
	//--------------
	private BsbList commentList = null;

    /**
     * Order in which child element names may appear; firstFor walks it to place new children. Only
     * comment children are ordered here.
     */
    private String[] children = {"comment"};


	//  constructor (with default initialization)
	//---------------------------------------------
	public Args()
	{
		super("args");
        // The private array is filled only after super() returns, so it is handed to the base
        // class here; firstFor reads the base field.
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
	// get BsbList of Comment elements of this Args

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this Args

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
			// If the attribute is absent, getAttribute gives null and removal throws; the catch
			// makes clearing an absent attribute a no-op.
			removeAttribute(this.getAttribute("require"));
		}
		catch(Exception e)
		{
			return;
		}
	}

	// getTemplate
	//--------------
	// get the string value of the 'template' attribute

	public String getTemplate()
	{
		return(this.getAttributeValue("template"));
	}

	// setTemplate
	//--------------
	// set the string value of the 'template' attribute

	public void setTemplate(String value)
	{
		if (value != null)
			addAttribute(new Attribute("template", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("template"));
		}
		catch(Exception e)
		{
			return;
		}
	}

}
