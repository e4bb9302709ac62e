package dalneVik;

import dranoRo.AddEditPanel;

import telmeZo.UserEnv;

// SKELETON - to be written (issue 6)
public class ConfigDefTree extends DocTree {
  public AddEditPanel addEditPnl = new AddEditPanel();
  public ConfigDefTree (UserEnv ueEnv) {
    super (ueEnv.execEnv.configDef.getName(), ueEnv.execEnv.configDef);
  }
  protected void setupNodes() {}
}
