package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// CondOption class
//-----------------------------------------------------------------------------
public class CondOption extends TelreBex
{
	//  members
	//--------------
	private BsbList commentList = null;
	private BsbList condValueList = null;

    /**
     * Comments come before condValue children; firstFor uses this order to place new ones.
     */
    private String[] children = {"comment", "condValue"};

	//  constructor (with default initialization)
	//---------------------------------------------
	public CondOption()
	{
		super("condOption");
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
		// With no condValue children yet, a new one goes just after the last comment, or at 0 when
		// there are no comments.
		if (obj instanceof CondValue)
			return firstFor("condValue");
		return(0);
	}

	// getComment
	//--------------
	// get BsbList of Comment elements of this CondOption

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this CondOption

	public void deleteComment()
	{
		getComment().clear();
	}

	// getCondValue
	//--------------
	// get BsbList of CondValue elements of this CondOption

	public BsbList getCondValue()
	{
		// Built lazily and cached, so callers share one list for this element.
		if (condValueList == null)
			condValueList = new BsbList(this, "condValue");
		return(condValueList);
	}

	// deleteCondValue
	//--------------
	// delete all CondValue elements of this CondOption

	public void deleteCondValue()
	{
		// Goes through the getter so the list exists before it is cleared.
		getCondValue().clear();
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

	// getName
	//--------------
	// get the string value of the 'name' attribute

	public String getName()
	{
		return(this.getAttributeValue("name"));
	}

	// setName
	//--------------
	// set the string value of the 'name' attribute

	public void setName(String value)
	{
		if (value != null)
			addAttribute(new Attribute("name", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("name"));
		}
		catch(Exception e)
		{
			return;
		}
	}

	// getOptRef
	//--------------
	// get the string value of the 'optRef' attribute

	public String getOptRef()
	{
		return(this.getAttributeValue("optRef"));
	}

	// setOptRef
	//--------------
	// set the string value of the 'optRef' attribute

	public void setOptRef(String value)
	{
		// A null value removes the attribute; if it is already absent, the removal throws and the
		// catch ignores it.
		if (value != null)
			addAttribute(new Attribute("optRef", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("optRef"));
		}
		catch(Exception e)
		{
			return;
		}
	}

}
