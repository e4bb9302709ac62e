/*
 * Exercises the ConfigSet tab on a fresh example copy per test, adding, editing and deleting
 * groups, property sets and values, then comparing what Save writes. saved re-reads a file with
 * ConfigSetExt and flattens it into one string, so each test states the whole expected document in
 * a single assertEquals. perform requires the action to be enabled before running it, and save
 * requires Save to go from enabled to disabled.
 */
package elviTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telmeZo.GuiFixture.act;
import static telmeZo.GuiFixture.find;
import static telmeZo.GuiFixture.select;
import static telmeZo.GuiFixture.tree;

import dalneVik.DocTree;

import telreBex.PropertyGroup;
import telreBex.PropertySet;
import telreBex.ValueDef;

import veldeLio.ConfigSetExt;

import telmeZo.GuiFixture;
import telmeZo.UserEnv;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ConfigSet tab: new groups, sets and values, column edits, delete, Save and Save as. */
public class ConfigSetEditTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File dir;
  private UserEnv ue;
  private DocTree t;

  @Before public void setUp() throws Exception {
    dir = GuiFixture.copyExample(tmp.getRoot());
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    GuiFixture.selectTab(ue, ue.configSetEdit);
    t = tree(ue.configSetEdit);
  }

  @After public void tearDown() {
    GuiFixture.close(ue);
    // chooserFile is class-level fixture state, so it is cleared after each test.
    GuiFixture.chooserFile = null;
  }

  /** The saved document as "group(set[value:valname:description ...]) set[...]". */
  private static String saved(File f) {
    // Groups come first as name:description(sets), then the ungrouped sets, and the result is
    // trimmed; an empty document gives "".
    ConfigSetExt cs = ConfigSetExt.read(null, f);
    String s = "";
    for (Object g : cs.getPropertyGroup())
      s += ((PropertyGroup) g).getName() + ":" + ((PropertyGroup) g).getDescription()
          + "(" + sets(((PropertyGroup) g).getPropertySet()) + ") ";
    return (s + sets(cs.getPropertySet())).trim();
  }

  private static String sets(List l) {
    String s = "";
    for (Object o : l) {
      PropertySet p = (PropertySet) o;
      // Each set becomes name:shortName:description[value:valname ...]; value descriptions are not
      // included.
      s += " " + p.getName() + ":" + p.getShortName() + ":" + p.getDescription() + "[";
      for (Object v : p.getValueDef())
        s += ((ValueDef) v).get_Value() + ":" + ((ValueDef) v).getValname() + " ";
      // Trimming removes the last value's trailing space, so value 0 with empty valname gives "0:
      // " and then [0:].
      s = s.trim() + "]";
    }
    return s.trim();
  }

  private void save() {
    assertTrue("Save enabled after a change", ue.actSave.isEnabled());
    act(ue.actSave);
    assertFalse(ue.actSave.isEnabled());
  }

  private void perform(String node, javax.swing.Action a) {
    select(t, find(t, node));
    assertTrue(a.getValue(javax.swing.Action.NAME) + " on " + node, a.isEnabled());
    act(a);
  }

  @Test public void newElementsLandWhereSelected() {
    perform("example", ue.actPropertyGroupNew);   // first group
    perform("build", ue.actPropertyGroupNew);     // after build
    perform("example", ue.actPropertySetNew);     // first ungrouped set
    perform("build", ue.actPropertySetNew);       // first set of build
    perform("DEBUG", ue.actPropertySetNew);       // after DEBUG
    perform("DEBUG", ue.actValueSetNew);          // first value of DEBUG
    perform("1:debug", ue.actValueSetNew);        // after value 1
    save();
    // p is a set as created by default: name Property, short name ?, one value 0 with empty
    // valname.
    String p = "Property:?:Property description[0:]";
    // Ungrouped sets print after groups whatever their tree position, and DEBUG's new values sit
    // first and after value 1.
    assertEquals("Property Group:Group description() "
        + "build:How the program is built(" + p
        + " DEBUG:dbg:Debug build[0: 0:release 1:debug 0:] " + p + ") "
        + "Property Group:Group description() " + p,
        saved(new File(dir, "configSet.xml")));
  }

  @Test public void editColumns() {
    perform("build", ue.actEdtText);
    GuiFixture.edit(t, "make", "how to make");
    perform("DEBUG", ue.actEdtText);
    GuiFixture.edit(t, "DBG", "d", "debug or not");
    perform("1:debug", ue.actEdtText);
    // The value becomes 2:full; its description all of it does not show because sets omits value
    // descriptions.
    GuiFixture.edit(t, "2", "full", "all of it");
    save();
    assertEquals("make:how to make(DBG:d:debug or not[0:release 2:full])",
        saved(new File(dir, "configSet.xml")));
  }

  @Test public void deleteKeepsOneValue() {
    perform("1:debug", ue.actDelete);
    select(t, find(t, "0:release"));
    // Delete is disabled on a set's only value, so each set keeps at least one.
    assertFalse("the last value cannot be deleted", ue.actDelete.isEnabled());
    save();
    assertEquals("build:How the program is built(DEBUG:dbg:Debug build[0:release])",
        saved(new File(dir, "configSet.xml")));
    perform("DEBUG", ue.actDelete);
    perform("build", ue.actDelete);
    save();
    assertEquals("", saved(new File(dir, "configSet.xml")));
  }

  @Test public void saveAsWritesACopy() {
    perform("example", ue.actPropertyGroupNew);
    File copy = new File(dir, "copy.xml");
    GuiFixture.chooserFile = copy;
    // Save as writes the copy named by chooserFile while configSet.xml keeps the example's content
    // and the tab stays dirty.
    act(ue.actSaveAs);
    assertTrue(saved(copy).startsWith("Property Group:"));
    assertTrue("the current file is still unsaved", ue.configSetEdit.isDirty());
    assertTrue(saved(new File(dir, "configSet.xml")).startsWith("build:"));
  }
}
