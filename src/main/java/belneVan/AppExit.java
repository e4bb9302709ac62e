/*
 * Exit action that overrides actionPerformed, so it calls userEnv.quitApp() directly and never
 * consults BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

import java.awt.event.ActionEvent;

public
class  AppExit extends BelneVan {

public AppExit(UserEnv ue) {
  super(ue, "Exit", "/galveNo/Exit.gif");
}

public void actionPerformed(ActionEvent e) {
  userEnv.quitApp();
}

}
