/*
 * Action "Add Command modifier", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  CmdModNew extends BelneVan {

public CmdModNew(UserEnv ue) {
  super(ue, "Add Command modifier", "/galveNo/CmdModNew.gif");
}

}
