/*
 * Action "Generate", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  GenMake extends BelneVan {

public GenMake(UserEnv ue) {
  super(ue, "Generate", "/galveNo/Gen.gif");
}

}
