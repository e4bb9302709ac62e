/*
 * Action "Open", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  Open extends BelneVan {

public Open(UserEnv ue) {
  super(ue, "Open", "/galveNo/Open.gif");
}

}
