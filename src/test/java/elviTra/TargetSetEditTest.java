/*
 * Edits the TargetSet tab of a fresh copy of the example suite: new elements are placed relative
 * to the selected node, then column edits, deletes, Save and makefile generation follow. Results
 * are checked by outlining XPath selections of the saved targetSet.xml as one string per test. The
 * static saved(File, String) helper also serves the SourceSet and ToolSet tests. Static state in
 * GuiFixture (dialogs, input) is reset around each test so answers from one test do not reach
 * another.
 */
package elviTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telmeZo.GuiFixture.act;
import static telmeZo.GuiFixture.edit;
import static telmeZo.GuiFixture.find;
import static telmeZo.GuiFixture.select;
import static telmeZo.GuiFixture.tree;

import dalneVik.DocTree;

import telmeZo.GuiFixture;
import telmeZo.UserEnv;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Nodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The TargetSet tab: new elements, column edits, delete, Save and Generate. */
public class TargetSetEditTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File dir;
  private UserEnv ue;
  private DocTree t;

  @Before public void setUp() throws Exception {
    dir = GuiFixture.copyExample(tmp.getRoot());
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    GuiFixture.selectTab(ue, ue.targetSetEdit);
    t = tree(ue.targetSetEdit);
    GuiFixture.dialogs.clear();
  }

  @After public void tearDown() {
    GuiFixture.close(ue);
    // input answers every input dialog the watcher sees, so it must not stay set for later tests.
    GuiFixture.input = null;
  }

  /**
   * The nodes that xpath selects in the saved file f: attributes as their values, elements as
   * name(attribute=value,...){children}.
   */
  static String saved(File f, String xpath) throws Exception {
    // Each selected node is outlined and the results are joined with single spaces; a selection
    // with no nodes gives "".
    Nodes ns = new Builder().build(f).query(xpath);
    String s = "";
    for (int i = 0; i < ns.size(); i++) s += " " + outline(ns.get(i));
    return s.trim();
  }

  private static String outline(Node n) {
    // Attributes and text nodes give just their value, which is how XPath picks such as @name or
    // text() turn into plain words.
    if (!(n instanceof Element)) return n.getValue();
    Element e = (Element) n;
    String a = "", k = "";
    for (int i = 0; i < e.getAttributeCount(); i++)
      a += "," + e.getAttribute(i).getLocalName() + "=" + e.getAttribute(i).getValue();
    for (int i = 0; i < e.getChildElements().size(); i++)
      k += " " + outline(e.getChildElements().get(i));
    // The leading comma or space is cut off each part, and empty parts are left out, so
    // <targetPath pathRef="build"/> becomes targetPath(pathRef=build) and an element with neither
    // attributes nor child elements, such as settings, is its bare name; text inside elements is
    // not shown.
    return e.getLocalName() + (a.isEmpty() ? "" : "(" + a.substring(1) + ")")
        + (k.isEmpty() ? "" : "{" + k.substring(1) + "}");
  }

  private String saved(String xpath) throws Exception {
    assertTrue("Save enabled after a change", ue.actSave.isEnabled());
    act(ue.actSave);
    // Save turning off again shows that the save completed and left nothing changed.
    assertFalse(ue.actSave.isEnabled());
    return saved(new File(dir, "targetSet.xml"), xpath);
  }

  private void perform(String node, Action a) {
    select(t, find(t, node));
    assertTrue(a.getValue(Action.NAME) + " on " + node, a.isEnabled());
    act(a);
  }

  @Test public void newElementsLandWhereSelected() throws Exception {
    perform("example", ue.actTargetIncNew);
    perform("example", ue.actTargetNew);                // first target
    perform("hello@", ue.actTargetNew);                 // after hello
    // The watcher hands "objects" to the input dialog that TargetRefNew opens; that single dialog
    // is what the last assertion records.
    GuiFixture.input = "objects";
    perform("hello@", ue.actTargetRefNew);
    perform("hello@", ue.actTargetDefNew);              // first definition, with a location
    perform("@link@@", ue.actLocNew);                   // first location
    perform("@link@@", ue.actTargetSourcesNew);         // first sources
    perform("o@@@objects@@", ue.actSourceFilesNew);
    // This definition goes inside the sources node, so it shows up in the outline as the def
    // nested in sources(target=objects,type=o).
    perform("o@@@objects@@", ue.actTargetDefNew);       // the definition of these sources
    String path = "targetPath(pathRef=pathref,path=path,require=require)";
    // A new definition carries placeholder type, tool and require, an empty localFlags and one new
    // targetPath, the same shape both times it appears below.
    String def = "targetDef(type=type,tool=tool,localFlags=,require=require){" + path + "}";
    assertEquals("#inc-targets target hello target objects",
        saved("//targetInc/@includeFile | /targetSet/target/@name"));
    // The file was already saved by the previous assertion, so the static saved is used here; the
    // private one would fail because Save is off.
    assertEquals("target(name=hello,description=The hello program){settings"
        + " targetRef(target=objects,require=) " + def + " targetDef(tool=link){" + path
        + " targetPath(pathRef=build) sources(type=type,localFlags=,require=require)"
        + " sources(target=objects,type=o){sourceFile(pathRef=pathref,path=path,localFlags=,"
        + "require=require) " + def + "}}}",
        saved(new File(dir, "targetSet.xml"), "//target[@name='hello']"));
    assertEquals("[Select Target: Available Targets]", GuiFixture.dialogs.toString());
  }

  @Test public void editColumns() throws Exception {
    perform("example", ue.actTargetIncNew);
    perform("#inc-targets", ue.actEdtText);
    // Fields for a target include are include file, require and description, in that order.
    edit(t, "#more.xml", "DEBUG", "more targets");
    perform("hello@", ue.actEdtText);
    // Renaming hello to hi changes its label, so later lookups use "hi@".
    edit(t, "hi", "DEBUG", "Greets");
    GuiFixture.input = "objects";
    perform("hi@", ue.actTargetRefNew);
    perform("objects@", ue.actEdtText);
    edit(t, "DEBUG");
    perform("@link@@", ue.actEdtText);
    edit(t, "exe", "-s", "UNIX");
    perform("build@@", ue.actEdtText);
    edit(t, "bin", "UNIX");
    // a known target name stays a target, anything else becomes a source set
    perform("o@@@objects@@", ue.actEdtText);
    edit(t, "obj", "sourceSet.xml[hello]", "-g", "DEBUG");
    perform("c@@sourceSet.xml@@@", ue.actSourceFilesNew);
    perform("pathref@path@@require", ue.actEdtText);
    edit(t, "main.c", "-O", "");
    perform("c@@sourceSet.xml@@@", ue.actEdtText);
    // "hi" names a known target, so these sources turn into a target reference (target=hi) with an
    // empty sourceSet, unlike the sources edited above.
    edit(t, "cc", "hi", "", "");
    assertEquals("targetInc(includeFile=#more.xml,includePath=,require=DEBUG,description=more targets)"
        + " target(name=hi,autoNamed=,require=DEBUG,description=Greets){settings"
        + " targetRef(target=objects,require=DEBUG) targetDef(type=exe,tool=link,localFlags=-s,require=UNIX){"
        + "targetPath(pathRef=build,path=bin,require=UNIX)"
        + " sources(type=obj,pathRef=,sourceSet=sourceSet.xml[hello],target=,localFlags=-g,require=DEBUG)}}",
        saved("//targetInc | //target[1]"));
    // target[2] holds the sources edited last, since the first target is hello, now renamed hi.
    assertEquals("sources(type=cc,sourceSet=,target=hi,localFlags=,require=){"   // pathRefs left out:
        + "sourceFile(path=main.c,localFlags=-O,require=)}",                     // the first offered
        saved(new File(dir, "targetSet.xml"), "//target[2]//sources").replaceAll("pathRef=\\w*,", ""));
    assertEquals("[Select Target: Available Targets]", GuiFixture.dialogs.toString());
  }

  @Test public void deleteElements() throws Exception {
    perform("example", ue.actTargetIncNew);
    GuiFixture.input = "objects";
    perform("hello@", ue.actTargetRefNew);
    perform("o@@@objects@@", ue.actSourceFilesNew);
    perform("o@@@objects@@", ue.actTargetDefNew);
    perform("#inc-targets", ue.actDelete);
    perform("objects@", ue.actDelete);
    perform("pathref@path@@require", ue.actDelete);
    perform("type@tool@@require", ue.actDelete);       // the definition under sources
    perform("build@@", ue.actDelete);
    // The include, the reference, the new source file, the nested definition and the build path
    // are gone, and //targetInc now selects nothing, so only the target remains in the outline.
    assertEquals("target(name=hello,description=The hello program){settings"
        + " targetDef(tool=link){sources(target=objects,type=o)}}",
        saved("//targetInc | //target[@name='hello']"));
    perform("o@@@objects@@", ue.actDelete);
    perform("@link@@", ue.actDelete);
    // This deletes the objects target, which leaves hello as the only one.
    perform("objects@@@", ue.actDelete);
    select(t, find(t, "hello@"));
    assertFalse("the last target cannot be deleted", ue.actDelete.isEnabled());
    // After the whole subtree has been cleared, hello keeps only its settings element.
    assertEquals("target(name=hello,description=The hello program){settings}",
        saved("//target"));
  }

  @Test public void generateWritesTheMakefile() throws Exception {
    File mk = new File(dir, "hello.mak");
    ue.execEnv.makefileName = mk.getAbsolutePath();   // as Options > Makefile ... sets it
    ue.execEnv.makefileLoc = dir;
    perform("hello@", ue.actGenMake);
    String s = new String(Files.readAllBytes(mk.toPath()));
    // The generated file must hold the header for target hello and a rule for build/hello, with no
    // dialog raised on the way.
    assertTrue(s, s.contains("# Target:    hello") && s.contains("build/hello:"));
    assertEquals("[]", GuiFixture.dialogs.toString());
  }
}
