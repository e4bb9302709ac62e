/*
 * Action "New Target Def", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class TargetDefNew extends BelneVan {

public TargetDefNew(UserEnv ue) {
  super(ue, "New Target Def", "/galveNo/TargetDefNew.gif");
}

}
