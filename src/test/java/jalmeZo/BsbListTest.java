/*
 * Checks that a BsbList, taken from an Executable's getFlag, stays in step with that element's
 * children in the document tree. It covers adding elements that already have a parent, and
 * removing through removeAll, retainAll and the list's iterator.
 */
package jalmeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

import telreBex.Executable;
import telreBex.Flag;

/** A BsbList and its parent's children stay the same list. */
public class BsbListTest {

  private static Flag flag(String value) {
    Flag f = new Flag();
    f.set_Value(value);
    return f;
  }

  private static String children(Executable e) {
    String s = "";
    // Joins the values of the flag children in tree order, so the tree and not the list is what
    // gets compared.
    for (int i = 0; i < e.getChildCount(); i++) s += ((Flag) e.getChild(i)).get_Value();
    return s;
  }

  @Test public void copiesOfParentedElementsAreWhatTheListHolds() {
    Executable anchor = new Executable();
    anchor.getFlag().add(flag("a"));
    anchor.getFlag().add(flag("b"));
    Executable merged = new Executable();
    BsbList flags = merged.getFlag();
    flags.addAll(anchor.getFlag());
    flags.add(flag("c"));
    // Both b elements already belong to anchor, so merged receives its own copies: a, b, c becomes
    // a, b, b, c, and anchor still has a and b.
    flags.add(1, anchor.getFlag().get(1));
    assertEquals("abbc", children(merged));
    assertTrue(flags.get(1) instanceof Flag);
    // The element at index 1 is a Flag parented to merged, which shows that the list holds the
    // copy placed in the tree.
    assertEquals(merged, ((Flag) flags.get(1)).getParent());
    assertEquals("ab", children(anchor));
  }

  @Test public void bulkAndIteratorRemovalsLeaveTheTreeToo() {
    Executable e = new Executable();
    BsbList flags = e.getFlag();
    for (String v : new String[] {"a", "b", "c", "d"}) flags.add(flag(v));
    Object a = flags.get(0), b = flags.get(1), c = flags.get(2);
    // Each removal through the list also takes the child out of e: removing b leaves acd, keeping
    // a and c leaves ac, and removing the first element through the iterator leaves c.
    flags.removeAll(Arrays.asList(b));
    assertEquals("acd", children(e));
    flags.retainAll(Arrays.asList(a, c));
    assertEquals("ac", children(e));
    Iterator it = flags.iterator();
    it.next();
    it.remove();
    assertEquals("c", children(e));
  }
}
