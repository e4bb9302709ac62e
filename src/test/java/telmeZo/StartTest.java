/*
 * Runs two batch starts of MainApp through Batch.run and matches their printed output with regular
 * expressions.
 */
package telmeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The batch starts of MainApp: -l on the example suite and -settings. */
public class StartTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void listsTheTargetsOfTheExample() throws Exception {
    File dir = GuiFixture.copyExample(tmp.getRoot());
    Batch b = Batch.run(dir, "-l");
    assertEquals(b.toString(), 0, b.exit);
    assertTrue(b.toString(), b.out.contains("TargetSet \"example\""));
    // hello must stand on a line of its own, directly followed by objects; \r? lets Windows line
    // endings match too.
    assertTrue(b.toString(), b.out.matches("(?s).*\\nhello\\r?\\nobjects\\b.*"));
  }

  @Test public void settingsNameTheSwitchesAndTheXmlJars() throws Exception {
    Batch b = Batch.run(tmp.getRoot(), "-settings");
    assertEquals(b.toString(), 0, b.exit);
    // No slash may follow xom, so the name must occur in the jar's file name, not in a folder
    // above it.
    assertTrue(b.toString(), b.out.matches("(?s).*XOM Builder    = \\S*xom[^/]*\\.jar\\s.*"));
    assertTrue(b.toString(), b.out.matches("(?s).*SAX Parser     = \\S*xercesImpl[^/]*\\.jar\\s.*"));
    assertTrue(b.toString(), b.out.contains("rigid clean    = true"));
  }
}
