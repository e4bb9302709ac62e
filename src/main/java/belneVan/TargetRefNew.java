/*
 * Action "New Target Ref", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class TargetRefNew extends BelneVan {

public TargetRefNew(UserEnv ue) {
  super(ue, "New Target Ref", "/galveNo/TargetRefNew.gif");
}

}
