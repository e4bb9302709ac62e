/*
 * Action "New Target", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class TargetNew extends BelneVan {

public TargetNew(UserEnv ue) {
  super(ue, "New Target", "/galveNo/TargetNew.gif");
}

}
