package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// OptionDef class
//-----------------------------------------------------------------------------
public class OptionDef extends TelreBex
{
	//  members
	//--------------
	private BsbList commentList = null;
	private BsbList condOptionList = null;

    /**
     * Comments come before condOption children; firstFor uses this order to place new ones.
     */
    private String[] children = {"comment", "condOption"};

	//  constructor (with default initialization)
	//---------------------------------------------
	public OptionDef()
	{
		super("optionDef");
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
		// With no condOption children yet, a new one goes just after the last comment, or at 0.
		if (obj instanceof CondOption)
			return firstFor("condOption");
		return(0);
	}

	// getComment
	//--------------
	// get BsbList of Comment elements of this OptionDef

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this OptionDef

	public void deleteComment()
	{
		getComment().clear();
	}

	// getCondOption
	//--------------
	// get BsbList of CondOption elements of this OptionDef

	public BsbList getCondOption()
	{
		// Built on first use and cached, so callers share one list.
		if (condOptionList == null)
			condOptionList = new BsbList(this, "condOption");
		return(condOptionList);
	}

	// deleteCondOption
	//--------------
	// delete all CondOption elements of this OptionDef

	public void deleteCondOption()
	{
		getCondOption().clear();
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
		// A null value removes the attribute; addAttribute replaces one of the same name.
		if (value != null)
			addAttribute(new Attribute("name", value, CD));
		else try
		{
			// getAttribute gives null when absent and the removal throws; the catch makes it a
			// no-op.
			removeAttribute(this.getAttribute("name"));
		}
		catch(Exception e)
		{
			return;
		}
	}

	// getDescription
	//--------------
	// get the string value of the 'description' attribute

	public String getDescription()
	{
		return(this.getAttributeValue("description"));
	}

	// setDescription
	//--------------
	// set the string value of the 'description' attribute

	public void setDescription(String value)
	{
		if (value != null)
			addAttribute(new Attribute("description", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("description"));
		}
		catch(Exception e)
		{
			return;
		}
	}

}
