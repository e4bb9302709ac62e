/*
 * Loads a two-member SourceSet document and then the example's own SourceSet through one ExecEnv,
 * and checks that the first result still holds its own members afterwards.
 */
package veldeLio;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import telmeZo.ExecEnv;
import telmeZo.GuiFixture;
import velvaDex.MainMakefileTest;

/** SourceSet documents as the editor reads them, one after another. */
public class SourceSetExtTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void membersStayWithTheirDocument() throws Exception {
    File dir = GuiFixture.copyExample(tmp.getRoot());
    Files.write(new File(dir, "srcs.xml").toPath(), MainMakefileTest.MULTI.getBytes());
    ExecEnv env = new ExecEnv(new File(dir, "bsb.ini"));
    // Loaded with the [*] suffix, srcs.xml is expected to yield both of its members.
    SourceSetExt multi = env.loadSourceSet(new File(dir, "srcs.xml[*]"));
    env.loadSourceSet(new File(dir, "sourceSet.xml"));
    assertEquals(2, multi.members().size());
    assertEquals("greet", ((SourceSetExt) multi.members().get(1)).getName());
  }
}
