/*
 * Opens the editor on a fresh copy of the example suite, drives the Settings tab by selecting tree
 * nodes by label prefix and running tool bar actions, then checks the in-memory state and what
 * Save writes into bsb.ini. The path history is read back from the saved file as text, so each
 * check covers what persists and not only what the tree shows. Every test gets its own temporary
 * copy, but the file chooser answer in GuiFixture is static and shared, which is why tearDown
 * clears it.
 */
package elviTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static telmeZo.GuiFixture.act;
import static telmeZo.GuiFixture.find;
import static telmeZo.GuiFixture.select;
import static telmeZo.GuiFixture.tree;

import dalneVik.DocTree;

import telmeZo.GuiFixture;
import telmeZo.UserEnv;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Settings tab: paths, their history, name and description, Open. */
public class SettingsEditTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File dir;
  private UserEnv ue;
  private DocTree t;

  @Before public void setUp() throws Exception {
    // Each test saves into its own copy; copyExample leaves out build output and .mak files.
    dir = GuiFixture.copyExample(tmp.getRoot());
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    GuiFixture.selectTab(ue, ue.settingsEdit);
    t = tree(ue.settingsEdit);
  }

  @After public void tearDown() {
    GuiFixture.close(ue);
    // chooserFile answers every file chooser the dialog watcher finds, so leaving it set would
    // pick a file in later tests.
    GuiFixture.chooserFile = null;
  }

  /** The ConfigDef entries of the saved .ini, in order. */
  private String configDefHist() throws Exception {
    String ini = new String(Files.readAllBytes(new File(dir, "bsb.ini").toPath()));
    ini = ini.substring(ini.indexOf("name=\"ConfigDef\""));
    // From the ConfigDef entry up to its first </path>, each line holding a pathHist is cut down
    // to its path attribute and whitespace collapses; lines with path="release.xml" and
    // path="configDef.xml" give "release.xml configDef.xml".
    return ini.substring(0, ini.indexOf("</path>")).replaceAll("[^\n]*<pathHist path=\"([^\"]*)\"[^\n]*", "$1")
        .replaceAll("\\s+", " ").replace("name=\"ConfigDef\"> ", "").trim();
  }

  private void save() {
    // Checking that Save is enabled first makes an action that never marked the document as
    // changed fail here, not later as a stale history.
    assertTrue("Save enabled after a change", ue.actSave.isEnabled());
    act(ue.actSave);
  }

  private void perform(String node, javax.swing.Action a) {
    select(t, find(t, node));
    assertTrue(a.getValue(javax.swing.Action.NAME) + " on " + node, a.isEnabled());
    act(a);
  }

  @Test public void changePathReloadsItsTabAndKeepsHistoryUnique() throws Exception {
    ConfigDefEdit before = ue.configDefEdit;
    GuiFixture.chooserFile = new File(dir, "release.xml");
    perform("configDef.xml", ue.actEdtDir);
    // A different ConfigDefEdit instance shows that the tab was rebuilt for the chosen file.
    assertNotSame(before, ue.configDefEdit);
    assertEquals("release.xml", ue.execEnv.configDef.getCurFile().getName());
    save();
    // release.xml was already in the history after configDef.xml, so this pair shows the chosen
    // path moved to the front with no second copy.
    assertEquals("release.xml configDef.xml", configDefHist());
  }

  @Test public void selectFromHistoryReloadsItsTab() throws Exception {
    perform("release.xml", ue.actSelDir);
    assertEquals("release.xml", ue.execEnv.configDef.getCurFile().getName());
    save();
    assertEquals("release.xml configDef.xml", configDefHist());
  }

  @Test public void flipAbsRelBothWays() throws Exception {
    perform("configDef.xml", ue.actFlipAbsRel);
    // The flipped entry is labelled with the canonical absolute path, so find can locate it by
    // that full string.
    String abs = new File(dir, "configDef.xml").getCanonicalPath();
    assertEquals(abs, find(t, abs).getUserObject());
    save();
    assertEquals(abs + " release.xml", configDefHist());
    // Flipping back restores the relative name in the same place, still ahead of release.xml.
    perform(abs, ue.actFlipAbsRel);
    save();
    assertEquals("configDef.xml release.xml", configDefHist());
  }

  @Test public void deleteHistoryEntry() throws Exception {
    perform("release.xml", ue.actDelete);
    save();
    assertEquals("configDef.xml", configDefHist());
  }

  @Test public void editNameAndDescription() throws Exception {
    perform("bsb.ini", ue.actEdtText);
    GuiFixture.edit(t, "renamed");
    perform("Example suite", ue.actEdtText);
    GuiFixture.edit(t, "new description");
    save();
    String ini = new String(Files.readAllBytes(new File(dir, "bsb.ini").toPath()));
    assertTrue(ini, ini.contains("name=\"renamed\""));
    assertTrue(ini, ini.contains("description=\"new description\""));
  }

  @Test public void openLoadsAnotherIni() throws Exception {
    File other = new File(dir, "other.ini");
    Files.copy(new File(dir, "bsb.ini").toPath(), other.toPath());
    GuiFixture.chooserFile = other;
    assertTrue(ue.actOpen.isEnabled());
    act(ue.actOpen);
    // The settings now point at other.ini in canonical form, and the first tab is titled with its
    // name without the extension.
    assertEquals(other.getCanonicalFile(), ue.execEnv.settings.getCurFile());
    assertEquals("other", ue.tbpMain.getTitleAt(0));
    assertFalse(ue.configSetEdit == null);
  }
}
