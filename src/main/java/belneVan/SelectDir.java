/*
 * Action "Select", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  SelectDir extends BelneVan {

public SelectDir(UserEnv ue) {
  super(ue, "Select", "/galveNo/SelectDir.gif");
}

}
