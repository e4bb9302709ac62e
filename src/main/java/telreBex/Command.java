package telreBex;

import jalmeZo.BsbList;

import nu.xom.Attribute;

//-----------------------------------------------------------------------------
// Command class
//-----------------------------------------------------------------------------
public class Command extends TelreBex
{
	//  members
	//--------------
	private BsbList commentList = null;
	private BsbList supportsList = null;
	private BsbList argsList = null;

    /**
     * Declared child order: comments, then the executable, then supports, then args. first() maps
     * a child object to its slot in this order.
     */
    private String[] children = {"comment", "executable", "supports", "args"};

	//  constructor (with default initialization)
	//---------------------------------------------
	public Command()
	{
		super("command");
        // Hands the ordered names to the base class; firstFor reads only that field.
        super.children = children;
	}

	// first
	//--------------
	// returns an integer indicating the index of the child of this DocClsElement that should first follow the
	// indicated Object (if it is a XOM Node) or return the index of the first child if the node is not present.

	public int first(Object obj)
	{
		// Each case must name a tag from children; an unlisted type falls through to 0, the front.
		if (obj instanceof Comment)
			return firstFor("comment");
		if (obj instanceof Executable)
			return firstFor("executable");
		if (obj instanceof Supports)
			return firstFor("supports");
		if (obj instanceof Args)
			return firstFor("args");
		return(0);
	}

	// getComment
	//--------------
	// get BsbList of Comment elements of this Command

	public BsbList getComment()
	{
		if (commentList == null)
			commentList = new BsbList(this, "comment");
		return(commentList);
	}

	// deleteComment
	//--------------
	// delete all Comment elements of this Command

	public void deleteComment()
	{
		getComment().clear();
	}

	// getSupports
	//--------------
	// get BsbList of Supports elements of this Command

	public BsbList getSupports()
	{
		// Built on first use and cached, so every caller shares one list for this element.
		if (supportsList == null)
			supportsList = new BsbList(this, "supports");
		return(supportsList);
	}

	// deleteSupports
	//--------------
	// delete all Supports elements of this Command

	public void deleteSupports()
	{
		getSupports().clear();
	}

	// getArgs
	//--------------
	// get BsbList of Args elements of this Command

	public BsbList getArgs()
	{
		if (argsList == null)
			argsList = new BsbList(this, "args");
		return(argsList);
	}

	// deleteArgs
	//--------------
	// delete all Args elements of this Command

	public void deleteArgs()
	{
		getArgs().clear();
	}

	// getExecutable
	//--------------
	// get the Executable child of this Command

	public Executable getExecutable()
	{
		// Returns null when there is no executable child. The cast expects the element to have
		// been built as an Executable.
		return((Executable) getFirstChildElement("executable"));
	}

	// setExecutable
	//--------------
	// set the Executable child of this Command

	public void setExecutable(Executable value)
	{
		Executable n;

		// An existing Executable is replaced in its own position; otherwise the new one goes where
		// first() puts it, after any comments.
		if ((n = getExecutable()) != null)
			this.replaceChild(n, value);
		else
			this.insertChild(value, first(value));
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
		// A null value removes the attribute, and clearing one that is absent does nothing;
		// addAttribute replaces one of the same name.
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

	// getModifier
	//--------------
	// get the string value of the 'modifier' attribute

	public String getModifier()
	{
		return(this.getAttributeValue("modifier"));
	}

	// setModifier
	//--------------
	// set the string value of the 'modifier' attribute

	public void setModifier(String value)
	{
		if (value != null)
			addAttribute(new Attribute("modifier", value, CD));
		else try
		{
			removeAttribute(this.getAttribute("modifier"));
		}
		catch(Exception e)
		{
			return;
		}
	}

}
