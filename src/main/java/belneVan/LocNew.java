/*
 * Action "New Location", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  LocNew extends BelneVan {

public LocNew(UserEnv ue) {
  super(ue, "New Location", "/galveNo/LocNew.gif");
}

}
