/*
 * Drives the editor window through GuiFixture: each test copies the example suite, opens its
 * bsb.ini in a UserEnv and works it through actions, menu clicks and tree selections, the UI steps
 * running on the event thread via edt. Dialogs are answered from GuiFixture's static answer and
 * chooser file and recorded in its dialogs list, which the assertions read. quitApp ends the JVM,
 * so its answered cases run in a child JVM through QuitMain and are read back from its exit code
 * and output.
 */
package telmeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static telmeZo.GuiFixture.act;
import static telmeZo.GuiFixture.edt;
import static telmeZo.GuiFixture.find;
import static telmeZo.GuiFixture.select;
import static telmeZo.GuiFixture.tree;

import dalneVik.DocNode;
import dalneVik.DocTree;

import galveNo.IconServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window: start, and the File, View, Options and Help menus. */
public class UserEnvTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private UserEnv ue;

  /**
   * Resets every static the tests change, so the answer goes back to cancel and the error flags to
   * off before the next test.
   */
  @After public void tearDown() {
    GuiFixture.close(ue);
    GuiFixture.chooserFile = null;
    GuiFixture.answer = JOptionPane.CANCEL_OPTION;
    GuiFixture.dialogs.clear();
    Globals.verboseExAll = Globals.verboseExExt = Globals.stackTraceLong = Globals.earlyExit = false;
  }

  private File open() throws Exception {
    File dir = GuiFixture.copyExample(tmp.getRoot());
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    // Dialogs raised while opening are dropped, so the tests count only those their own steps
    // raise.
    GuiFixture.dialogs.clear();
    return dir;
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()));
  }

  /** Clicks the menu item with this text, as a user does. */
  private void click(String text) {
    JMenuItem mi = item(ue.mbMain, text);
    assertNotNull(text, mi);
    // doClick runs the item's action listeners, so it goes through edt like any other UI step.
    edt(() -> mi.doClick());
  }

  private static JMenuItem item(Container c, String text) {
    // A JMenu keeps its items in a popup, so its children are read through getMenuComponents; the
    // search goes depth first and returns the first item with exactly this text, or null.
    Component[] cs = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
    for (Component k : cs) {
      if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) return (JMenuItem) k;
      if (k instanceof JMenu) {
        JMenuItem mi = item((JMenu) k, text);
        if (mi != null) return mi;
      }
    }
    return null;
  }

  private void newGroup() {
    GuiFixture.selectTab(ue, ue.configSetEdit);
    DocTree t = tree(ue.configSetEdit);
    select(t, t.getRoot());
    // Adds a property group under the ConfigSet root, a change the saved file later shows as
    // Property Group.
    act(ue.actPropertyGroupNew);
  }

  @Test public void startShowsOneTreeTabPerDocumentMenusAndToolBar() throws Exception {
    File dir = open();
    assertEquals(8, ue.tbpMain.getTabCount());
    for (int i = 0; i < 8; i++) {
      DocTree t = tree((Container) ue.tbpMain.getComponentAt(i));
      assertNotNull(ue.tbpMain.getTitleAt(i), t);
      assertNotNull(ue.tbpMain.getTitleAt(i), t.getRoot().content());
    }
    assertEquals("example", tree(ue.configSetEdit).getRoot().getUserObject());
    String[] menus = new String[5];
    // getMenu returns null for a bar entry that is not a JMenu, so only real menus fill the array.
    for (int i = 0, m = 0; i < ue.mbMain.getMenuCount(); i++)
      if (ue.mbMain.getMenu(i) != null) menus[m++] = ue.mbMain.getMenu(i).getText();
    assertEquals("[File, Edit, View, Options, Help]", Arrays.toString(menus));
    assertTrue(ue.mbMain.getMenu(1).getItemCount() > 0);
    for (Action a : new Action[] {ue.actAppExit, ue.actOpen, ue.actSave, ue.actSaveAll, ue.actExpandAll,
        ue.actRefreshTree}) {
      boolean shown = false;
      // Each action must be bound to a toolbar button, matched by identity of the action.
      for (Component k : ue.tbMain.getComponents())
        shown |= k instanceof AbstractButton && ((AbstractButton) k).getAction() == a;
      assertTrue((String) a.getValue(Action.NAME), shown);
    }
    GuiFixture.close(ue);
    // without its file there is no SourceSet tab
    assertTrue(new File(dir, "sourceSet.xml").delete());
    // Reopened after the deletion, the window must drop that tab and leave sourceSetEdit null.
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    assertEquals(7, ue.tbpMain.getTabCount());
    assertNull(ue.sourceSetEdit);
  }

  /** Changes the ConfigSet and the settings. */
  private void changeTwo() {
    newGroup();
    GuiFixture.selectTab(ue, ue.settingsEdit);
    DocTree t = tree(ue.settingsEdit);
    select(t, find(t, "configDef.xml"));
    // Flips the configDef.xml entry of the settings between absolute and relative; the save below
    // expects its canonical path in bsb.ini.
    act(ue.actFlipAbsRel);
  }

  @Test public void saveAllEnabledOnlyWhileADocumentChanged() throws Exception {
    File dir = open();
    assertFalse(ue.actSaveAll.isEnabled());
    changeTwo();
    assertTrue(ue.actSaveAll.isEnabled());
    act(ue.actSaveAll);
    assertFalse(ue.actSaveAll.isEnabled());
    assertTrue(read(new File(dir, "configSet.xml")).contains("Property Group"));
    assertTrue(read(new File(dir, "bsb.ini")).contains(new File(dir, "configDef.xml").getCanonicalPath()));
  }

  @Test public void exitAsksOnceAndCancelStays() throws Exception {
    File dir = open();
    changeTwo();
    GuiFixture.answer = JOptionPane.CANCEL_OPTION;
    edt(() -> ue.quitApp());
    // Two changed documents give a single dialog naming both, not one per document.
    assertEquals(1, GuiFixture.dialogs.size());
    assertTrue(GuiFixture.dialogs.get(0), GuiFixture.dialogs.get(0).matches("(?s).*Settings.*ConfigSet.*"));
    assertTrue(ue.isDisplayable());
    // Cancel keeps the window open and writes nothing.
    assertFalse(read(new File(dir, "configSet.xml")).contains("Property Group"));
  }

  /** Runs QuitMain in a child JVM, on this display, and returns its exit code and output. */
  private static String quit(File dir, int answer) throws Exception {
    // Same Java and class path as this JVM; stderr is merged into the output read back.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), "telmeZo.QuitMain",
        new File(dir, "bsb.ini").getPath(), "" + answer).redirectErrorStream(true).start();
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    try (InputStream in = p.getInputStream()) {
      // The output is read to its end before waitFor, so the child can't stall on a full pipe.
      in.transferTo(bo);
    }
    return "exit " + p.waitFor() + ": " + bo.toString().trim();
  }

  @Test public void exitYesSavesAndNoDoesNot() throws Exception {
    File dir = GuiFixture.copyExample(tmp.newFolder("yes"));
    String out = quit(dir, JOptionPane.YES_OPTION);
    // Exit 0 rather than 3 shows quitApp ended the JVM itself; only the ConfigSet changed, so one
    // save dialog is printed.
    assertTrue(out, out.matches("exit 0: \\[Save Document: ConfigSet\\s+document has changed. Save\\?\\]"));
    assertTrue(read(new File(dir, "configSet.xml")).contains("Property Group"));
    dir = GuiFixture.copyExample(tmp.newFolder("no"));
    out = quit(dir, JOptionPane.NO_OPTION);
    assertTrue(out, out.startsWith("exit 0: [Save Document"));
    assertFalse(read(new File(dir, "configSet.xml")).contains("Property Group"));
  }

  @Test public void viewActsOnTheSelectedTabsTree() throws Exception {
    open();
    GuiFixture.selectTab(ue, ue.configSetEdit);
    DocTree t = tree(ue.configSetEdit);
    act(ue.actExpandAll);
    // The ConfigSet tree counts 7 rows fully expanded and 3 collapsed; expanding the build row
    // alone brings 6.
    assertEquals(7, t.getRowCount());
    act(ue.actCollapseAll);
    assertEquals(3, t.getRowCount());
    edt(() -> t.setSelectionRow(2));   // build, selected as a click does: not expanded
    act(ue.actExpand);
    assertEquals(6, t.getRowCount());
    edt(() -> ue.execEnv.configSet.setName("renamed"));
    act(ue.actRefreshTree);
    assertEquals("renamed", t.getRoot().getUserObject());
    // The refresh shows the new name and keeps the rows expanded as they were.
    assertEquals(6, t.getRowCount());
    // the settings tab's tree is not touched
    assertEquals(16, tree(ue.settingsEdit).getRowCount());
    // a refresh with the root collapsed keeps the tree answering selections
    edt(() -> t.collapseRow(0));
    act(ue.actRefreshTree);
    // After a refresh with the root collapsed, selecting a child must still reach the actions: the
    // new-group action ends disabled for this row.
    edt(() -> { t.expandRow(0); t.setSelectionRow(1); });
    assertFalse(ue.actPropertyGroupNew.isEnabled());
  }

  @Test public void optionsSetMakefileAndErrorDisplay() throws Exception {
    File dir = open();
    GuiFixture.chooserFile = new File(dir, "out.mak");
    click("Makefile ...");
    // The chosen makefile sets both the name, as an absolute path, and its folder.
    assertEquals(new File(dir, "out.mak").getAbsolutePath(), ue.execEnv.makefileName);
    assertEquals(dir.getAbsoluteFile(), ue.execEnv.makefileLoc);
    JMenuItem trace = item(ue.mbMain, "Long Stacktrace");
    // Long Stacktrace is enabled only while Verbose all errors is on; the two verbose modes
    // exclude each other and Quiet clears both.
    assertFalse(trace.isEnabled());
    click("Verbose all errors");
    assertTrue(Globals.verboseExAll && !Globals.verboseExExt && trace.isEnabled());
    click("Long Stacktrace");
    assertTrue(Globals.stackTraceLong);
    click("Verbose externals");
    assertTrue(!Globals.verboseExAll && Globals.verboseExExt);
    click("Quiet");
    assertTrue(!Globals.verboseExAll && !Globals.verboseExExt && !trace.isEnabled());
    click("Early Exit");
    assertTrue(Globals.earlyExit);
  }

  @Test public void helpShowsDtdReleaseNotesAndVersion() throws Exception {
    open();
    click("DTD...");
    click("Release notes ...");
    click("About ...");
    // The three dialogs are checked in the order the items were clicked.
    assertEquals(3, GuiFixture.dialogs.size());
    assertTrue(GuiFixture.dialogs.get(0).matches("(?s).* Document Definition: .*<!ELEMENT targetSet .*"));
    assertTrue(GuiFixture.dialogs.get(1).matches("(?s).* release notes: .*Version 1\\.2\\.0 .*"));
    assertTrue(GuiFixture.dialogs.get(2), GuiFixture.dialogs.get(2).contains("Version 1.2.0"));
  }

  @Test public void aRowWithoutOwnIconShowsTheDefaultIcon() throws Exception {
    open();
    DocTree t = tree(ue.toolSetEdit);
    DefaultTreeCellRenderer r = (DefaultTreeCellRenderer) t.getCellRenderer();
    edt(() -> {
      // The root is rendered first, so the plain node's call must replace the icon left from that
      // row rather than keep it.
      r.getTreeCellRendererComponent(t, t.getRoot(), false, true, false, 0, false);
      r.getTreeCellRendererComponent(t, new DocNode("plain", null), false, false, true, 1, false);
      assertEquals(r.getDefaultLeafIcon(), r.getIcon());
    });
  }

  @Test public void iconMixDrawsTheOverlayOnACopyOfTheIcon() throws Exception {
    BufferedImage red = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
    // A 2x2 image, black but for one red pixel at (1,1).
    red.setRGB(1, 1, 0xff0000);
    ByteArrayOutputStream gif = new ByteArrayOutputStream();
    ImageIO.write(red, "gif", gif);
    // a toolkit image, as IconServer loads them
    IconServer is = new IconServer();
    // Toolkit images may still be loading when handed over, unlike the BufferedImage they were
    // encoded from.
    ImageIcon mixed = (ImageIcon) is.mix(is.none, Toolkit.getDefaultToolkit().createImage(gif.toByteArray()));
    assertEquals(16, mixed.getIconWidth());
    // 0xffff0000 is that red pixel with full alpha; the result must be a BufferedImage 16 wide.
    assertEquals(0xffff0000, ((BufferedImage) mixed.getImage()).getRGB(1, 1));
  }
}
