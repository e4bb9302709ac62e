/*
 * Action "Change", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  EditDir extends BelneVan {

public EditDir(UserEnv ue) {
  super(ue, "Change", "/galveNo/EditDir.gif");
}

}
