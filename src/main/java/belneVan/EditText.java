/*
 * Action "Edit", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  EditText extends BelneVan {

public EditText(UserEnv ue) {
  super(ue, "Edit", "/galveNo/EditTxt.gif");
}

}
