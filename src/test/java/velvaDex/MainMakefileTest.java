/*
 * Generates makefiles from the example suite through Batch runs of MainApp and checks their text,
 * after editing the suite's documents to reach each feature. Each test gets a fresh copy in an
 * example subfolder; gen runs a job and reads back the makefile, and replace edits a document and
 * fails when the text to replace is missing. Where make or gcc are on the PATH the generated
 * makefile is also run, and those steps are skipped otherwise.
 */
package velvaDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import telmeZo.Batch;
import telmeZo.GuiFixture;

/** Makefile generation through MainApp -g / -gen on a copy of the example suite. */
public class MainMakefileTest {

  /**
   * The expected text joins lines with the platform separator, the one the generated makefile is
   * checked to use.
   */
  private static final String NL = System.lineSeparator();

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File dir;

  @Before
  public void copy() throws Exception {
    dir = GuiFixture.copyExample(tmp.newFolder("example"));
  }

  private String gen(String makefile, String... args) throws Exception {
    Batch b = Batch.run(dir, args);
    assertEquals(b.toString(), 0, b.exit);
    return new String(Files.readAllBytes(new File(dir, makefile).toPath()));
  }

  private void write(String name, String text) throws Exception {
    Files.write(new File(dir, name).toPath(), text.getBytes());
  }

  private void replace(String name, String from, String to) throws Exception {
    String text = new String(Files.readAllBytes(new File(dir, name).toPath()));
    // Fails when the example changed and the edit would silently do nothing.
    assertTrue(name + " holds " + from, text.contains(from));
    write(name, text.replace(from, to));
  }

  /** A SourceSet document of two members, each with its own cflags. */
  public static final String MULTI = "<sourceSets>"
      + member("main", "1") + member("greet", "2") + "</sourceSets>";

  private static String member(String name, String part) {
    // Builds one member with a cflags value of -DPART=part, a srcDir referring to src and one
    // source named as the member; attributes are single-quoted so the whole document fits in a
    // Java string.
    return "<sourceSet name='" + name + "'><settings><options><optionDef name='local'>"
        + "<condOption name='cflags'><condValue value='-DPART=" + part + "'/></condOption>"
        + "</optionDef></options></settings><sourceDirs><srcDir pathRef='src'/></sourceDirs>"
        + "<sourceFiles><source name='" + name + "'/></sourceFiles></sourceSet>";
  }

  private static boolean has(String cmd) throws Exception {
    // command -v exits 0 when cmd is found on the PATH.
    return Batch.sh(new File("."), "sh", "-c", "command -v " + cmd).exit == 0;
  }

  @Test
  public void defaultTargetAllFirstReferencedVarsRigidClean() throws Exception {
    String mak = gen("bsb.mak", "-g");
    // the first rule is all, building the first target of the TargetSet
    String firstRule = null;
    for (String line : mak.split(NL)) {
      // The first line that is neither a comment nor a variable assignment but holds a colon is
      // taken as the first rule.
      if (!line.startsWith("#") && !line.contains("=") && line.contains(":")) {
        firstRule = line;
        break;
      }
    }
    assertEquals("all: \\", firstRule);
    assertTrue(mak, mak.contains("all: \\" + NL + "        hello" + NL));
    assertTrue(mak, mak.contains("BSB_MKDIR = mkdir -p" + NL));
    // -var ref: DEBUG is used by the compile rules, BSB_SOURCES nowhere
    assertTrue(mak, mak.contains("DEBUG = 1" + NL));
    // By default only variables the rules reference are written, so DEBUG appears and BSB_SOURCES
    // does not.
    assertFalse(mak, mak.contains("BSB_SOURCES"));
    assertTrue(mak, mak.contains("clean_hello: \\" + NL + "        clean_objects" + NL));
    assertTrue(mak, mak.contains("clean: \\" + NL + "        clean_objects \\" + NL + "        clean_hello" + NL));
    assertFalse(mak, mak.contains("|"));

    // From here on the test is skipped, not failed, when make is missing; make -n only prints the
    // commands.
    assumeTrue(has("make"));
    Batch make = Batch.sh(dir, "make", "-n", "-f", "bsb.mak");
    assertEquals(make.toString(), 0, make.exit);
    assertTrue(make.out, make.out.contains("-o build/hello"));
  }

  @Test
  public void outVarAllSoftcleanGenOutDirs() throws Exception {
    // -out renames the makefile, -var all writes every variable, -softclean drops the clean
    // dependencies between targets and -genOutDirs adds rules creating the output folders.
    String mak = gen("other.mak", "-g", "-out", "other.mak", "-var", "all", "-softclean", "-genOutDirs");
    assertFalse(new File(dir, "bsb.mak").exists());
    assertTrue(mak, mak.contains("BSB_SOURCES = src/main.c src/greet.c"));
    assertTrue(mak, mak.contains("BSB_TARGET_hello = build/hello" + NL));
    // Soft clean: clean_hello removes its file itself instead of depending on clean_objects.
    assertTrue(mak, mak.contains("clean_hello:" + NL + "\t$(BSB_REMOVE) build/hello" + NL));
    assertTrue(mak, mak.contains("all: \\" + NL + "        build \\" + NL + "        build/obj \\" + NL + "        hello" + NL));
    assertTrue(mak, mak.contains(NL + "build/obj:" + NL + "\t$(BSB_MKDIR) build/obj" + NL));
  }

  @Test
  public void genNamedAndUnknownTarget() throws Exception {
    String mak = gen("bsb.mak", "-gen", "objects");
    assertTrue(mak, mak.contains("# Target:    objects" + NL));
    assertTrue(mak, mak.contains("all: \\" + NL + "        objects" + NL));
    assertFalse(mak, mak.contains("build/hello"));

    assertTrue(new File(dir, "bsb.mak").delete());
    // An unknown target is reported and, as the delete above makes visible, no makefile is
    // written.
    Batch b = Batch.run(dir, "-gen", "nosuch");
    assertTrue(b.out, b.out.contains("cannot find selected <nosuch>"));
    assertFalse(new File(dir, "bsb.mak").exists());
  }

  @Test
  public void unchangedMakefileKeptUnlessDirectout() throws Exception {
    gen("bsb.mak", "-g");
    File mak = new File(dir, "bsb.mak");
    // Sets the time 100 seconds back, far enough that any rewrite would show.
    long old = mak.lastModified() - 100000;
    assertTrue(mak.setLastModified(old));
    gen("bsb.mak", "-g");
    // The same content regenerated leaves the file untouched; -directout writes it even so.
    assertEquals(old, mak.lastModified());
    gen("bsb.mak", "-g", "-directout");
    assertTrue(mak.lastModified() > old);
  }

  @Test
  public void builtProgramRunsAndCleanRemovesIt() throws Exception {
    assumeTrue(has("make") && has("gcc"));
    gen("bsb.mak", "-g");
    Batch make = Batch.sh(dir, "make", "-f", "bsb.mak");
    assertEquals(make.toString(), 0, make.exit);
    Batch run = Batch.sh(dir, "./build/hello");
    assertEquals(run.toString(), 0, run.exit);
    assertTrue(run.out, run.out.contains("Hello, world!"));
    Batch clean = Batch.sh(dir, "make", "-f", "bsb.mak", "clean");
    assertEquals(clean.toString(), 0, clean.exit);
    // Clean must remove both the program and the object file the build made.
    assertFalse(new File(dir, "build/hello").exists());
    assertFalse(new File(dir, "build/obj/main.o").exists());
  }

  @Test
  public void valueReferenceTemplatesApplyToEveryValue() throws Exception {
    // Adds an optionDef defs whose list option has the values GREETING and LOUD and whose one
    // option has QUIET.
    replace("optionSet.xml", "<optionDef name=\"ccopts\"",
        "<optionDef name=\"defs\"><condOption name=\"list\"><condValue value=\"GREETING\"/>"
        + "<condValue value=\"LOUD\"/></condOption><condOption name=\"one\">"
        + "<condValue value=\"QUIET\"/></condOption></optionDef><optionDef name=\"ccopts\"");
    // Three templates over those options go before the DEBUG==0 value: -D and -U over defs.list,
    // and -X[valname] over defs.one.
    replace("optionSet.xml", "<condValue require=\"DEBUG==0\"",
        "<condValue value=\"-D\" valRef=\"defs.list\"/>"
        + "<condValue value=\"-X[valname]\" valRef=\"defs.one\"/>"
        + "<condValue value=\"-U\" valRef=\"defs.list\"/><condValue require=\"DEBUG==0\"");
    String mak = gen("bsb.mak", "-g");
    // the template is the prefix of each value, and one it cannot fill keeps the value
    assertTrue(mak, mak.contains("        -DGREETING \\" + NL + "        -DLOUD \\" + NL));
    assertTrue(mak, mak.contains("-X[valname]QUIET"));
    // another template on the same option is not served the first one's result
    assertTrue(mak, mak.contains("        -UGREETING \\" + NL + "        -ULOUD \\" + NL));
  }

  @Test
  public void configGroupTemplateTakesAnyValue() throws Exception {
    // PREFIX has no listed values, and its value holds a '$'
    replace("configSet.xml", "</configSet>", "<propertyGroup name=\"places\">"
        + "<propertySet name=\"PREFIX\" shortName=\"pfx\"/></propertyGroup></configSet>");
    // The ConfigDef gives PREFIX the value $(HOME)/lib, a make reference that must reach the
    // makefile as written.
    replace("configDef.xml", "</configDef>", "<property name=\"PREFIX\" value=\"$(HOME)/lib\"/></configDef>");
    replace("optionSet.xml", "<condValue require=\"DEBUG==0\"",
        "<condValue grpRef=\"places\" value=\"-D[name]=[value]\"/><condValue require=\"DEBUG==0\"");
    String mak = gen("bsb.mak", "-g");
    // [name] and [value] are filled from the group's property: -D[name]=[value] becomes
    // -DPREFIX=$(HOME)/lib.
    assertTrue(mak, mak.contains("        -DPREFIX=$(HOME)/lib \\" + NL));
  }

  @Test
  public void membersOfAMultiSourceSetKeepTheirOwnOptions() throws Exception {
    write("srcs.xml", MULTI);
    // The target now refers to srcs.xml[*], and the makefile is expected to hold rules for both
    // members.
    replace("targetSet.xml", "sourceSet=\"sourceSet.xml\"", "sourceSet=\"srcs.xml[*]\"");
    String mak = gen("bsb.mak", "-g");
    assertTrue(mak, mak.contains("build/obj/greet.o: \\" + NL + "        src/greet.c" + NL));
    // Equal first and last index means -DPART=1 appears at most once, so main's flag is not
    // repeated for greet; -DPART=2 must come after greet's object rule.
    assertEquals(mak, mak.indexOf("-DPART=1"), mak.lastIndexOf("-DPART=1"));
    assertTrue(mak, mak.indexOf("-DPART=2") > mak.indexOf("build/obj/greet.o:"));
  }

  @Test
  public void sourcesBesideTheDocumentsWithColonsInTheirFlags() throws Exception {
    for (String c : new String[] {"main.c", "greet.c", "greet.h"})
      Files.copy(new File(dir, "src/" + c).toPath(), new File(dir, c).toPath());
    // The sources now lie beside the documents, named by the path . instead of the src reference.
    replace("sourceSet.xml", "<srcDir pathRef=\"src\" />", "<srcDir path=\".\" />");
    replace("sourceSet.xml", "<source name=\"greet\" />", "<source name=\"greet\" localFlags=\"-DAT=12:00\" />");
    String mak = gen("bsb.mak", "-g");
    // The colon in 12:00 must survive into the comment line and leave the rules' own colons
    // unaffected.
    assertTrue(mak, mak.contains("# greet.c (-DAT=12:00)" + NL));
    assertTrue(mak, mak.contains("build/obj/main.o: \\" + NL + "        main.c" + NL));
    assertTrue(mak, mak.contains("build/obj/greet.o: \\" + NL + "        greet.c" + NL));
  }

  @Test
  public void targetSetOfIncludesAloneListsAndGenerates() throws Exception {
    Files.move(new File(dir, "targetSet.xml").toPath(), new File(dir, "targets.xml").toPath());
    // The new TargetSet holds only an include of the old one, moved to targets.xml.
    write("targetSet.xml", "<targetSet name=\"all\"><targetInc includeFile=\"targets.xml\"/></targetSet>");
    Batch l = Batch.run(dir, "-l");
    assertTrue(l.toString(), l.out.contains("hello") && l.out.contains("objects"));
    String mak = gen("bsb.mak", "-g");
    assertTrue(mak, mak.contains("# Target:    hello" + NL));
  }

  @Test
  public void configDefNamedBareFindsItsInclude() throws Exception {
    write("common.xml", "<configDef name=\"common\"><property name=\"DEBUG\" value=\"0\"/></configDef>");
    // release.xml now takes DEBUG from common.xml, named without a folder and found beside it.
    replace("release.xml", "<property name=\"DEBUG\" value=\"0\" />", "<property include=\"common.xml\"/>");
    String mak = gen("release.mak", "-cfg", "release.xml", "-g");
    assertTrue(mak, mak.contains("DEBUG = 0" + NL));
  }
}
