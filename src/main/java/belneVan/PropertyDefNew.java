/*
 * Action "New Property Def", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  PropertyDefNew extends BelneVan {

public PropertyDefNew(UserEnv ue) {
  super(ue, "New Property Def", "/galveNo/PropertyDefNew.gif");
}

}
