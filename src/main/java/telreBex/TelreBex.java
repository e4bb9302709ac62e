package telreBex;

import nu.xom.Attribute;
import nu.xom.Element;

//-----------------------------------------------------------------------------
// TelreBex class
//----------------
// This class extends the Element class of the XOM API to provide a base class
// for XSD element classes and XML subdocument classes.  Each subclass should
// provide definitions for:
//
//      -# imported Java packages
//      -# a private children String array describing the order child elements
//              should occur.
//      -# private BsbList members for each child node as needed for getter
//			and adding to the children list.
//      -# a constructor
//      -# implementations of the first(Object obj) method for each child
//              element in addition to the base implementation defined
//              here - see first method below.
//      -# getter method for each child node.
//      -# pairs of getXXX and setXXX methods for each attribute where
//              'XXX' is the name of the attribute (case of first letter
//              modified for consistency with Java class conventions.)

public class TelreBex extends Element
{
    //  constants definitions
    //--------------------------
    protected static final Attribute.Type CD = Attribute.Type.CDATA;

    //  members
    //-----------
    protected String[] children;


    //  constructor (with initialization)
    //-------------------------------------
    public TelreBex(String tag)
    {
        super(tag);
    }

    //  shallowCopy
    //--------------
    // copy() builds its copies here, so a copied element keeps its class (BsbList
    // copies elements that already have a parent).

    protected Element shallowCopy()
    {
        try
        {
            return(getClass().getDeclaredConstructor().newInstance());
        }
        catch (ReflectiveOperationException e)
        {
            return(super.shallowCopy());
        }
    }

	//  first
    //----------
    // returns an integer indicating the index of the child of this DocClsElement
    // that should first follow the indicated Object (if it is a XOM Node) or
    // return the index of the first child if the node is not ordered or present.
    // Subclasses must provide implementations of getXXX for each XOM Node
    // child that contains first(obj) for that obj.  The default implementation
    // is provided here so that subclasses don't have to implement if the
    // child is not ordered within or not present in it's parent.

	public int first(Object obj)
	{
		// Default for elements without ordered children: every object goes to index 0, the front.
		return(0);
	}

    //  firstFor
    //------------
    // returns an integer indicating the the index of the first element of
    // type tag in this Element.  If there no such element, use a previous
    // (or the first) element of type tag as reference.  So first(Object obj)
    // returns one index higher than a previous element.

    protected int firstFor(String tag)
    {
        int i,idx = 0;

        // Walks the declared order up to tag, moving idx just past each earlier block that has
        // children. With comments at 0 and 1 and an executable at 2 in a Command,
        // firstFor("supports") gives 2, then 3, and returns 3.
        for(i=0;i<children.length;i++)
        {
            String child = children[i];

            if (tag.equals(child))
                return(idx);

            Element e = this.getFirstChildElement(child);

            int n = this.indexOf(e);

            // Assumes same-named children sit together with nothing else between them, since the
            // first index plus the element count marks the block's end.
            if (n >= 0)
				idx = n + getChildElements(child).size();
        }
        // Reached only when tag is not listed in children; the result is past the last present
        // block.
        return(idx);
    }
}
