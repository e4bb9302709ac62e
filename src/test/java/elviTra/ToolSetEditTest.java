/*
 * Edits the ToolSet tab of a fresh copy of the example suite: preamble sets, preambles, tools,
 * commands, supports, args, modifiers and flags are added relative to the selected node, edited
 * through their columns or deleted, then saved to toolSet.xml. Each check outlines XPath
 * selections with TargetSetEditTest.saved. Other checks confirm that references absent from the
 * PathSet or ToolSet survive an edit, and that the last item of a set, tool or ToolSet cannot be
 * deleted.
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
import java.nio.file.Path;

import javax.swing.Action;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ToolSet tab: new elements, column edits, delete and Save. */
public class ToolSetEditTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File dir;
  private UserEnv ue;
  private DocTree t;

  @Before public void setUp() throws Exception {
    dir = GuiFixture.copyExample(tmp.getRoot());
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    GuiFixture.selectTab(ue, ue.toolSetEdit);
    t = tree(ue.toolSetEdit);
    GuiFixture.dialogs.clear();
  }

  @After public void tearDown() {
    GuiFixture.close(ue);
  }

  /** Saves, then outlines what xpath selects in the saved file (see TargetSetEditTest.saved). */
  private String saved(String xpath) throws Exception {
    assertTrue("Save enabled after a change", ue.actSave.isEnabled());
    act(ue.actSave);
    assertFalse(ue.actSave.isEnabled());
    // Save must raise no dialog here, so an error during save fails the test.
    assertEquals("[]", GuiFixture.dialogs.toString());
    return TargetSetEditTest.saved(new File(dir, "toolSet.xml"), xpath);
  }

  private void perform(String node, Action a) {
    select(t, find(t, node));
    assertTrue(a.getValue(Action.NAME) + " on " + node, a.isEnabled());
    act(a);
  }

  @Test public void newElementsLandWhereSelected() throws Exception {
    perform("gcc", ue.actPreamblesNew);                  // first set
    perform("Shell commands::", ue.actPreamblesNew);     // after it
    perform("Shell commands::", ue.actPreambleNew);      // first preamble
    perform("BSB_ECHO", ue.actPreambleNew);              // after BSB_ECHO
    perform("gcc", ue.actToolNew);                       // first tool
    // Tools end up as new, cc, new, link, which the first assertion reads back as "tool cc tool
    // link".
    perform("cc::", ue.actToolNew);                      // after cc
    perform("cc::", ue.actCommandNew);                   // first command
    perform("compile::", ue.actSupportsNew);             // first supports
    perform("cflags::", ue.actSupportsNew);              // after cflags
    perform("compile::", ue.actArgsNew);                 // first args, after the supports
    perform("[dest_dir]::", ue.actArgsNew);              // after [dest_dir]
    perform("mkdir::", ue.actCmdModNew);
    perform("::gcc::", ue.actFlagNew);
    // Preamble set descriptions come before tool names in the file, so the union lists the two new
    // sets around Shell commands, followed by the tools.
    assertEquals("Preamble Set Description Shell commands Preamble Set Description tool cc tool link",
        saved("/toolSet/preambles/@description | /toolSet/tool/@name"));
    String exec = "executable(pathRef=pathRef,path=path)";
    String cmd = "command(name=command,description=description,require=){" + exec + "}";
    // A command in a newly created tool has an executable with an empty toolRef, unlike the new
    // command added to cc, so the two expected strings differ only in that attribute.
    String toolCmd = cmd.replace("path=path", "path=path,toolRef=");
    String supports = "supports(option=Option,flag=flag,require=require)";
    String args = "args(template=arguments,require=require)";
    // Shell commands holds new, BSB_REMOVE, BSB_ECHO, new, BSB_MKDIR; in cc the new command comes
    // first, mkdir gets its modifier and an args after [dest_dir], and compile gets a flag on its
    // executable plus supports before and after cflags.
    assertEquals("-Preamble- BSB_REMOVE = rm -f BSB_ECHO = echo -Preamble- BSB_MKDIR = mkdir -p"
        + " tool(name=tool,description=Tool Description){" + toolCmd + "}"
        + " tool(name=cc,description=Compile each C file to an object file){" + cmd
        + " command(name=mkdir,description=Make the object folder,modifier=-modify-){"
        + "executable(path=$(BSB_MKDIR)) args(template=[dest_dir]) " + args + "}"
        + " command(name=compile,description=Compile one C file){executable(path=gcc){"
        + "flag(valueRef=value reference,value=value,require=require)} " + supports
        + " supports(option=cflags,flag=) " + supports + " " + args
        + " args(template=-c [cflags] [source] -o [dest])}}",
        TargetSetEditTest.saved(new File(dir, "toolSet.xml"),
            "//preambles[2]/preamble/text() | /toolSet/tool[position() < 3]"));
  }

  @Test public void editColumns() throws Exception {
    perform("Shell commands::", ue.actEdtText);
    edit(t, "Shell", "UNIX");
    perform("BSB_ECHO = echo", ue.actEdtText);
    edit(t, "BSB_ECHO = printf");
    perform("link::Link the object", ue.actEdtText);
    edit(t, "ld", "Linker");
    // the editor shows the require before the description
    perform("compile::", ue.actEdtText);
    edit(t, "cc1", "DEBUG", "Compile");
    perform("::gcc::", ue.actEdtText);
    edit(t, "gcc-12");
    perform("cflags::", ue.actEdtText);
    // null keeps the option column at cflags, so only the flag and require change.
    edit(t, null, "-O", "DEBUG");
    perform("[dest_dir]::", ue.actEdtText);
    edit(t, "-p [dest_dir]", "UNIX");
    perform("::$(BSB_MKDIR)::", ue.actFlagNew);
    perform("value reference::", ue.actEdtText);
    edit(t, "v", "DEBUG");
    perform("mkdir::", ue.actCmdModNew);
    perform("-modify-", ue.actEdtText);
    edit(t, "@");
    // The edited executable picks up empty pathRef and toolRef attributes, while the untouched ld
    // tool keeps singleRun=true and its link command exactly as in the file.
    assertEquals("preambles(description=Shell,require=UNIX){preamble preamble preamble} BSB_ECHO = printf"
        + " command(name=mkdir,description=Make the object folder,modifier=@){executable(path=$(BSB_MKDIR)){"
        + "flag(valueRef=value reference,value=v,require=DEBUG)} args(template=-p [dest_dir],require=UNIX)}"
        + " command(name=cc1,description=Compile,require=DEBUG){executable(pathRef=,path=gcc-12,toolRef=)"
        + " supports(option=cflags,flag=-O,require=DEBUG) args(template=-c [cflags] [source] -o [dest])}"
        + " tool(name=ld,description=Linker,singleRun=true){command(name=link,description=Link the program){"
        + "executable(path=gcc) args(template=-o [dest] [source*])}}",
        saved("//preambles | //preamble[2]/text() | //command[@name!='link'] | //tool[@name='ld']"));
    // an empty modifier removes it
    perform("@", ue.actEdtText);
    edit(t, "");
    // With no modifier attribute left anywhere, the selection is empty and the outline is "".
    assertEquals("", saved("//@modifier"));
  }

  @Test public void editKeepsReferencesMissingFromTheLists() throws Exception {
    // a new tool's executable refers to the path "pathRef", which the PathSet does not name
    perform("gcc", ue.actToolNew);
    perform("pathRef::", ue.actEdtText);
    edit(t, "cc");
    assertEquals("executable(pathRef=pathRef,path=cc,toolRef=)",
        saved("/toolSet/tool[1]/command/executable"));
    // and one that names a tool the ToolSet lacks keeps it
    GuiFixture.close(ue);
    Path f = new File(dir, "toolSet.xml").toPath();
    // String.replace changes every path="gcc" in the file, so each such executable now refers to
    // the tool ld.
    Files.write(f, new String(Files.readAllBytes(f)).replace("path=\"gcc\"", "path=\"gcc\" toolRef=\"ld\"").getBytes());
    ue = GuiFixture.open(new File(dir, "bsb.ini"));
    GuiFixture.selectTab(ue, ue.toolSetEdit);
    t = tree(ue.toolSetEdit);
    perform("::gcc::ld", ue.actEdtText);
    edit(t, "gcc-12");
    // The toolRef to ld survives the edit even though no tool of that name exists.
    assertEquals("executable(pathRef=,path=gcc-12,toolRef=ld)", saved("//command[@name='compile']/executable"));
  }

  @Test public void deleteElements() throws Exception {
    perform("BSB_ECHO", ue.actDelete);
    perform("gcc", ue.actPreamblesNew);
    select(t, find(t, "Preamble"));
    // The new set holds a single preamble, so Delete stays off for it.
    assertFalse("the last preamble of a set cannot be deleted", ue.actDelete.isEnabled());
    perform("Preamble Set Description::", ue.actDelete);
    perform("cflags::", ue.actDelete);
    perform("[dest_dir]::", ue.actDelete);
    perform("compile::", ue.actCmdModNew);
    perform("-modify-", ue.actDelete);
    perform("::gcc::", ue.actFlagNew);
    perform("value reference::", ue.actDelete);
    perform("mkdir::", ue.actDelete);
    select(t, find(t, "compile::"));
    assertFalse("the last command of a tool cannot be deleted", ue.actDelete.isEnabled());
    perform("link::Link the object", ue.actDelete);
    select(t, find(t, "cc::"));
    assertFalse("the last tool cannot be deleted", ue.actDelete.isEnabled());
    // What remains is the Shell commands set without BSB_ECHO, and cc with only its compile
    // command, whose flag, supports and extra args were deleted.
    assertEquals("preambles(description=Shell commands){preamble preamble}"
        + " tool(name=cc,description=Compile each C file to an object file){"
        + "command(name=compile,description=Compile one C file){executable(path=gcc)"
        + " args(template=-c [cflags] [source] -o [dest])}}",
        saved("/toolSet/*"));
  }
}
