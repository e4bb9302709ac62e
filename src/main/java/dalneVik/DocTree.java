/*
 * An abstract JTree over a DefaultTreeModel whose root is a DocNode; subclasses build the children
 * in setupNodes and override the model and selection listener methods, which here throw Problem.
 * Node edits go through the model so the view receives events. treeUpdate rebuilds all children
 * and then restores expanded rows, scroll position and selection. Global actions from UserEnv
 * carry this tree under "BSB_HANDLER" and come back into actionPerformed; setGlobalActions must
 * run before mouseClicked or actionPerformed, since both read userEnv.
 */
package dalneVik;

import veldeLio.VeldeLio;

import dorsaTra.Problem;

import galveNo.IconServer;

import telmeZo.UserEnv;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/****************************************************
 * 
 * DocTree 
 *  
 * 
 ****************************************************/

public abstract class DocTree extends JTree 
  implements TreeModelListener, TreeSelectionListener, ActionListener, MouseListener {

  /**
   * Starts at 500 and is changed only through setViewWidth.
   */
  protected int  viewWidth = 500;
  protected int  icnw;
  /**
   * Horizontal offset where label text starts: the description icon's width plus a JLabel's
   * icon-text gap.
   */
  protected int  icnt;

  protected Font fontDefault;
  protected Font fontBold;
  protected Font fontItalic;

  // The local data:
  private DefaultTreeModel treeModel;
  private DocNode          treeRoot;
  
  /**
   * Stays null until setGlobalActions is called.
   */
  private UserEnv    userEnv;

  /****************************************************
   * Constructors.
   ****************************************************/

  public DocTree () {
      this ("DocTree: unnamed", null);
  }
  
  public DocTree (String rootName, Object rootObj) {
    this (new DocNode (rootName, rootObj));
  }
  
  public DocTree (DocNode newTreeRoot) {
    super();
    treeRoot = newTreeRoot;
    
    treeModel = new DefaultTreeModel(treeRoot);
    setModel(treeModel);
    // Only one node can be selected, which getLastSelectedPathComponent and checkNodeSelection
    // rely on.
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    setShowsRootHandles(false);
    // When editing is interrupted, for example by a new selection, the edit is committed instead
    // of dropped.
    setInvokesStopCellEditing(true);
    
    // The bold and italic fonts keep the tree font's name and size, so only the weight or slant
    // differs.
    fontDefault = getFont();
    String ffam = fontDefault.getFontName();
    int    fsiz = fontDefault.getSize();

    fontBold    = new Font (ffam, Font.BOLD, fsiz);
    fontItalic  = new Font (ffam, Font.ITALIC, fsiz);
    
    Icon  ti = IconServer.load("/galveNo/Descr.gif");
    JLabel lab = new JLabel ("TEXT", ti, SwingConstants.LEFT);
    icnw = ti.getIconWidth();
    icnt = icnw + lab.getIconTextGap();
    
    addMouseListener(this);
    // A count of 0 stops double-clicks from expanding or collapsing rows, so they reach
    // mouseClicked as edit requests.
    setToggleClickCount(0);
  }

  /****************************************************
   * setGlobalActions - setup all global edit actions.
   ****************************************************/
  
  public void setGlobalActions (UserEnv usrEnv) {
    userEnv = usrEnv;
    
    userEnv.actRefreshTree.setEnabled (true);
    // The "BSB_HANDLER" value is the same key that mouseClicked reads to route the edit action to
    // its handler.
    userEnv.actRefreshTree.putValue ("BSB_HANDLER", this);
    
    userEnv.actExpand.setEnabled (true);
    userEnv.actExpand.putValue ("BSB_HANDLER", this);
    userEnv.actExpandAll.setEnabled (true);
    userEnv.actExpandAll.putValue ("BSB_HANDLER", this);
    userEnv.actCollapseAll.setEnabled (true);
    userEnv.actCollapseAll.putValue ("BSB_HANDLER", this);
    
  }
  
  /****************************************************
   * Getter/Setter methods.
   ****************************************************/
  
  public DocNode getRoot() {
    return treeRoot;
  }

  public void setRoot (DocNode newRoot) {
    treeRoot = newRoot;
    // A new model is built; listeners added to the previous model stay on that model object.
    treeModel = new DefaultTreeModel(treeRoot);
    setModel(treeModel);
  }

  public void setViewWidth (int w) {
    // The tree is rebuilt only when the width really changes. The root content must be a
    // VeldeLio.
    if (viewWidth != w) {
      viewWidth = w;
      treeUpdate (((VeldeLio)treeRoot.content()).getName());
    }
  }
  
  /****************************************************
   * treeUpdate - Regenerate complete tree contents
   ****************************************************/
  
  public void treeUpdate() {
    // Keeps the root's current label as the title.
    treeUpdate ((String) treeRoot.getUserObject());
  }

  public void treeUpdate (String title) {
    Vector expVector;

    int[] selRows = getSelectionRows();
    // The tree's parent must be a JViewport, as it is inside a JScrollPane, or this cast fails.
    JViewport vport = (JViewport) getParent();
    Point p = vport.getViewPosition();
    
    expVector = new Vector();
    Enumeration expEnum = getExpandedDescendants(new TreePath(treeRoot));
    // This is null when the root itself is collapsed; then nothing is rebuilt.
    if (expEnum == null)
      return;
    // Listeners are detached so the removals and inserts of the rebuild fire none of this tree's
    // handlers.
    getModel().removeTreeModelListener(this);
    removeTreeSelectionListener(this);
    while (expEnum.hasMoreElements()) {
      TreePath path = (TreePath) expEnum.nextElement();
      // Rows are kept instead of paths because the old paths point at nodes about to be removed.
      expVector.add (new Integer(this.getRowForPath(path)));
    }
    // Expanding in ascending order rebuilds the old layout: when row i is expanded, every earlier
    // row is already expanded, so row i names the same place it did before.
    Collections.sort(expVector);
  
    removeChildren (treeRoot);
    treeRoot.setUserObject(title);
    setupNodes();
  
    expEnum = expVector.elements();
    while (expEnum.hasMoreElements()) {
      Integer i = (Integer) expEnum.nextElement();
      // A row past the new end gives a null path, which expandPath ignores.
      expandPath (getPathForRow(i));
    }
    vport.setViewPosition(p);
    getModel().addTreeModelListener(this);
    addTreeSelectionListener(this);
    // Selection is restored by row number, so it lands on whatever node now sits in that row.
    setSelectionRows(selRows);
  }

  /**
   * Lets the selected node's handler react; nodes without a handler are skipped.
   */
  public void checkNodeSelection() {
    DocNode node = (DocNode) getLastSelectedPathComponent();
    if (node != null)
      if (node.handler() != null)
        node.handler().selected();
  }
  
  /****************************************************
   * Node manipulation methods.
   ****************************************************/
  
  public DocNode add (DocNode parentNd, 
                      String labelStr, Object obj, boolean visible) {
    return add (parentNd, new DocNode (labelStr, obj), visible);
  }

  public DocNode add (DocNode parentNd, 
                      DocNode newNd, boolean visible) {
    if (parentNd == null) 
      parentNd = treeRoot;
    // Appends as the last child; a null parent means the root.
    return insert (parentNd.getChildCount(), parentNd, newNd, visible);
  }

  public DocNode insert (int pos, DocNode parentNd, 
                         DocNode newNd, boolean visible) {
    if (parentNd == null) 
      parentNd = treeRoot;
    // Going through the model fires treeNodesInserted to the model's listeners.
    treeModel.insertNodeInto (newNd, parentNd, pos);
    if (visible)
      this.scrollPathToVisible (new TreePath (newNd.getPath()));
    return newNd;
  }
  
  public void change (DocNode nd, String labelStr) {
    nd.setUserObject(labelStr);
    treeModel.nodeChanged (nd);
  }
  
  public void change (DocNode nd, Object obj) {
    // Only the content changes; no model event is fired, so the view and listeners are not told.
    nd.content(obj);
  }

  public void change (DocNode nd, String labelStr, Object obj) {
    nd.setUserObject(labelStr);
    nd.content(obj);
    treeModel.nodeChanged (nd);
  }

  public void removeChildren (DocNode parentNd) {
    // Removes the first child until none is left, firing one treeNodesRemoved per child.
    while (treeModel.getChildCount(parentNd) > 0)
      treeModel.removeNodeFromParent ((DocNode) treeModel.getChild(parentNd, 0));
  }

  public void remove (DocNode nd) {
    treeModel.removeNodeFromParent (nd);
  }

  /**
   * With no selection nothing happens; for the root, which has no parent, only its children are
   * removed.
   */
  public void remove() {
    TreePath itm = getSelectionPath(); 
    if (itm != null) {
      DocNode nd = (DocNode) itm.getLastPathComponent();
      DocNode parent = (DocNode) nd.getParent();
      if (parent != null)
        treeModel.removeNodeFromParent (nd);
      else
        while (treeModel.getChildCount(nd) > 0)
          treeModel.removeNodeFromParent ((DocNode) treeModel.getChild(nd, 0));
    }
  }

  public Object deleteNode (DocNode node) {
    Object o = node.content();
    int[]  selRows = getSelectionRows();
    remove (node);
    // Restoring the old row numbers selects whatever node moved into the removed node's row.
    setSelectionRows(selRows);
    // Returns the removed node's content so the caller can still use it.
    return o;
  }
  
  /****************************************************
   * Mouse actions
   ****************************************************/
  
  public void mouseClicked (MouseEvent e) {
    ActionEvent ex;
    int clkCnt = e.getClickCount();
    Action      a; 
    ActionListener eh;
    
    a   = userEnv.actEdtText;
    if (e.getButton() == MouseEvent.BUTTON1 &&
        (clkCnt == 6 || clkCnt == 2 && a.isEnabled())) {
      eh = (ActionListener) a.getValue ("BSB_HANDLER");
      if (eh == null)
        return;
      // The action itself is the event source, so handlers that compare the source with
      // userEnv.actEdtText match it.
      ex = new ActionEvent (a, e.getID(), "", e.getModifiers());
      eh.actionPerformed (ex);
    }
  }
  
  public void mouseEntered   (MouseEvent e) { }
  public void mouseExited    (MouseEvent e) { }
  public void mousePressed   (MouseEvent e) { }
  public void mouseReleased  (MouseEvent e) { }

  /****************************************************
   * Event handlers for the TreeModel interface
   ****************************************************/
  
  public void treeStructureChanged (TreeModelEvent tme) {
    // treeUpdate registers this tree as model and selection listener, so a subclass that calls it
    // must override these handlers.
    throw new Problem ("DocTree: unhandled treeStructureChanged");
  }

  public void treeNodesInserted (TreeModelEvent tme) {
    throw new Problem ("DocTree: unhandled treeNodesInserted");
  }

  public void treeNodesRemoved  (TreeModelEvent tme) {
    throw new Problem ("DocTree: unhandled treeNodesRemoved");
  }

  public void treeNodesChanged(TreeModelEvent tme) {
    throw new Problem ("DocTree: unhandled treeNodesChanged");
  }

  /****************************************************
   * Event handler for the TreeSelectionListener
   ****************************************************/
  
  public void valueChanged (TreeSelectionEvent tse) {
    throw new Problem ("DocTree: unhandled treeValueChanged");
  }
  
  /****************************************************
   * Event handler for the global action events
   ****************************************************/
  
  public void actionPerformed (ActionEvent e) {
    
    if (e.getSource().equals (userEnv.actRefreshTree)) {
      // resync is an empty hook here; the rebuild then uses getName as the root title.
      this.resync();
      this.treeUpdate(this.getName());
      repaint();
      return;
    }
    
		if (e.getSource().equals (userEnv.actExpand)) {
			int r, r1, rc;
			// With no selection the lead row is -1; expandRow then gets no path and the loop ends
			// after one pass.
			r1 = getLeadSelectionRow();
			rc = getRowCount();
			r  = r1;
			r1 = r + 1;
			// the end row moves down by the number of rows each expansion adds
			while (r < r1) {
				this.expandRow(r);
				r++;
				// Example: lead row 2, 10 rows; expanding row 2 adds 3 rows, so r becomes 3 and r1
				// becomes 6, and rows 3 to 5 are expanded next, covering the whole subtree.
				r1 += getRowCount() - rc;
				rc = getRowCount();
			}
			return;
		}
    
		if (e.getSource().equals (userEnv.actExpandAll)) {
			// getRowCount is read on each pass, so rows revealed by an expansion are visited too.
			for (int r = 0; r < getRowCount(); r++)
				this.expandRow(r);
			return;
		}
    
		if (e.getSource().equals (userEnv.actCollapseAll)) {
			// Walks from the last row up to row 1, so the root at row 0 stays expanded.
			int r = getRowCount() - 1;
			while (r > 0) {
				collapseRow(r);
				r--;
				if (r >= getRowCount())
					r = getRowCount() -1;
			}
			return;
		}
    
  }

  /****************************************************
   * Other methods.
   ****************************************************/
  
  public void resync() {}
  
  /**
   * Called by treeUpdate after the root's children are removed; it must add all children again
   * below getRoot().
   */
  protected abstract void setupNodes();
  
}
