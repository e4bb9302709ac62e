/*
 * Action "Add Value Reference", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  ValueRefAdd extends BelneVan {

public ValueRefAdd(UserEnv ue) {
  super(ue, "Add Value Reference", "/galveNo/ValueRefAdd.gif");
}

}
