/*
 * Action "Save as ...", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  SaveAs extends BelneVan {

public SaveAs(UserEnv ue) {
  super(ue, "Save as ...", "/galveNo/SaveAs.gif");
}

}
