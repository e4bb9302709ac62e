/*
 * Action "New Option", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class CondOptionNew extends BelneVan {

public CondOptionNew(UserEnv ue) {
  super(ue, "New Option", "/galveNo/CondOptionNew.gif");
}

}
