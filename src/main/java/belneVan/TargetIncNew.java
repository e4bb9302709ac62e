/*
 * Action "New Target Include", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  TargetIncNew extends BelneVan {

public TargetIncNew(UserEnv ue) {
  super(ue, "New Target Include", "/galveNo/TargetIncNew.png");
}

}
