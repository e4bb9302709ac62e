package dalneVik;

import telmeZo.UserEnv;

// SKELETON - to be written (issue 5)
public class PathSetTree extends DocTree {
  public PathSetTree (UserEnv ueEnv) {
    super (ueEnv.execEnv.pathSet.getName(), ueEnv.execEnv.pathSet);
  }
  protected void setupNodes() {}
}
