/*
 * Action "New Tool", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  ToolNew extends BelneVan {

public ToolNew(UserEnv ue) {
  super(ue, "New Tool", "/galveNo/ToolNew.gif");
}

}
