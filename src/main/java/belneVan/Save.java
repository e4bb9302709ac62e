/*
 * Action "Save", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  Save extends BelneVan {

public Save(UserEnv ue) {
  super(ue, "Save", "/galveNo/Save.gif");
}

}
