package telreBex;

//-----------------------------------------------------------------------------
// Comment class
//-----------------------------------------------------------------------------
public class Comment extends TelreBex
{
	//  members
	//--------------

    private String[] children = {"PCDATA"};

	//  constructor (with default initialization)
	//---------------------------------------------
	public Comment()
	{
		super("comment");
        super.children = children;
	}

	// first
	//--------------
	// returns an integer indicating the index of the child of this DocClsElement that should first follow the
	// indicated Object (if it is a XOM Node) or return the index of the first child if the node is not present.

	public int first(Object obj)
	{
		// Holds only text, so no child needs placing and every object goes to index 0; the PCDATA
		// entry is never looked up.
		return(0);
	}
}
