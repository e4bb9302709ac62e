/*
 * Drives MainApp's command-line options end to end: each test copies the example suite into a
 * fresh temporary folder, edits its documents as text where a case needs an altered or broken
 * input, runs a batch job through Batch.run and checks the exit code, the printed output and the
 * files written. One test starts the editor with -c instead and inspects the open UserEnv window.
 * Static state a GUI start leaves behind is reset after each test, so the order the tests run in
 * does not matter.
 */
package telmeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Command-line jobs beyond -l and -g, run as a user runs them on a copy of the example. */
public class MainAppTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File dir;

  @Before public void setUp() throws Exception {
    // Each test works on its own copy, so the edits below never reach another test.
    dir = GuiFixture.copyExample(tmp.getRoot());
  }

  @After public void tearDown() {
    // Closes every UserEnv frame still open and clears the static chooser answer and gui flag;
    // these outlive the test and would otherwise carry into the next test run in this JVM.
    for (Frame f : Frame.getFrames()) if (f instanceof UserEnv) GuiFixture.close((UserEnv) f);
    GuiFixture.chooserFile = null;
    Globals.gui = false;
  }

  private String read(String name) throws Exception {
    return new String(Files.readAllBytes(new File(dir, name).toPath()));
  }

  private void replace(String name, String from, String to) throws Exception {
    // String.replace changes every occurrence and leaves the file as it was when from is absent,
    // so a test relying on an edit has to see its effect in the output.
    Files.write(new File(dir, name).toPath(), read(name).replace(from, to).getBytes());
  }

  @Test public void cfgGeneratesForTheOtherConfigDefWithTheIniItsReferenceNames() throws Exception {
    // From another folder: the reference "bsb.ini" is found beside release.xml, not here.
    File out = tmp.newFolder("out");
    // Runs from the out subfolder, so the makefile is written there and its source paths are
    // relative to it, as the ../src/main.c check expects.
    Batch b = Batch.run(out, "-g", "-cfg", "../release.xml");
    assertEquals(b.toString(), 0, b.exit);
    String mak = new String(Files.readAllBytes(new File(out, "release.mak").toPath()));
    assertTrue(mak, mak.contains("DEBUG = 0") && mak.contains("-O2") && mak.contains("../src/main.c"));
    assertFalse(new File(out, "bsb.mak").exists());
  }

  @Test public void cChoosesTheConfigDefTheEditorOpensWith() throws Exception {
    GuiFixture.watchDialogs();
    // The chooser is answered with release.xml before the start, so the ConfigDef dialog the
    // editor raises picks that file without a user.
    GuiFixture.chooserFile = new File(dir, "release.xml");
    MainApp.main(new String[] {"-ini", new File(dir, "bsb.ini").getPath(), "-c"});
    UserEnv ue = null;
    // The last UserEnv frame found is the one checked; if none opened, ue stays null and the later
    // assertions fail.
    for (Frame f : Frame.getFrames()) if (f instanceof UserEnv) ue = (UserEnv) f;
    assertTrue(GuiFixture.dialogs.contains("Select Config definition"));
    assertEquals("release.xml", ue.execEnv.configDef.getCurFile().getName());
    assertTrue(ue.execEnv.makefileName, ue.execEnv.makefileName.endsWith("release.mak"));
  }

  @Test public void testsPrintsItsNotice() throws Exception {
    Batch b = Batch.run(dir, "-tests");
    assertEquals(0, b.exit);
    assertTrue(b.out, b.out.contains("NO TESTS CURRENTLY"));
  }

  @Test public void wrongOptionMissingValueOrUnknownVarGiveUsageAndExitMinusOne() throws Exception {
    // Three failing forms: an unknown option, -ini with no value after it, and -var with a value
    // it does not know.
    for (String[] args : new String[][] {{"-l", "-q"}, {"-l", "-ini"}, {"-l", "-var", "some"}}) {
      Batch b = Batch.run(dir, args);
      // 255 is -1 taken as an unsigned byte, the exit code these starts are expected to end with.
      assertEquals(b.toString(), 255, b.exit);
      assertTrue(b.out, b.out.contains("command line options:") && !b.out.contains("hello"));
    }
  }

  @Test public void errReportsOriginStackTraceAndExternalsAsAsked() throws Exception {
    // Points the link step at a tool name absent from the ToolSet, so generation fails in the tool
    // lookup.
    replace("targetSet.xml", "tool=\"link\"", "tool=\"nolink\"");
    // Mode a prints the problem's class and the method it came from; mode e, next, prints the
    // message alone.
    Batch b = Batch.run(dir, "-g", "-err", "a");
    assertTrue(b.out, b.out.contains("Tool <nolink> not found")
        && b.out.contains("dorsaTra.Problem") && b.out.contains("in: veldeLio.ToolSetExt.getTool"));
    b = Batch.run(dir, "-g", "-err", "e");
    assertTrue(b.out, b.out.contains("Tool <nolink> not found") && !b.out.contains("dorsaTra.Problem"));
    // Dropping the closing tag makes optionSet.xml unparsable, so the error now wraps the parser's
    // exception; mode el asks for that external and both stack traces.
    replace("optionSet.xml", "</optionSet>", "");
    b = Batch.run(dir, "-l", "-err", "el");
    assertTrue(b.out, b.out.contains("Can't read OptionSet")
        && b.out.contains("dorsaTra.External (from: nu.xom.ParsingException)")
        && b.out.contains("Stack Trace:") && b.out.contains("Stack Trace of External:"));
  }

  @Test public void errXStopsAtTheFirstError() throws Exception {
    // A reference to a missing .ini is an error the run reports and goes past, so the list still
    // prints and the exit code is 0.
    replace("release.xml", "reference=\"bsb.ini\"", "reference=\"missing.ini\"");
    Batch b = Batch.run(dir, "-l", "-cfg", "release.xml");
    assertEquals(b.toString(), 0, b.exit);
    assertTrue(b.out, b.out.contains("invalid reference <missing.ini>") && b.out.contains("hello"));
    // With -err x the same error ends the run at once with 255, before any target is listed.
    b = Batch.run(dir, "-l", "-cfg", "release.xml", "-err", "x");
    assertEquals(b.toString(), 255, b.exit);
    assertTrue(b.out, b.out.contains("invalid reference <missing.ini>") && !b.out.contains("hello"));
  }

  @Test public void cfgWithoutReferenceAndUnreadableIniReportsIt() throws Exception {
    // No reference and a settings file cut short: the run must name the ConfigDef without settings
    // instead of failing on a null.
    replace("release.xml", "reference=\"bsb.ini\"", "reference=\"none\"");
    replace("bsb.ini", "</settings>", "");
    Batch b = Batch.run(dir, "-l", "-cfg", "release.xml");
    assertEquals(b.toString(), 0, b.exit);
    assertTrue(b.out, b.out.contains("no settings for ConfigDef <release.xml>") && !b.out.contains("NullPointer"));
  }

  @Test public void rpt1ReportsEachDocumentRead() throws Exception {
    Batch b = Batch.run(dir, "-l", "-rpt", "1");
    assertTrue(b.out, b.out.contains("Reading ConfigSet: ") && b.out.contains("Reading ToolSet: "));
    b = Batch.run(dir, "-l");
    assertFalse(b.out, b.out.contains("Reading"));
  }

  @Test public void valChecksEachDocumentAgainstTheShippedDtd() throws Exception {
    // The path is relative to the JVM's working folder, so this test expects to run from the
    // project root.
    Files.copy(new File("src/main/resources/telreBex/bsbDocs.dtd").toPath(), new File(dir, "bsbDocs.dtd").toPath());
    for (File f : dir.listFiles()) {
      String name = f.getName();
      if (!name.endsWith(".xml") && !name.endsWith(".ini")) continue;
      // Captures the first element name after the declaration's closing ?>, the root the DOCTYPE
      // must name; for a file whose declaration is followed by <targetSet name=...>, root becomes
      // targetSet.
      String root = read(name).replaceAll("(?s).*?\\?>\\s*<(\\w+).*", "$1");
      replace(name, "?>", "?>\n<!DOCTYPE " + root + " SYSTEM \"bsbDocs.dtd\">");
    }
    Batch b = Batch.run(dir, "-g", "-val");
    assertEquals(b.toString(), 0, b.exit);
    assertFalse(b.out, b.out.toLowerCase().contains("error"));
    assertTrue(new File(dir, "bsb.mak").exists());
    // An attribute the DTD does not declare must now fail validation and stop the listing.
    replace("toolSet.xml", "<tool name=\"cc\"", "<tool colour=\"red\" name=\"cc\"");
    b = Batch.run(dir, "-l", "-val");
    assertTrue(b.out, b.out.contains("Document validation error")
        && b.out.contains("Attribute \"colour\" must be declared for element type \"tool\"") && !b.out.contains("hello"));
  }

  @Test public void nocanonicalCompactsPathsWithoutResolvingLinks() throws Exception {
    File out = tmp.newFolder("out");
    Batch.run(out, "-ini", "../bsb.ini", "-g", "-out", "can.mak");
    Batch.run(out, "-ini", "../bsb.ini", "-g", "-nocanonical", "-out", "nocan.mak");
    String can = new String(Files.readAllBytes(new File(out, "can.mak").toPath()));
    assertTrue(can, can.contains("../src/main.c"));
    assertEquals(can, new String(Files.readAllBytes(new File(out, "nocan.mak").toPath())));
    // A linked source folder keeps its own name only without canonical paths.
    Path src = new File(dir, "src").toPath();
    Files.move(src, new File(dir, "realsrc").toPath());
    // The link target is relative and resolves against dir, the link's own folder, so src points
    // at realsrc.
    Files.createSymbolicLink(src, new File("realsrc").toPath());
    Batch.run(out, "-ini", "../bsb.ini", "-g", "-out", "can.mak");
    Batch.run(out, "-ini", "../bsb.ini", "-g", "-nocanonical", "-out", "nocan.mak");
    // Canonical paths resolve the link to its target; -nocanonical keeps the folder name as
    // written.
    assertTrue(new String(Files.readAllBytes(new File(out, "can.mak").toPath())).contains("../realsrc/main.c"));
    assertTrue(new String(Files.readAllBytes(new File(out, "nocan.mak").toPath())).contains("../src/main.c"));
  }
}
