package telmeZo;

import java.io.File;

/**
 * Child JVM for UserEnvTest (quitApp ends in System.exit): opens the .ini args[0], adds a
 * property group to the ConfigSet and calls quitApp with the option pane answered by args[1].
 * Prints each dialog it answered as the JVM exits; exit code 3 means quitApp returned.
 */
public class QuitMain {
  public static void main(String[] args) {
    final UserEnv ue = GuiFixture.open(new File(args[0]));
    GuiFixture.selectTab(ue, ue.configSetEdit);
    GuiFixture.select(GuiFixture.tree(ue.configSetEdit), GuiFixture.tree(ue.configSetEdit).getRoot());
    GuiFixture.act(ue.actPropertyGroupNew);
    GuiFixture.answer = Integer.parseInt(args[1]);
    Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println(GuiFixture.dialogs)));
    GuiFixture.edt(() -> ue.quitApp());
    System.exit(3);
  }
}
