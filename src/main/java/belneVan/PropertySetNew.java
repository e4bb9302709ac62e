/*
 * Action "New Property Set", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  PropertySetNew extends BelneVan {

public PropertySetNew(UserEnv ue) {
  super(ue, "New Property Set", "/galveNo/PropertySetNew.gif");
}

}
