/*
 * Action "Add. Edit", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class AddEdit extends BelneVan {

public AddEdit(UserEnv ue) {
  super(ue, "Add. Edit", "/galveNo/AddEdit.gif");
}

}
