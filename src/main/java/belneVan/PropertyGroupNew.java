/*
 * Action "New Group", whose icon is ue.is.propertyGroupNew rather than a resource path.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  PropertyGroupNew extends BelneVan {

public PropertyGroupNew(UserEnv ue) {
  super(ue, "New Group", ue.is.propertyGroupNew);
}

}
