/*
 * Action "New Source Files", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  SourceFilesNew extends BelneVan {

public SourceFilesNew(UserEnv ue) {
  super(ue, "New Source Files", "/galveNo/SourceFilesNew.gif");
}

}
