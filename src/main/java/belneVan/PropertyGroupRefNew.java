/*
 * Action "New Group Ref", whose icon is ue.is.propertyGroupRefNew rather than a path.
 */
package belneVan;

import telmeZo.UserEnv;

public
class  PropertyGroupRefNew extends BelneVan {

public PropertyGroupRefNew(UserEnv ue) {
  super(ue, "New Group Ref", ue.is.propertyGroupRefNew);
}

}
