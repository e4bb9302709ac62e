/*
 * Exercises option groups in the OptionSet, TargetSet and SourceSet tabs, each test on its own
 * copy of the example. Tests build groups, conditional options and values through actions, then
 * check the tree, the tab's tool bar and the main menu, the dirty flag, and the XML that Save
 * writes, queried by XPath with XOM through saved. The last test shows that an edit in the
 * OptionSet tab reaches makefile generation in the TargetSet tab without any save.
 */
package dalneVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static telmeZo.GuiFixture.act;
import static telmeZo.GuiFixture.edit;
import static telmeZo.GuiFixture.edt;
import static telmeZo.GuiFixture.find;
import static telmeZo.GuiFixture.select;

import telmeZo.GuiFixture;
import telmeZo.UserEnv;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;

import nu.xom.Builder;
import nu.xom.Nodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Option groups in the OptionSet, TargetSet and SourceSet tabs, built by OptionDefTree. */
public class OptionDefTreeTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File dir;
  private UserEnv ue;

  @Before public void setUp() throws Exception {
    dir = GuiFixture.copyExample(tmp.getRoot());
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
  }

  @After public void tearDown() {
    GuiFixture.close(ue);
  }

  /** Saves the tab's document and returns the nodes that query selects in the saved file. */
  private Nodes saved(String file, String query) throws Exception {
    act(ue.actSave);
    // Save writes the document of the tab in front, so file must belong to the tab the test has
    // selected; the query runs on a fresh parse of that file.
    return new Builder().build(new File(dir, file)).query(query);
  }

  /** Whether the tab's tool bar has a button for a. */
  private static boolean shows(Container c, Action a) {
    // Searches depth first: a button matches only when its action is this very instance, any other
    // container is searched recursively, and the first match ends the search.
    for (Component k : c.getComponents())
      if (k instanceof AbstractButton ? ((AbstractButton) k).getAction() == a
          : k instanceof Container && shows((Container) k, a)) return true;
    return false;
  }

  @Test public void optionSetAddEditSaveAndDelete() throws Exception {
    GuiFixture.selectTab(ue, ue.optionSetEdit);
    DocTree t = GuiFixture.tree(ue.optionSetEdit);
    select(t, t.getRoot());
    act(ue.actOptionDefNew);
    act(ue.actEdtText);
    // Adding on the root then naming it creates group linkopts; the XPath below pins it as
    // optionDef[1], so it is inserted before the example's groups.
    edit(t, "linkopts", "Linker options");
    select(t, find(t, "linkopts@"));
    act(ue.actCondOptionNew);
    act(ue.actEdtText);
    edit(t, "ldflags");
    act(ue.actValueDefNew);
    act(ue.actEdtText);
    // Judged by the saved attributes, the emptied first column drops the value attribute, the
    // second becomes valRef and the last becomes require.
    edit(t, "", "cflags", null, null, null, "DEBUG==1");
    assertTrue(ue.optionSetEdit.isDirty());
    Nodes n = saved("optionSet.xml", "/optionSet/options/optionDef[1][@name='linkopts']"
        + "[@description='Linker options']/condOption[@name='ldflags']/condValue");
    assertEquals(1, n.size());
    nu.xom.Element cv = (nu.xom.Element) n.get(0);
    assertEquals("cflags", cv.getAttributeValue("valRef"));
    assertEquals("DEBUG==1", cv.getAttributeValue("require"));
    assertNull("the emptied value is removed", cv.getAttribute("value"));

    select(t, find(t, "-O2"));
    act(ue.actDelete);
    assertNull(find(t, "-O2"));
    // After deleting -O2 from cflags, the saved file holds exactly one condValue under it.
    assertEquals(1, saved("optionSet.xml", "//condOption[@name='cflags']/condValue").size());
  }

  @Test public void targetWithoutOptionsGetsAGroupAndTheOptionToolBar() throws Exception {
    GuiFixture.selectTab(ue, ue.targetSetEdit);
    DocTree t = GuiFixture.tree(ue.targetSetEdit);
    select(t, find(t, "hello@"));
    // A target shows target actions; adding a group swaps in the option tool bar, and menu 1 item
    // 3 is then bound to the same action instance.
    assertFalse(shows(ue.targetSetEdit, ue.actCondOptionNew));
    act(ue.actOptionDefNew);
    assertTrue(shows(ue.targetSetEdit, ue.actCondOptionNew));
    assertTrue(ue.actCondOptionNew.isEnabled());
    JMenu m = ue.mbMain.getMenu(1);
    assertTrue(edt(() -> m.getItem(3).getAction() == ue.actCondOptionNew));
    act(ue.actOptRefNew);
    // The new option reference is saved as a condOption carrying optRef inside hello's newly
    // created settings group.
    assertEquals(1, saved("targetSet.xml",
        "//target[@name='hello']/settings/options/optionDef/condOption[@optRef]").size());
    // back on a target, the target actions return
    select(t, find(t, "hello@"));
    assertFalse(shows(ue.targetSetEdit, ue.actCondOptionNew));
  }

  @Test public void sourceSetAddGroup() throws Exception {
    GuiFixture.selectTab(ue, ue.sourceSetEdit);
    DocTree t = GuiFixture.tree(ue.sourceSetEdit);
    select(t, t.getRoot());
    act(ue.actOptionDefNew);
    // The new group gets the default label Option Group and becomes the root's second child.
    assertEquals(find(t, "Option Group@"), t.getRoot().getChildAt(1));
    assertTrue(shows(ue.sourceSetEdit, ue.actCondOptionNew));
    assertEquals(1, saved("sourceSet.xml", "/sourceSet/settings/options/optionDef").size());
  }

  @Test public void generateUsesTheEditedValue() throws Exception {
    File mk = new File(dir, "hello.mak");
    ue.execEnv.makefileName = mk.getAbsolutePath();
    GuiFixture.selectTab(ue, ue.targetSetEdit);
    DocTree tt = GuiFixture.tree(ue.targetSetEdit);
    select(tt, find(tt, "hello@"));
    act(ue.actGenMake);
    assertTrue(new String(Files.readAllBytes(mk.toPath())).contains("-g -O0"));

    GuiFixture.selectTab(ue, ue.optionSetEdit);
    DocTree t = GuiFixture.tree(ue.optionSetEdit);
    select(t, find(t, "-g -O0"));
    act(ue.actEdtText);
    // The makefile is regenerated without saving, so the new text must come from the edited
    // in-memory option set.
    edit(t, "-g -O1 -DEDITED");

    GuiFixture.selectTab(ue, ue.targetSetEdit);
    select(tt, find(tt, "hello@"));
    act(ue.actGenMake);
    String s = new String(Files.readAllBytes(mk.toPath()));
    assertTrue(s, s.contains("-g -O1 -DEDITED") && !s.contains("-g -O0"));
  }
}
