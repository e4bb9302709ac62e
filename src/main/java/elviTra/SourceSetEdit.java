/*
 * Edits one SourceSetExt, given at construction, as a tab panel built around a SourceSetTree. Its
 * toolbar and Edit menu switch between source tools and option-group tools when a
 * "SourceSetToolBar" property change arrives. It listens for these only while its tab is selected.
 * inOptions records which tool set is active, so a later tab selection rebuilds the matching Edit
 * menu. Save and Save As write the source set itself rather than anything held in ExecEnv, and the
 * dirty flag drives whether Save is enabled.
 */
package elviTra;

import veldeLio.SourceSetExt;

import dalneVik.OptionDefTree;
import dalneVik.SourceSetTree;

import dranoRo.SourceSetPnl;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SourceSetEdit extends SourceSetPnl
			implements ChangeListener, ActionListener,
				ComponentListener, PropertyChangeListener
{
private JToolBar tb;
private UserEnv userEnv;
private ExecEnv execEnv;
/**
 * The set this panel shows, and the one that Save and Save As write.
 */
private SourceSetExt sourceSet;
private SourceSetTree tree;
/**
 * True after an "OPTION" notification and false after "SOURCE"; stateChanged reads it to choose
 * the Edit menu.
 */
private boolean inOptions = false;
private boolean dirty = false;

/**
 * Leaves sourceSet, userEnv, tree and the toolbar unset, so the other methods cannot run on an
 * instance made this way.
 */
public SourceSetEdit()
{}

public
SourceSetEdit(UserEnv userEnv, SourceSetExt ss)
{
	this.sourceSet = ss;
	this.userEnv = userEnv;
	this.execEnv = userEnv.execEnv;
	
	// create the tree
	tree = new SourceSetTree(userEnv, sourceSet);
	
	// expand the root
	tree.expandRow(0);
	
	// don't allow in-place edit
	tree.setEditable(false);
	
	// put in scroll pane
	JScrollPane s = new JScrollPane(tree);
	pnlTree.add(s);
	// The viewport's resizes supply the visible width given to the tree.
	s.getViewport().addComponentListener(this);
	
	// create components
	setComponents();
}

public
boolean isDirty(boolean d)
{
	// Returns the old flag. Save follows the new flag only while this tab is selected; checkDirty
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
	// Writes to the absolute form of the source set's own current file, then clears the flag.
	File fSav = sourceSet.getCurFile().getAbsoluteFile();
	sourceSet.write(fSav);
	isDirty(false);
}

/*==============================================================================
	Component setup methods
*/
private
void setComponents()
{
	// create tool bar
	tb = new JToolBar("Source Set Edit");
	tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	
	// create elements
	populate(tb);
	tb.setOrientation(JToolBar.VERTICAL);

	// add toolbar to jpanel on east side
	add(tb, BorderLayout.EAST);
}

private
void populate(JToolBar _tb)
{
	// Fills the toolbar with the source tools. It is called at setup and again when a "SOURCE"
	// notification replaces the option tools.
	_tb.add(userEnv.actEdtText).setToolTipText("Edit Text");
	_tb.addSeparator();
	_tb.add(userEnv.actOptionDefNew).setToolTipText("New Option Group");
	_tb.add(userEnv.actSourceFilesNew).setToolTipText(
		"New Source");
	_tb.addSeparator();
	_tb.add(userEnv.actDelete).setToolTipText("Delete Element");
}

private
void setEditMenu(JMenu m)
{
	// The Edit menu is cleared, then filled with the same source tools as populate adds.
	m.removeAll();
	
	m.add(new JMenuItem(userEnv.actEdtText));
	
	m.addSeparator();
	m.add(new JMenuItem(userEnv.actOptionDefNew));
	m.add(new JMenuItem(userEnv.actSourceFilesNew));
	
	m.addSeparator();
	m.add(new JMenuItem(userEnv.actDelete));
}

public
void stateChanged(ChangeEvent e)
{
	Component pnl = tb.getParent();
	
	if (userEnv.tbpMain.getSelectedComponent() == this)
	{
		// user notification
		userEnv.bsbNotification.addPropertyChangeListener(this);
		
		// disable tab actions
		userEnv.disableTabActions();

		// enable save
		userEnv.actSave.setEnabled(dirty);
		userEnv.actSave.putValue("BSB_HANDLER", this);
		
		// enable save as
		userEnv.actSaveAs.setEnabled(true);
		userEnv.actSaveAs.putValue("BSB_HANDLER", this);

		tree.setGlobalActions(userEnv);

		userEnv.disableNodeActions();

		// Restores whichever Edit menu the last toolbar notification selected.
		if (!inOptions)
			setEditMenu(userEnv.mbMain.getMenu(1));
		else
			OptionDefTree.setEditMenu(userEnv.mbMain.getMenu(1),
				userEnv);
		
		tree.checkNodeSelection();
		
		// toolbar is not docked in this panel: show its container
		if (pnl != this)
			pnl.getParent().getParent().getParent().setVisible(true);
	}
	else
	{
		// Deselection stops notifications and hides the moved-out toolbar's container, if the
		// toolbar is not in this panel.
		userEnv.bsbNotification.removePropertyChangeListener(this);
		if (pnl != this)
			pnl.getParent().getParent().getParent().setVisible(false);
	}
}

public
void actionPerformed(ActionEvent e)
{
	if (e.getSource().equals(userEnv.actSaveAs))
	{
		File fCur = sourceSet.getCurFile();
		File fSav = EditHandler.saveFile(fCur, "SourceSet");
		if (fSav == null)
			return;
		sourceSet.write(fSav);
		// The flag clears only when the chosen file is the current one.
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

/*===========================================================================
	PropertyChangeListener methods
*/

public
void propertyChange(PropertyChangeEvent e)
{
	// Only "SourceSetToolBar" events act here; their new value is a String naming the tool set.
	if (e.getPropertyName().equals("SourceSetToolBar"))
	{
		String tool = (String) e.getNewValue();
		tb.removeAll();
		// The toolbar is revalidated and repainted after being cleared; both run once this event is
		// done, so they lay out and show the buttons added below.
		tb.revalidate();
		tb.repaint();
		
		// "OPTION" loads the option-group tools and Edit menu, and "SOURCE" loads the source ones.
		// Any other value leaves the toolbar empty and inOptions unchanged.
		if (tool.equals("OPTION"))
		{
			inOptions = true;
			OptionDefTree.populate(tb, userEnv);
			OptionDefTree.setEditMenu(
				userEnv.mbMain.getMenu(1), userEnv);
		}
		else if (tool.equals("SOURCE"))
		{
			inOptions = false;
			populate(tb);
			setEditMenu(userEnv.mbMain.getMenu(1));
		}
	}
}
}
