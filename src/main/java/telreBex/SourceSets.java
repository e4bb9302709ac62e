/*
 * Wraps a sourceSets element whose only child kind is sourceSet. Those children are reached
 * through one list that is built on first use and cached, and deleteSourceSet empties that same
 * list.
 */
package telreBex;

import jalmeZo.BsbList;

public class SourceSets extends TelreBex
{
  private BsbList sourceSetList = null;

  private String [] children =
  {
    "sourceSet"
  };

  public SourceSets ()
  {
    super ("sourceSets");
    super.children = children;
  }

  public int first (Object obj)
  {
    if (obj instanceof SourceSet)
    { return firstFor ("sourceSet"); }
    return 0;
  }

  public BsbList getSourceSet ()
  {
    if (sourceSetList == null)
    { sourceSetList = new BsbList (this, "sourceSet"); }
    return sourceSetList;
  }

  public void deleteSourceSet ()
  { getSourceSet ().clear (); }
}
