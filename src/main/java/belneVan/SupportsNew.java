/*
 * Action "New Support option", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  SupportsNew extends BelneVan {

public SupportsNew(UserEnv ue) {
  super(ue, "New Support option", "/galveNo/SupportsNew.gif");
}

}
