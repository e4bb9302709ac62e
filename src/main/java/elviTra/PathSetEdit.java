/*
 * Edits the path set held in ExecEnv as a tab panel built around a PathSetTree, with a vertical
 * toolbar of shared actions. When this tab is selected, stateChanged points Save and Save As at
 * this panel, rebuilds the Edit menu with the same actions as the toolbar, and rechecks the tree
 * selection. actionPerformed saves the path set either to its current file or to a chosen one. The
 * dirty flag records unsaved changes and controls whether Save is enabled. Resizing the viewport
 * passes the visible width to the tree.
 */
package elviTra;

import dalneVik.PathSetTree;

import dranoRo.PathSetPnl;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PathSetEdit extends PathSetPnl
			implements ChangeListener, ActionListener,
				ComponentListener
{
private JToolBar tb;
private UserEnv userEnv;
private ExecEnv execEnv;
private PathSetTree tree;
private boolean dirty = false;

/**
 * Leaves userEnv, tree and the toolbar unset, so the other methods cannot run on an instance made
 * this way.
 */
public PathSetEdit()
{}

public
PathSetEdit(UserEnv userEnv)
{
	this.userEnv = userEnv;
	this.execEnv = userEnv.execEnv;
	
	// create the tree
	tree = new PathSetTree(userEnv);
	
	// expand the root
	tree.expandRow(0);
	
	// don't allow in-place edit
	tree.setEditable(false);
	
	// put in scroll pane
	JScrollPane s = new JScrollPane(tree);
	pnlTree.add(s);
	// The viewport's size, not the panel's, is what gets reported to the tree on resize.
	s.getViewport().addComponentListener(this);
	
	// create components
	setComponents();
}

public
boolean isDirty(boolean d)
{
	// Returns the old value. Save is touched only while this tab is on view; checkDirty runs in
	// every case.
	boolean retVal = dirty;
	dirty = d;
	if (userEnv.tbpMain.getSelectedComponent() == this)
		userEnv.actSave.setEnabled(dirty);
	userEnv.checkDirty();
	return retVal;
}

public
boolean isDirty()
{
	return dirty;
}

public
void saveCur()
{
	// Writes the path set to the absolute form of its current file and clears the flag.
	File fSav = execEnv.pathSet.getCurFile().getAbsoluteFile();
	execEnv.pathSet.write(fSav);
	isDirty(false);
}

/*==============================================================================
	Component setup methods
*/
private
void setComponents()
{
	// create tool bar
	tb = new JToolBar("Path Set Edit");
	// Asks the look and feel to draw the toolbar buttons in rollover style.
	tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	
	// create elements
	tb.add(userEnv.actEdtText).setToolTipText("Edit Text");
	tb.addSeparator();
	tb.add(userEnv.actPathIncNew).setToolTipText("Include PathSet");
	tb.add(userEnv.actPathTreeNew).setToolTipText("Add Path Tree");
	tb.add(userEnv.actLocNew).setToolTipText("Add Location");
	tb.addSeparator();
	tb.add(userEnv.actFlipAbsRel).setToolTipText("Absolute / Relative");
	tb.addSeparator();
	tb.add(userEnv.actDelete).setToolTipText("Delete Path");
	// The buttons are added in groups (text edit, new entries, absolute/relative, delete),
	// matching the groups in setEditMenu.
	tb.setOrientation(JToolBar.VERTICAL);

	// add toolbar to jpanel on east side
	add(tb, BorderLayout.EAST);
}

private
void setEditMenu(JMenu m)
{
	// The Edit menu is emptied first, because each tab here rebuilds the same menu index 1
	// whenever it is selected.
	m.removeAll();
	
	m.add(new JMenuItem(userEnv.actEdtText));
	
	m.addSeparator();
	m.add(new JMenuItem(userEnv.actPathIncNew));
	m.add(new JMenuItem(userEnv.actPathTreeNew));
	m.add(new JMenuItem(userEnv.actLocNew));
	
	m.addSeparator();
	m.add(new JMenuItem(userEnv.actFlipAbsRel));
	
	m.addSeparator();
	m.add(new JMenuItem(userEnv.actDelete));
}

public
void stateChanged(ChangeEvent e)
{
	// A parent other than this panel means the toolbar has been moved out. Its container three
	// levels up is then shown or hidden along with the tab.
	Component pnl = tb.getParent();
	
	if (userEnv.tbpMain.getSelectedComponent() == this)
	{
		// disable tab actions
		userEnv.disableTabActions();

		// enable save
		userEnv.actSave.setEnabled(dirty);
		// Registering this panel on Save and Save As makes their events arrive at actionPerformed
		// below.
		userEnv.actSave.putValue("BSB_HANDLER", this);
		
		// enable save as
		userEnv.actSaveAs.setEnabled(true);
		userEnv.actSaveAs.putValue("BSB_HANDLER", this);

		tree.setGlobalActions(userEnv);

		userEnv.disableNodeActions();

		// Rebuilt on every selection, so the Edit menu always matches the tab on view.
		setEditMenu(userEnv.mbMain.getMenu(1));
		
		// Follows disableNodeActions, so the node actions match the current selection.
		tree.checkNodeSelection();
		
		// toolbar is not docked in this panel: show its container
		if (pnl != this)
			pnl.getParent().getParent().getParent().setVisible(true);
	}
	else if (pnl != this)
	{
		pnl.getParent().getParent().getParent().setVisible(false);
	}
}

public
void actionPerformed(ActionEvent e)
{
	if (e.getSource().equals(userEnv.actSaveAs))
	{
		File fCur = execEnv.pathSet.getCurFile();
		File fSav = EditHandler.saveFile(fCur, "PathSet");
		if (fSav == null)
			return;
		execEnv.pathSet.write(fSav);
		// The flag is cleared only if the chosen file is the current file; a copy saved elsewhere
		// leaves the changes marked unsaved.
		if (fSav.getAbsoluteFile().equals(fCur.getAbsoluteFile()))
			isDirty(false);
	}
	else if (e.getSource().equals(userEnv.actSave))
	{
		saveCur();
	}
}

/*===========================================================================
	ComponentListener methods
*/
public
void componentHidden(ComponentEvent e)
{}

public
void componentShown(ComponentEvent e)
{}

public
void componentMoved(ComponentEvent e)
{}

public
void componentResized(ComponentEvent e)
{
	Component c = e.getComponent();
	int visWidth = c.getWidth();
	// Passes the viewport width to the tree.
	tree.setViewWidth(visWidth);
}
}
