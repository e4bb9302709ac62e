/*
 * Save-all action that overrides actionPerformed, so it calls userEnv.saveAll() directly and never
 * consults BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

import java.awt.event.ActionEvent;

public
class  SaveAll extends BelneVan {

public SaveAll(UserEnv ue) {
  super(ue, "Save all", "/galveNo/SaveAll.gif");
}

public void actionPerformed(ActionEvent e) {
  userEnv.saveAll();
}

}
