/*
 * Action "New Requirement", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  RequireNew extends BelneVan {

public RequireNew(UserEnv ue) {
  super(ue, "New Requirement", "/galveNo/RequireNew.gif");
}

}
