/*
 * Action "New Target Sources", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class TargetSourcesNew extends BelneVan {

public TargetSourcesNew(UserEnv ue) {
  super(ue, "New Target Sources", "/galveNo/TargetSourcesNew.gif");
}

}
