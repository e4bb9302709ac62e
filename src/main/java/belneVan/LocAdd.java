/*
 * Action "Add Location", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  LocAdd extends BelneVan {

public LocAdd(UserEnv ue) {
  super(ue, "Add Location", "/galveNo/LocAdd.gif");
}

}
