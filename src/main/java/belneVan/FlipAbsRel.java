/*
 * Action "Flip Abs/Rel", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  FlipAbsRel extends BelneVan {

public FlipAbsRel(UserEnv ue) {
  super(ue, "Flip Abs/Rel", "/galveNo/FlipAbsRel.gif");
}

}
