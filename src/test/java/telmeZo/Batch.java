package telmeZo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs MainApp as a user does, in a child JVM on the test class path (its paths end in
 * System.exit), from the folder dir.
 */
public class Batch {

  public final int exit;
  public final String out;

  private Batch(int exit, String out) {
    this.exit = exit;
    this.out = out;
  }

  public static Batch run(File dir, String... args) throws Exception {
    List<String> cmd = new ArrayList<String>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Djava.awt.headless=true",
        "-cp", System.getProperty("java.class.path"), "telmeZo.MainApp"));
    cmd.addAll(Arrays.asList(args));
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    p.getOutputStream().close();
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    try (InputStream in = p.getInputStream()) {
      in.transferTo(bo);
    }
    return new Batch(p.waitFor(), bo.toString());
  }

  /** Runs a shell command (make, say) in dir and returns its exit code and output. */
  public static Batch sh(File dir, String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    p.getOutputStream().close();
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    try (InputStream in = p.getInputStream()) {
      in.transferTo(bo);
    }
    return new Batch(p.waitFor(), bo.toString());
  }

  public String toString() {
    return "exit " + exit + ":\n" + out;
  }
}
