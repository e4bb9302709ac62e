package jalmeZo;

import telreBex.TelreBex;

import dorsaTra.Panic;

import telmeZo.Globals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;

/**
 *  Lists of Busy-Bee implementation
 *
 */
public class BsbList extends ArrayList {
	/**
	 * Rule: the list mirrors, in order, the parent's child elements named type. Every change is
	 * applied to both the list and the XML tree.
	 */
	private Element parent = null;
	private String	type   = null;

	/** clone elements correctly into the tree
	 *
	 * @param		elem	given element to clone for use in the BSB-tree.
	 */
	@SuppressWarnings("unchecked")
	private Element clone(Element elem){
		// XOM allows one parent per node. An element already in a tree is copied for insertion,
		// and the list keeps that copy, so list and tree hold the same objects.
		if (elem.getParent()==null)	return elem;
		else										return elem.copy();
	}

	/** clone elem as above and collect the result in copies */
	@SuppressWarnings("unchecked")
	private Element clone(Element elem, List copies){
		elem = clone(elem);
		copies.add(elem);
		return elem;
	}

	/** Not allowed*/
	@SuppressWarnings("unused")
	private BsbList(){super();};

	/** Not allowed*/
	@SuppressWarnings("unused")
	private BsbList(Collection collection){super();};
	/** Not allowed*/
	@SuppressWarnings("unused")
	private BsbList(int initialCapacity){super();};

	/** list of elements, which are Java objects, whereas XML elements ar in tree*/
	@SuppressWarnings("unchecked")
	public BsbList(Element parent, String type) {
		this.parent = parent;
		this.type = type;
		// build a list of xml-style elements
		Elements elems = parent.getChildElements(type);
		for (int i = 0; i < elems.size(); i++) {
			Element node = elems.get(i);
			super.add(node);
		}
	}

	@SuppressWarnings("unchecked")
	public Object set(int index, Object node) {
		// remove the old node
		Object obj = super.set(index, node);
		// Replaces the tree node at the old node's position. Unlike add, there is no cloning, so
		// node must not already have a parent.
		int loc = parent.indexOf((Node) obj);
		parent.removeChild(loc);
		// replace it on the same old location
		parent.insertChild((Node) node, loc);
		return(obj);
	};

	@SuppressWarnings("unchecked")
	public void clear() {
		// remove all my child elements from the parent element
		for (int i = 0; i < size(); i++) {
			Element elem = (Element) get(i);
			parent.removeChild(elem);
		}
		// remove all my entries from the list
		super.clear();
	};

	@SuppressWarnings("unchecked")
	public boolean add(Object elem) {
		int loc;
		// Inserting after the current last entry keeps same-named children contiguous. An empty
		// list asks the parent, which must be a TelreBex, for the position.
		elem = clone((Element)elem);
		if (size() > 0) {// insert after the last element
			loc = 1 + parent.indexOf((Node) get(size() - 1));
			parent.insertChild((Element)elem, loc);
		}
		else {// add after last element with different name
			loc = ((TelreBex) parent).first(elem);
			parent.insertChild((Element)elem, loc);
		}
		return(super.add(elem));
	}

	@SuppressWarnings("unchecked")
	public void add(int index, Object elem) {
		// Appending delegates to add(Object), because get(index) has no element at index ==
		// size().
		if (index == size()) {
			add(elem);
			return;
		}
		// get the location where we have to insert the new child
		int loc	= parent.indexOf((Node) get(index));
		// insert the new element into the tree, at this location
		elem = clone((Element)elem);
		parent.insertChild((Element)elem, loc);
		// insert the new element into the list
		super.add(index, elem);
	}

	@SuppressWarnings("unchecked")
	public boolean addAll(Collection elements) {
		Iterator elemIter = elements.iterator();
		ArrayList copies = new ArrayList();
		int loc;
		if (size() > 0) {
			loc = 1 + parent.indexOf((Node) get(size() - 1));
			while (elemIter.hasNext()) {
				Element elem = (Element) elemIter.next();
				parent.insertChild(clone(elem, copies), loc);
				loc++;
			} // add from given list
		} // some other element already there
		else {
			loc=0;
			if (elemIter.hasNext()) {
				Element elem = (Element) elemIter.next();
				// The first element's position comes from the parent. Each following element goes
				// right after the previous one.
				loc = ((TelreBex) parent).first(elem);
				parent.insertChild(clone(elem, copies), loc);
				loc++;
			} // add first element from given list
			while (elemIter.hasNext()) {
				Element elem = (Element) elemIter.next();
				parent.insertChild(clone(elem, copies), loc);
				loc++;
			} // add further elements from given list
		} // list initially empty
		return(super.addAll(copies));
	}

	@SuppressWarnings("unchecked")
	public boolean addAll(int index, Collection elements) {
		if (index == size())
			return(addAll(elements));
		// get the location where we have to insert the new child nodes
		int loc	= parent.indexOf((Node) get(index));
		// insert the new elements into the tree, starting at this location
		Iterator elemIter = elements.iterator();
		ArrayList copies = new ArrayList();
		while (elemIter.hasNext()) {
			Element elem = (Element) elemIter.next();
			parent.insertChild(clone(elem, copies), loc);
			loc++;
		}
		// insert the new elements into the list, starting at this location
	    return(super.addAll(index, copies));
	}

	public Object remove(int index) {
		// get the elem we are trying to remove
		Object obj = super.remove(index);
		parent.removeChild((Node) obj);
		return(obj);
	}

	public boolean remove(Object elem) {
		int index = indexOf(elem);
		if (index < 0) return(false);
		remove(index);
		return(true);
	}

	/** Removes through remove(int), so the elements leave the tree too. */
	@SuppressWarnings("unchecked")
	public boolean removeIf(Predicate filter) {
		boolean removed = false;
		for (int i = size() - 1; i >= 0; i--) {
			if (filter.test(get(i))) {
				remove(i);
				removed = true;
			}
		}
		return(removed);
	}

	public boolean removeAll(Collection elements) {
		return(removeIf(elements::contains));
	}

	public boolean retainAll(Collection elements) {
		return(removeIf(elem -> !elements.contains(elem)));
	}

	/**
	 * Sublist views would change the list without updating the tree, so they are refused.
	 */
	public List subList(int fromIndex, int toIndex) {
		throw new Panic("BsbLists: no Sublists allowed");
	}

	/**
	 * List as string
	 **/
	public String toString() {
		String retStr = "";
		String intro  = "ELEMS: ";
		retStr = retStr +intro +parent.toXML() +Globals.NL + "LIST : ";
		for (int i=0; i<this.size(); i++) {
			Element elem = (Element) get(i);
			retStr = retStr +elem.toXML() +"; ";
		}
		retStr = retStr +Globals.NL;
		return(retStr);
	} // dump list
}; // special lists of BSB
