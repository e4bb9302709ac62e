package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// ConfigSet class
//-----------------------------------------------------------------------------
public class ConfigSet extends TelreBex
{
	//  members
	//--------------
	private BsbList commentList = null;
	private BsbList propertyGroupList = null;
	private BsbList propertySetList = null;

    /**
     * Declared order: comments, then propertyGroup children, then propertySet children.
     */
    private String[] children = {"comment", "propertyGroup", "propertySet"};

	//  constructor (with default initialization)
	//---------------------------------------------
	public ConfigSet()
	{
		super("configSet");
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
		if (obj instanceof PropertyGroup)
			return firstFor("propertyGroup");
		// Example: with a comment at 0 and property groups at 1 and 2, a new PropertySet belongs
		// at index 3.
		if (obj instanceof PropertySet)
			return firstFor("propertySet");
		return(0);
	}

	// getComment
	//--------------
	// get BsbList of Comment elements of this ConfigSet

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this ConfigSet

	public void deleteComment()
	{
		getComment().clear();
	}

	// getPropertyGroup
	//--------------
	// get BsbList of PropertyGroup elements of this ConfigSet

	public BsbList getPropertyGroup()
	{
		// Created on first use and cached, so every caller shares one list.
		if (propertyGroupList == null)
			propertyGroupList = new BsbList(this, "propertyGroup");
		return(propertyGroupList);
	}

	// deletePropertyGroup
	//--------------
	// delete all PropertyGroup elements of this ConfigSet

	public void deletePropertyGroup()
	{
		getPropertyGroup().clear();
	}

	// getPropertySet
	//--------------
	// get BsbList of PropertySet elements of this ConfigSet

	public BsbList getPropertySet()
	{
		if (propertySetList == null)
			propertySetList = new BsbList(this, "propertySet");
		return(propertySetList);
	}

	// deletePropertySet
	//--------------
	// delete all PropertySet elements of this ConfigSet

	public void deletePropertySet()
	{
		getPropertySet().clear();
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
			// An absent attribute gives null here and the removal throws; the catch makes that a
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
