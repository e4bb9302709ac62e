/*
 * Action "New Option Group Reference", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class OptRefNew extends BelneVan {

public OptRefNew(UserEnv ue) {
  super(ue, "New Option Group Reference", "/galveNo/OptRefNew.gif");
}

}
