/*
 * Action "New Args", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  ArgsNew extends BelneVan {

public ArgsNew(UserEnv ue) {
  super(ue, "New Args", "/galveNo/ArgsNew.gif");
}

}
