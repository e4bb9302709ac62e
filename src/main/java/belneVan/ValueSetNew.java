/*
 * Action "New Value Set", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  ValueSetNew extends BelneVan {

public ValueSetNew(UserEnv ue) {
  super(ue, "New Value Set", "/galveNo/ValueSetNew.gif");
}

}
