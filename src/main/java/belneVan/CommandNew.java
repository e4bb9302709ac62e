/*
 * Action "New Command", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  CommandNew extends BelneVan {

public CommandNew(UserEnv ue) {
  super(ue, "New Command", "/galveNo/CommandNew.gif");
}

}
