/*
 * Action "Close Doc", whose icon is ue.is.closeDoc rather than a resource path.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  CloseDoc extends BelneVan {

public CloseDoc(UserEnv ue) {
  super(ue, "Close Doc", ue.is.closeDoc);
}

}
