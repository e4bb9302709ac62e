/*
 * Action "New Path Inclusion", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  PathIncNew extends BelneVan {

public PathIncNew(UserEnv ue) {
  super(ue, "New Path Inclusion", "/galveNo/PathIncNew.png");
}

}
