package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// ConfigDef class
//-----------------------------------------------------------------------------
public class ConfigDef extends TelreBex
{
	//  members
	//--------------
	private BsbList commentList = null;
	private BsbList propertyList = null;

    /**
     * Comments come before property children; firstFor uses this order to place new ones.
     */
    private String[] children = {"comment", "property"};

	//  constructor (with default initialization)
	//---------------------------------------------
	public ConfigDef()
	{
		super("configDef");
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
		// Example: with comments at 0 and 1, a new Property belongs at index 2, after them.
		if (obj instanceof Property)
			return firstFor("property");
		return(0);
	}

	// getComment
	//--------------
	// get BsbList of Comment elements of this ConfigDef

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this ConfigDef

	public void deleteComment()
	{
		getComment().clear();
	}

	// getProperty
	//--------------
	// get BsbList of Property elements of this ConfigDef

	public BsbList getProperty()
	{
		// Built on first use and cached, so callers share one list.
		if (propertyList == null)
			propertyList = new BsbList(this, "property");
		return(propertyList);
	}

	// deleteProperty
	//--------------
	// delete all Property elements of this ConfigDef

	public void deleteProperty()
	{
		getProperty().clear();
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
		// A null value removes the attribute; addAttribute replaces an existing one of the same
		// name.
		if (value != null)
			addAttribute(new Attribute("name", value, CD));
		else try
		{
			// getAttribute gives null when absent, so the removal throws; the catch turns that
			// into a no-op.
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

	// getReference
	//--------------
	// get the string value of the 'reference' attribute

	public String getReference()
	{
		return(this.getAttributeValue("reference"));
	}

	// setReference
	//--------------
	// set the string value of the 'reference' attribute

	public void setReference(String value)
	{
		if (value != null)
			addAttribute(new Attribute("reference", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("reference"));
		}
		catch(Exception e)
		{
			return;
		}
	}

}
