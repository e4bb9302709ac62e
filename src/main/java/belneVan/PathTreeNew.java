/*
 * Action "New PathTree", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  PathTreeNew extends BelneVan {

public PathTreeNew(UserEnv ue) {
  super(ue, "New PathTree", "/galveNo/PathTreeNew.gif");
}

}
