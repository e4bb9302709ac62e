/*
 * Action "New Preamble", whose events BelneVan passes to the BSB_HANDLER listener.
 */
package belneVan;

import telmeZo.UserEnv;

public
class PreambleNew extends BelneVan {

public PreambleNew(UserEnv ue) {
  super(ue, "New Preamble", "/galveNo/PreambleNew.gif");
}

}
