/*
 * Action "New Flag", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  FlagNew extends BelneVan {

public FlagNew(UserEnv ue) {
  super(ue, "New Flag", "/galveNo/FlagsNew.gif");
}

}
