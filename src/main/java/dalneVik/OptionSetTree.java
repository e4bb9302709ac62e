/*
 * A document tree for the user environment's option set: the root is the set's name, its first
 * child the description with the file path below it, followed by one subtree per option definition
 * built by OptionDefTree. Name and description nodes get inner EditHandler classes; selecting a
 * node lets its handler enable actions, and fired actions come back to that handler's
 * actionPerformed. Model events mark the option set editor dirty, and a node change first writes
 * the edited label back through the handler's changed and then rebuilds the tree.
 */
package dalneVik;

import telreBex.OptionDef;
import telreBex.OptionSet;

import veldeLio.OptionSetExt;
import veldeLio.OptionsExt;

import elviTra.EditHandler;

import galveNo.IconServer;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ListIterator;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreePath;

/****************************************************
 * 
 * OptionSetTree - Tree Interface for OptionSet Files
 *  
 * 
 ****************************************************/

public class OptionSetTree extends DocTree 
  implements TreeModelListener, TreeSelectionListener {

  /**
   * This field is set by the constructor, apart from DocTree's own userEnv, which only
   * setGlobalActions sets.
   */
  private UserEnv         userEnv;
  private ExecEnv         execEnv;
  private OptionSetExt    dx;
  private IconServer      is;
  /**
   * The outer tree, passed to editText by the inner handlers.
   */
  private DocTree         thisTree;

  /****************************************************
   * Constructor.
   ****************************************************/

  public OptionSetTree (UserEnv ueEnv) {
    // The root label is the option set's name and its content is the option set itself.
    super (ueEnv.execEnv.optionSet.getName(), ueEnv.execEnv.optionSet);

    userEnv  = ueEnv;
    execEnv  = userEnv.execEnv;
    dx       = execEnv.optionSet;
    is       = userEnv.is;
    thisTree = this;

    // The nodes are built before the listeners are added below, so the first build marks nothing
    // dirty.
    setupNodes();

    DocRenderer r  = new DocRenderer(fontDefault);
    setCellRenderer (r);
    DocEditor  ed  = new DocEditor();
    // The cell editor uses the DocRenderer for the icon and DocEditor for the text.
    setCellEditor (new DefaultTreeCellEditor (this, r, ed));
    getModel().addTreeModelListener(this);
    addTreeSelectionListener(this);

  }
 
  /****************************************************
   * getName - retrieve the name of the document.
   ****************************************************/
  
  public String getName() {
    // Returns the option set's name; DocTree's refresh action uses this value as the root title.
    return dx.getName();
  }
  
  /****************************************************
   * Node generation methods.
   ****************************************************/

  protected void setupNodes() {

    DocNode root, nsd, lvn;
    OptionDefTree nx;
    OptionsExt ox;
    OptionDef od;

    root = getRoot();
    root.icon(is.doc).style(Font.BOLD).handler (new ehOptionSetName());
    
    // A null parent adds to the root; the description node's content is the option set too.
    nsd = add (null, dx.getDescription(), dx, false);
    nsd.icon(is.descr).style(Font.ITALIC).handler(new ehOptionSetDescr());

    // The file-path node gets only an icon and no handler, so selecting it enables no action.
    lvn = add(nsd,dx.getCurFile().getAbsolutePath(),dx,false); 
    lvn.icon(is.locAbs);
    ox = (OptionsExt) dx.getOptions();
    // Add the options as children of the root
    ListIterator i = ox.getOptionDef().listIterator();
    while (i.hasNext()) {
      od = (OptionDef) i.next();
      // Each definition gets its own OptionDefTree, appended below the root in list order.
      nx = new OptionDefTree (userEnv, od, ox);
      nx.addTo (this, root);
    }
  }

  /****************************************************
   * Event handlers for the TreeModel interface
   ****************************************************/
  
  public void treeStructureChanged (TreeModelEvent tme) {
    userEnv.optionSetEdit.isDirty(true);
  }

  public void treeNodesInserted (TreeModelEvent tme) {
    userEnv.optionSetEdit.isDirty(true);
  }

  public void treeNodesRemoved  (TreeModelEvent tme) {
    userEnv.optionSetEdit.isDirty(true);
  }

  public void treeNodesChanged(TreeModelEvent tme) {
    // The tree is left non-editable after every change.
    setEditable(false);
    DocNode node = (DocNode) getLastSelectedPathComponent();
    // The selected node's handler copies the edited label into its model object.
    if (node != null)
      node.handler().changed();
    // Rebuilding with dx.getName() shows a renamed set in the root label at once.
    treeUpdate(dx.getName());
    userEnv.optionSetEdit.isDirty(true);
  }

  /****************************************************
   * Event handler for the TreeSelectionListener
   ****************************************************/
  
  public void valueChanged (TreeSelectionEvent tse) {
    // All node actions are disabled first; the selected node's handler then enables only its own.
    userEnv.disableNodeActions();
    checkNodeSelection();
    setEditable(false);
  }
  
  /****************************************************
   * newOptionDef - Insert a new OptionDef element.
   ****************************************************/
  
  private void newOptionDef() {
    
    DocNode      nodeOD;
    OptionDefTree treeOD;
    OptionsExt   ox;
    
    ox = (OptionsExt) dx.getOptions();
    // A null definition creates a new one; index 1 puts it just after the description node at
    // index 0.
    treeOD = new OptionDefTree (userEnv, null, ox);
    nodeOD = treeOD.insertAt (this, getRoot(), 1);
    treeOD.insertAt (0);
    TreePath tp = new TreePath (nodeOD.getPath());
    expandPath (tp);
    // Selecting the new node fires valueChanged, which enables that node's actions.
    setSelectionPath (tp);
  }
  
  /**************************************************** 
   * The local classes (each knows its own node content).
   ****************************************************/

  private class ehOptionSetName extends EditHandler {
    public void selected () {
      enable (userEnv.actEdtText, this);
      enable (userEnv.actOptionDefNew, this);
    }
    public void actionPerformed (ActionEvent e) {
      // One handler serves both actions, chosen by the event's source.
      if (e.getSource().equals (userEnv.actEdtText))
        editText (thisTree);
      if (e.getSource().equals (userEnv.actOptionDefNew))
        newOptionDef();
    }
    public void changed () {
      ((OptionSet)node().content()).setName(node().getUserObject().toString());
    }
  }
  
  private class ehOptionSetDescr extends EditHandler {
    public void selected () {
      enable (userEnv.actEdtText, this);
    }
    public void actionPerformed (ActionEvent e) {
      editText (thisTree);
    }
    public void changed () {
      ((OptionSet)node().content()).setDescription(node().getUserObject().toString());
    }
  }

  
}
