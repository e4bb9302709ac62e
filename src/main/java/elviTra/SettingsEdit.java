/*
 * Edits the settings held in ExecEnv as a tab panel built around a SettingsTree, with a toolbar
 * for text, directory, history and path-form actions. Unlike the other edit tabs here, it also
 * takes over Open, and its constructor sets up the shared actions at once. Open and Save As both
 * end in userEnv.reload with a file, while Save writes the current file and clears the dirty flag.
 * It has no viewport listener, so it never passes a width to its tree.
 */
package elviTra;

import dalneVik.SettingsTree;

import dranoRo.SettingsPnl;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SettingsEdit extends SettingsPnl
			implements ChangeListener, ActionListener
{
private JToolBar tb;
private UserEnv userEnv;
private ExecEnv execEnv;
private SettingsTree tree;
private boolean dirty = false;

/**
 * Leaves userEnv, tree and the toolbar unset, so the other methods cannot run on an instance made
 * this way.
 */
public SettingsEdit()
{}

public
SettingsEdit(UserEnv userEnv)
{
	this.userEnv = userEnv;
	this.execEnv = userEnv.execEnv;
	
	// create the tree
	tree = new SettingsTree(userEnv);
	
	// expand the root
	tree.expandRow(0);
	
	// don't allow in-place edit
	tree.setEditable(false);
	
	// put in scroll pane
	pnlTree.add(new JScrollPane(tree));
	
	// create components
	setComponents();
	// Must follow setComponents, because stateChanged reads the toolbar's parent and uses the
	// tree.
	stateChanged(null);
}

public
boolean isDirty(boolean d)
{
	// Returns the previous flag. Save is updated only if this tab is the selected one; checkDirty
	// always runs.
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
	// Writes the settings to the absolute form of their current file, then clears the flag.
	File fSav = execEnv.settings.getCurFile().getAbsoluteFile();
	execEnv.settings.write(fSav);
	isDirty(false);
}

/*==============================================================================
	Component setup methods
*/
private
void setComponents()
{
	// create tool bar
	tb = new JToolBar("Settings Edit");
	tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	
	// create elements
	tb.add(userEnv.actEdtText).setToolTipText("Edit Text");
	tb.addSeparator();
	tb.add(userEnv.actEdtDir).setToolTipText("Change Directory");
	tb.add(userEnv.actSelDir).setToolTipText("Select From History");
	tb.addSeparator();
	tb.add(userEnv.actFlipAbsRel).setToolTipText("Absolute / Relative");
	tb.addSeparator();
	tb.add(userEnv.actDelete).setToolTipText("Delete History Entry");
	tb.setOrientation(JToolBar.VERTICAL);

	// add toolbar to jpanel on east side
	add(tb, BorderLayout.EAST);
}

private
void setEditMenu(JMenu m)
{
	// The Edit menu is cleared and refilled with the toolbar's actions, in the same groups.
	m.removeAll();
	
	m.add(new JMenuItem(userEnv.actEdtText));
	
	m.addSeparator();
	m.add(new JMenuItem(userEnv.actEdtDir));
	m.add(new JMenuItem(userEnv.actSelDir));
	
	m.addSeparator();
	m.add(new JMenuItem(userEnv.actFlipAbsRel));
	
	m.addSeparator();
	m.add(new JMenuItem(userEnv.actDelete));
}

public
void stateChanged(ChangeEvent e)
{
	// a null event (from the constructor) always sets up the actions,
	//	even if this tab isn't selected yet
	Component pnl = tb.getParent();
	Component comp = userEnv.tbpMain.getSelectedComponent();
	// A real tab change to another tab only hides the moved-out toolbar's container and returns,
	// leaving the shared actions as they are.
	if (e != null && comp != this)
	{
		if (pnl != this)
			pnl.getParent().getParent().getParent().setVisible(false);
		return;
	}

	// disable tab actions
	userEnv.disableTabActions();
	
	// enable open
	userEnv.actOpen.setEnabled(true);
	// Open is taken over only by this tab among those here.
	userEnv.actOpen.putValue("BSB_HANDLER", this);

	// enable save
	userEnv.actSave.setEnabled(dirty);
	userEnv.actSave.putValue("BSB_HANDLER", this);
	
	// enable save as
	userEnv.actSaveAs.setEnabled(true);
	userEnv.actSaveAs.putValue("BSB_HANDLER", this);

	tree.setGlobalActions(userEnv);

	userEnv.disableNodeActions();

	// Rebuilds menu index 1 of the main menu bar as this tab's Edit menu.
	setEditMenu(userEnv.mbMain.getMenu(1));
	
	// Runs after disableNodeActions, so the node actions match the tree's current selection.
	tree.checkNodeSelection();
	
	// toolbar is not docked in this panel: show its container
	if (pnl != this)
		pnl.getParent().getParent().getParent().setVisible(true);
}

public
void actionPerformed(ActionEvent e)
{
	if (e.getSource().equals(userEnv.actOpen))
	{
		// The chooser starts at the current settings file. A null result means the user made no
		// choice, and nothing is reloaded.
		File fSel = EditHandler.selectFile(
				execEnv.settings.getCurFile(), "BuSyB Settings");
		if (fSel == null)
			return;
		
		userEnv.reload(userEnv.settingsEdit, fSel);
	}
	else if (e.getSource().equals(userEnv.actSaveAs))
	{
		File fSav = EditHandler.saveFile(
				execEnv.settings.getCurFile(), "BuSyB Settings");
		if (fSav == null)
			return;
		
		// Writes to the chosen file, then reloads from it, so the panel goes on with the new file;
		// the dirty flag is not cleared here.
		execEnv.settings.write(fSav);
		
		// load the new file
		userEnv.reload(this, fSav);
	}
	else if (e.getSource().equals(userEnv.actSave))
	{
		saveCur();
	}
}
}
