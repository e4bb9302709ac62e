/*
 * Exercises the PathSet tab on a copy of the example; there is no @Before, so each test calls open
 * first, which also clears the recorded dialogs so the final check sees only this test's. The
 * local act selects a node by label prefix and runs an action on it. Results are checked in tree
 * labels and icons, in path resolution through the live PathSetExt, and in the file re-read after
 * Save.
 */
package dalneVik;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import telmeZo.Globals;
import telmeZo.GuiFixture;
import telmeZo.UserEnv;
import veldeLio.PathSetExt;

/** The PathSet tab on a copy of the example: its trees, its actions, Save. */
public class PathSetTreeTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private UserEnv ue;
  private DocTree t;

  @After public void tearDown() {
    GuiFixture.close(ue);
    Globals.gui = false;
  }

  private File open() throws Exception {
    File dir = GuiFixture.copyExample(tmp.getRoot());
    GuiFixture.dialogs.clear();
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    GuiFixture.selectTab(ue, ue.pathSetEdit);
    t = GuiFixture.tree(ue.pathSetEdit);
    return dir;
  }

  /** Selects the node whose label starts with label and performs the action on it. */
  private void act(String label, Action a) {
    DocNode n = GuiFixture.find(t, label);
    // Fails with the label as message when no node matches, instead of selecting null.
    assertNotNull(label, n);
    GuiFixture.select(t, n);
    GuiFixture.act(a);
  }

  @Test public void editsAreSavedAndResolved() throws Exception {
    File dir = open();
    // the example's trees, nested as in the file
    assertEquals("build::Built program", GuiFixture.find(t, "obj::Object").parent().getUserObject());
    assertNotNull(GuiFixture.find(t, "src::C sources"));

    // a new pathTree, renamed, with a new first location
    act("example", ue.actPathTreeNew);
    GuiFixture.act(ue.actEdtText);
    GuiFixture.edit(t, "gen", "Generated files");
    act("gen::", ue.actLocNew);
    GuiFixture.act(ue.actEdtText);
    GuiFixture.edit(t, "out", "", "");

    // an include of another PathSet: its trees resolve under the including tree, until deleted
    Files.write(new File(dir, "more.xml").toPath(), ("<pathSet name='more' description='m'>"
        + "<pathTree name='lib' description='Library'><path value='lib'/></pathTree></pathSet>").getBytes());
    act("build::Built", ue.actPathIncNew);
    GuiFixture.act(ue.actEdtText);
    GuiFixture.edit(t, "", "more.xml", "", "More");
    PathSetExt ps = ue.execEnv.pathSet;
    // The included tree resolves under the including tree, joined with the platform separator,
    // giving build/lib on Unix.
    assertEquals("build" + File.separator + "lib", ps.getPath("lib"));
    act("::more.xml", ue.actDelete);
    // Deleting the include makes lib unresolvable and removes its node.
    assertNull(ps.getPath("lib"));
    assertNull(GuiFixture.find(t, "::more.xml"));

    assertTrue(ue.pathSetEdit.isDirty());
    GuiFixture.act(ue.actSave);
    assertFalse(ue.pathSetEdit.isDirty());

    // Re-reading the saved file shows gen as the first tree with location out, obj still under
    // build, and no pathInc left in the tree at index 2.
    PathSetExt back = PathSetExt.read(ue.execEnv, new File(dir, "pathSet.xml"));
    assertEquals("gen", ((telreBex.PathTree) back.getPathTree().get(0)).getName());
    assertEquals("out", back.getPath("gen"));
    assertEquals("build" + File.separator + "obj", back.getPath("obj"));
    assertEquals(0, ((telreBex.PathTree) back.getPathTree().get(2)).getPathInc().size());
    assertTrue(GuiFixture.dialogs.toString(), GuiFixture.dialogs.isEmpty());
  }

  @Test public void flipTurnsLocationsAbsoluteAndBack() throws Exception {
    File dir = open();
    // build/ does not exist: error icon, no flip
    DocNode build = GuiFixture.find(t, "build::::");
    GuiFixture.select(t, build);
    assertSame(ue.is.locErr, build.icon());
    assertFalse(ue.actFlipAbsRel.isEnabled());

    // Flipping src gives its canonical absolute path as label and resolved value; flipping again
    // restores the relative src.
    String abs = new File(dir, "src").getCanonicalPath();
    act("src::::", ue.actFlipAbsRel);
    assertSame(ue.is.locAbs, GuiFixture.find(t, abs + "::").icon());
    assertEquals(abs, ue.execEnv.pathSet.getPath("src"));
    act(abs + "::", ue.actFlipAbsRel);
    assertSame(ue.is.locRel, GuiFixture.find(t, "src::::").icon());
    assertEquals("src", ue.execEnv.pathSet.getPath("src"));
  }
}
