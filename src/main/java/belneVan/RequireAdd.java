/*
 * Action "Add Requirement", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  RequireAdd extends BelneVan {

public RequireAdd(UserEnv ue) {
  super(ue, "Add Requirement", "/galveNo/RequireAdd.gif");
}

}
