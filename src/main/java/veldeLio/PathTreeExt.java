package veldeLio;

import telreBex.PathTree;

/**
 *  An extension of class PathTree that remembers its parent node.
 */
public class PathTreeExt extends PathTree
{
  //
  // Field definitions
  //
  // Item for the JTree edit functionality
  public PathTreeExt parent = null;
}
