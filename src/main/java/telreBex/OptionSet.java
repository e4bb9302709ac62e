package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// OptionSet class
//-----------------------------------------------------------------------------
public class OptionSet extends TelreBex
{
	//  members
	//--------------
	private BsbList commentList = null;

    /**
     * options is a single child, so it has no cached list, only getOptions and setOptions.
     */
    private String[] children = {"comment", "options"};

	//  constructor (with default initialization)
	//---------------------------------------------
	public OptionSet()
	{
		super("optionSet");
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
		if (obj instanceof Options)
			return firstFor("options");
		return(0);
	}

	// getComment
	//--------------
	// get BsbList of Comment elements of this OptionSet

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this OptionSet

	public void deleteComment()
	{
		getComment().clear();
	}

	// getOptions
	//--------------
	// get the Options child of this OptionSet

	public Options getOptions()
	{
		// Returns null when there is no options child. The cast expects the element to have been
		// built as Options.
		return((Options) getFirstChildElement("options"));
	}

	// setOptions
	//--------------
	// set the Options child of this OptionSet

	public void setOptions(Options value)
	{
		Options n;

		// An existing Options is replaced in its own position; otherwise the new one goes where
		// first() puts it, after any comments.
		if ((n = getOptions()) != null)
			this.replaceChild(n, value);
		else
			this.insertChild(value, first(value));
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
		// A null value removes the attribute; removing one that is absent is caught and ignored.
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
