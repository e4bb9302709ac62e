/*
 * Action "New Option Group", whose events BelneVan passes on to BSB_HANDLER.
 */
package belneVan;

import telmeZo.UserEnv;

public
class OptionDefNew extends BelneVan {

public OptionDefNew(UserEnv ue) {
  super(ue, "New Option Group", "/galveNo/OptionDefNew.gif");
}

}
