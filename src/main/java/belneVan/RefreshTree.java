/*
 * Action "Refresh Tree", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  RefreshTree extends BelneVan {

public RefreshTree(UserEnv ue) {
  super(ue, "Refresh Tree", "/galveNo/RefreshTree.gif");
}

}
