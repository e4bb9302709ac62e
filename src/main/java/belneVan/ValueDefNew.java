/*
 * Action "New Value Definition", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  ValueDefNew extends BelneVan {

public ValueDefNew(UserEnv ue) {
  super(ue, "New Value Definition", "/galveNo/ValueDefNew.gif");
}

}
