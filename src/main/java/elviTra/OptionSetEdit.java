/*
 * Edits the option set held in ExecEnv as a tab panel built around an OptionSetTree, with a
 * vertical toolbar filled by OptionDefTree. When this tab is selected, stateChanged points the
 * shared Save and Save As actions at this panel and rebuilds the Edit menu; actionPerformed then
 * writes the option set to a file. The dirty flag records unsaved changes and sets whether Save is
 * enabled. Resizing the scroll viewport passes its width to the tree.
 */
package elviTra;

import dalneVik.OptionDefTree;
import dalneVik.OptionSetTree;

import dranoRo.OptionSetPnl;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OptionSetEdit extends OptionSetPnl
			implements ChangeListener, ActionListener,
				ComponentListener
{
private JToolBar tb;
private UserEnv userEnv;
private ExecEnv execEnv;
private OptionSetTree tree;
private boolean dirty = false;

/**
 * Leaves userEnv, tree and the toolbar unset, so the other methods cannot run on an instance made
 * this way.
 */
public OptionSetEdit()
{}

public
OptionSetEdit(UserEnv userEnv)
{
	this.userEnv = userEnv;
	this.execEnv = userEnv.execEnv;
	
	// create the tree
	tree = new OptionSetTree(userEnv);
	
	// expand the root
	tree.expandRow(0);
	
	// don't allow in-place edit
	tree.setEditable(false);
	
	// put in scroll pane
	JScrollPane s = new JScrollPane(tree);
	pnlTree.add(s);
	// Listening on the viewport rather than on the panel gives the tree the visible width inside
	// the scroll pane.
	s.getViewport().addComponentListener(this);
	
	// create components
	setComponents();
}

public
boolean isDirty(boolean d)
{
	// Returns the previous flag. Save is updated only while this tab is selected, so a tab in the
	// background does not change Save for the tab on view.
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
	// Writes to the absolute form of the option set's current file, then clears the flag.
	File fSav = execEnv.optionSet.getCurFile().getAbsoluteFile();
	execEnv.optionSet.write(fSav);
	isDirty(false);
}

/*==============================================================================
	Component setup methods
*/
private
void setComponents()
{
	// create tool bar
	tb = new JToolBar("Option Set Edit");
	tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	
	// create elements
	OptionDefTree.populate(tb, userEnv);
	tb.setOrientation(JToolBar.VERTICAL);

	// add toolbar to jpanel on east side
	add(tb, BorderLayout.EAST);
}

public
void stateChanged(ChangeEvent e)
{
	// While the toolbar sits in this panel its parent is this panel. Otherwise the toolbar has
	// been moved out, and the component three levels above it is shown or hidden along with the
	// tab.
	Component pnl = tb.getParent();
	
	if (userEnv.tbpMain.getSelectedComponent() == this)
	{
		// disable tab actions
		userEnv.disableTabActions();

		// enable save
		userEnv.actSave.setEnabled(dirty);
		// Save follows the dirty flag, while Save As stays enabled.
		userEnv.actSave.putValue("BSB_HANDLER", this);
		
		// enable save as
		userEnv.actSaveAs.setEnabled(true);
		userEnv.actSaveAs.putValue("BSB_HANDLER", this);

		tree.setGlobalActions(userEnv);

		userEnv.disableNodeActions();

		// Menu index 1 of the main menu bar is rebuilt as this tab's Edit menu.
		OptionDefTree.setEditMenu(userEnv.mbMain.getMenu(1),
			userEnv);
		
		// Runs after disableNodeActions, so the node actions it sets for the current selection are
		// not cleared afterwards.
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
		File fCur = execEnv.optionSet.getCurFile();
		File fSav = EditHandler.saveFile(fCur, "OptionSet");
		if (fSav == null)
			return;
		execEnv.optionSet.write(fSav);
		// Saving under another name leaves the flag set, because the current file still holds the
		// old contents.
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
	// The viewport width is passed on each resize, so the tree can fit its rows to the visible
	// area.
	tree.setViewWidth(visWidth);
}
}
