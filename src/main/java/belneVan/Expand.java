/*
 * Action "Expand", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  Expand extends BelneVan {

public Expand(UserEnv ue) {
  super(ue, "Expand", "/galveNo/ExpandSub.gif");
}

}
