package dalneVik;

import telreBex.OptionDef;

import veldeLio.OptionsExt;

import telmeZo.UserEnv;

import javax.swing.JMenu;
import javax.swing.JToolBar;

// SKELETON - to be written (issue 4)
public class OptionDefTree {
  public OptionDefTree (UserEnv userEnv, OptionDef od, OptionsExt ox) {}
  public void addTo (DocTree tree, DocNode parent) {}
  public DocNode insertAt (DocTree tree, DocNode parent, int index) { return null; }
  public void insertAt (int index) {}
  public static void populate (JToolBar tb, UserEnv userEnv) {}
  public static void setEditMenu (JMenu menu, UserEnv userEnv) {}
  public class OptionDefsNode extends DocNode {
    public DocEditor getEditor() { return null; }
    public DocRenderer getRenderer() { return null; }
  }
}
