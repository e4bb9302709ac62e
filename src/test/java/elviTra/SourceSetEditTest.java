/*
 * Edits the SourceSet tab of a fresh copy of the example suite through its tool bar actions and
 * checks sourceSet.xml as saved, outlined by TargetSetEditTest.saved. Each check saves first and
 * asserts that no dialog appeared during the test.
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

import telmeZo.GuiFixture;
import telmeZo.UserEnv;

import java.io.File;

import javax.swing.Action;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The SourceSet tab: new sources, edit and delete a source, Save. */
public class SourceSetEditTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File dir;
  private UserEnv ue;
  private DocTree t;

  @Before public void setUp() throws Exception {
    dir = GuiFixture.copyExample(tmp.getRoot());
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    GuiFixture.selectTab(ue, ue.sourceSetEdit);
    t = tree(ue.sourceSetEdit);
    // dialogs is a static list shared by every test, so it is cleared here so that the empty-list
    // check in savedSources sees only this test's dialogs.
    GuiFixture.dialogs.clear();
  }

  @After public void tearDown() {
    GuiFixture.close(ue);
  }

  /** Saves, then outlines the sources of the saved file (see TargetSetEditTest.saved). */
  private String savedSources() throws Exception {
    assertTrue("Save enabled after a change", ue.actSave.isEnabled());
    act(ue.actSave);
    // A save that went through leaves nothing changed, so Save turns off; an error shown to the
    // user would also appear in dialogs.
    assertFalse(ue.actSave.isEnabled());
    assertEquals("[]", GuiFixture.dialogs.toString());
    return TargetSetEditTest.saved(new File(dir, "sourceSet.xml"), "//source");
  }

  private void perform(String node, Action a) {
    select(t, find(t, node));
    assertTrue(a.getValue(Action.NAME) + " on " + node, a.isEnabled());
    act(a);
  }

  @Test public void newSourcesLandWhereSelected() throws Exception {
    perform("hello", ue.actSourceFilesNew);   // first source
    perform("main@", ue.actSourceFilesNew);   // after main
    // A new source gets placeholder name and require values and an empty localFlags; the first
    // lands before main and the second right after main, ahead of greet.
    String s = "source(name=name,require=require,localFlags=)";
    assertEquals(s + " source(name=main) " + s + " source(name=greet)", savedSources());
  }

  @Test public void editAndDeleteSource() throws Exception {
    // the editor shows the local flags before the require
    perform("main@", ue.actEdtText);
    // The three fields are name, local flags and require, which is why DEBUG ends up as require in
    // the saved source.
    GuiFixture.edit(t, "hello", "-O", "DEBUG");
    perform("greet@", ue.actDelete);
    assertEquals("source(name=hello,require=DEBUG,localFlags=-O)", savedSources());
    // the export folder the tree added follows the source folders
    assertEquals("srcDir(pathRef=src) expDir",
        TargetSetEditTest.saved(new File(dir, "sourceSet.xml"), "//sourceDirs/*"));
  }
}
