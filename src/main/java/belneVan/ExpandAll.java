/*
 * Action "Expand All", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  ExpandAll extends BelneVan {

public ExpandAll(UserEnv ue) {
  super(ue, "Expand All", "/galveNo/ExpandAll.gif");
}

}
