/*
 * Action "Collapse All", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  CollapseAll extends BelneVan {

public CollapseAll(UserEnv ue) {
  super(ue, "Collapse All", "/galveNo/CollapseAll.gif");
}

}
