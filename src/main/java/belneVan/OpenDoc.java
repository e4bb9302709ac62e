/*
 * Action "Open Doc", whose icon is ue.is.openDoc rather than a resource path.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  OpenDoc extends BelneVan {

public OpenDoc(UserEnv ue) {
  super(ue, "Open Doc", ue.is.openDoc);
}

}
