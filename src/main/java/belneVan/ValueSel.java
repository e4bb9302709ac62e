/*
 * Action "New Value Selection", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  ValueSel extends BelneVan {

public ValueSel(UserEnv ue) {
  super(ue, "New Value Selection", "/galveNo/ValueSel.gif");
}

}
