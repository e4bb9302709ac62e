/*
 * Action "Delete", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  Delete extends BelneVan {

public Delete(UserEnv ue) {
  super(ue, "Delete", "/galveNo/Delete.gif");
}

}
