/*
 * Action "New ConfigDef Include", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  CdIncludeNew extends BelneVan {

public CdIncludeNew(UserEnv ue) {
  super(ue, "New ConfigDef Include", "/galveNo/DocConfigDefRefNew.gif");
}

}
