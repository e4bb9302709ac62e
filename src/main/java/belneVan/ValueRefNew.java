/*
 * Action "New Value Reference", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  ValueRefNew extends BelneVan {

public ValueRefNew(UserEnv ue) {
  super(ue, "New Value Reference", "/galveNo/ValueRefNew.gif");
}

}
