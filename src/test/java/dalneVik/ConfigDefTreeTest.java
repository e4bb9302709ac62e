/*
 * Exercises the ConfigDef tab of the GUI opened on a fresh copy of the example project, one copy
 * per test in a temporary folder. Each test drives actions through GuiFixture on the tab's
 * ConfigDefTree and checks the outcome three ways: the tree's node labels, the cflags option value
 * or the makefile generated for the target hello, and the XML written by Save. generate switches
 * to the TargetSet tab and back, and saved writes the file, so tests reselect their node after
 * calling either.
 */
package dalneVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static telmeZo.GuiFixture.act;
import static telmeZo.GuiFixture.edit;
import static telmeZo.GuiFixture.edt;
import static telmeZo.GuiFixture.find;
import static telmeZo.GuiFixture.select;

import telmeZo.GuiFixture;
import telmeZo.UserEnv;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ConfigDef tab: properties, ValueSel through the add/edit panel, includes, Save. */
public class ConfigDefTreeTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File dir;
  private UserEnv ue;
  private ConfigDefTree t;

  @Before public void setUp() throws Exception {
    dir = GuiFixture.copyExample(tmp.getRoot());
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    GuiFixture.selectTab(ue, ue.configDefEdit);
    t = (ConfigDefTree) GuiFixture.tree(ue.configDefEdit);
    GuiFixture.flush(); // the first layout of the tab rebuilds the tree for its width
  }

  @After public void tearDown() {
    GuiFixture.close(ue);
  }

  private String cflags() {
    // Read through edt like the other live GUI state; the include test compares this value before
    // and after an include to see which DEBUG setting wins.
    return edt(() -> ue.execEnv.optionSet.lookUp("cflags"));
  }

  /** Generate on the target hello in the TargetSet tab, into a makefile in the suite's copy. */
  private String generate() throws Exception {
    File mk = new File(dir, "hello.mak");
    // The makefile name is set on execEnv before generating so the output lands in the temporary
    // copy; the whole file is then read back as one string.
    ue.execEnv.makefileName = mk.getAbsolutePath();
    GuiFixture.selectTab(ue, ue.targetSetEdit);
    DocTree tt = GuiFixture.tree(ue.targetSetEdit);
    select(tt, find(tt, "hello@"));
    act(ue.actGenMake);
    GuiFixture.selectTab(ue, ue.configDefEdit);
    // Callers only search this text for flag substrings: DEBUG at 1 yields -g -O0, at 0 yields
    // -O2.
    return new String(Files.readAllBytes(mk.toPath()));
  }

  private String saved() throws Exception {
    act(ue.actSave);
    // Save writes the ConfigDef document to configDef.xml in the copy, which is read back whole
    // for substring checks.
    return new String(Files.readAllBytes(new File(dir, "configDef.xml").toPath()));
  }

  /** Choose the index-th value of the selected property in the add/edit panel and press button. */
  private void choose(int index, boolean ok) {
    act(ue.actValueSel);
    // The panel must be showing and labelled DEBUG, so callers must have DEBUG selected before
    // calling choose.
    assertTrue(edt(() -> t.addEditPnl.isShowing()));
    assertEquals("DEBUG", ((JLabel) t.addEditPnl.pnlPropName.getComponent(0)).getText());
    // Setting the combo index and clicking run in one edt call, so the button always sees the new
    // selection.
    edt(() -> {
      ((JComboBox) t.addEditPnl.pnlPropValue.getComponent(0)).setSelectedIndex(index);
      (ok ? t.addEditPnl.btnOK : t.addEditPnl.btnCancel).doClick();
    });
    assertFalse(t.addEditPnl.isVisible());
  }

  @Test public void addSelectValueDeleteAndSave() throws Exception {
    // Labels read name:value:description, so DEBUG starts at value 1, which the first generate
    // confirms as -g -O0.
    assertEquals("DEBUG:1:Debug build", find(t, "DEBUG").getUserObject());
    assertTrue(generate().contains("-g -O0"));
    // a new property after DEBUG, named by editing; its name is no PropertySet, so no ValueSel
    select(t, find(t, "DEBUG"));
    act(ue.actPropertyDefNew);
    act(ue.actEdtText);
    edit(t, "EXTRA", "7");
    select(t, find(t, "EXTRA:7:"));
    assertFalse(ue.actValueSel.isEnabled());
    // DEBUG 1 -> 0 with OK, then 1 chosen but cancelled
    select(t, find(t, "DEBUG"));
    // Index 0 with OK sets DEBUG to 0; index 1 with Cancel must leave it at 0, as the next
    // assertion and the makefile's -O2 show.
    choose(0, true);
    choose(1, false);
    assertNotNull(find(t, "DEBUG:0:"));
    String mk = generate();
    assertTrue(mk, mk.contains("-O2") && !mk.contains("-g -O0"));
    select(t, find(t, "EXTRA"));
    act(ue.actDelete);
    // Deleting EXTRA removes it from the tree and, as saved() then shows, from the written file.
    assertNull(find(t, "EXTRA"));
    String xml = saved();
    assertTrue(xml, xml.contains("name=\"DEBUG\" value=\"0\""));
    assertFalse(xml, xml.contains("EXTRA"));
  }

  @Test public void includeShowsItsPropertiesAndOverrides() throws Exception {
    assertTrue(cflags().startsWith("-g"));
    select(t, find(t, "DEBUG"));
    act(ue.actCdIncludeNew);
    act(ue.actEdtText);
    edit(t, "release.xml");
    DocNode inc = find(t, "release.xml");
    // The included file contributes exactly one child, its own DEBUG at 0, shown under the include
    // node.
    assertEquals(1, inc.getChildCount());
    DocNode sub = (DocNode) inc.getChildAt(0);
    assertEquals("DEBUG:0:Debug build", sub.getUserObject());
    // A null handler marks the included property as not editable from this tree.
    assertNull("included properties are read only", sub.handler());
    // cflags flips from -g to -O2 because the include, added after DEBUG, overrides it.
    assertTrue("the later include wins", cflags().startsWith("-O2"));
    assertTrue(saved().contains("include=\"release.xml\""));
  }
}
