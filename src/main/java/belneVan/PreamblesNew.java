/*
 * Action "New Preamble Set", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  PreamblesNew extends BelneVan {

public PreamblesNew(UserEnv ue) {
  super(ue, "New Preamble Set", "/galveNo/PreamblesNew.gif");
}

}
