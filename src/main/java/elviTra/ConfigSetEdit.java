/*
 * Wraps a tree of the execution environment's configSet document in an editor tab that keeps an
 * unsaved-changes flag and writes the document through execEnv.configSet. Construction puts the
 * tree in a scroll pane inside pnlTree and adds a vertical toolbar of the shared UserEnv actions
 * for groups, properties, values and deletion. Because those actions serve all tabs, stateChanged
 * re-points Save and Save As at this object through "BSB_HANDLER" each time the main tabbed pane
 * selects this panel, and refills menu 1 with the matching items. Save requests then come back to
 * actionPerformed, and viewport resizes hand the width to the tree.
 */
package elviTra;

import dalneVik.ConfigSetTree;

import dranoRo.ConfigSetPnl;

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
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConfigSetEdit extends ConfigSetPnl
                           implements ChangeListener,
                                      ActionListener,
                                      ComponentListener {

    /**
     * Created in setComponents; its parent decides what stateChanged shows or hides.
     */
    private JToolBar tb;
    private UserEnv userEnv;
    private ExecEnv execEnv;
    private ConfigSetTree tree;
    /**
     * Read by stateChanged to enable Save when this tab comes to the front.
     */
    private boolean dirty = false;

//------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------

    public ConfigSetEdit() { }

    /**
     * Only this constructor wires up the tree and toolbar; the no-argument one leaves every field
     * at its default.
     */
    public ConfigSetEdit(UserEnv userEnv) {
        this.userEnv = userEnv;
        this.execEnv = this.userEnv.execEnv;
        tree = new ConfigSetTree(this.userEnv);
        tree.expandRow(0);
        tree.setEditable(false);
        JScrollPane sp = new JScrollPane(tree);
        pnlTree.add(sp);
        sp.getViewport().addComponentListener(this);
        setComponents();
    }

//------------------------------------------------------------------
// Public Methods (ElviTra Interface)
//------------------------------------------------------------------

    public boolean isDirty(boolean b) {
        // Swaps in the new flag and returns the old one, e.g. after a save isDirty(false) returns
        // true if edits were pending.
        boolean ret = dirty;
        dirty = b;
        // Save is touched only while this tab is selected, leaving other tabs' Save state alone.
        if (userEnv.tbpMain.getSelectedComponent() == this)
			userEnv.actSave.setEnabled(b);
        userEnv.checkDirty();
        return ret;
    }

    public boolean isDirty() { return dirty; }

    public void saveCur() {
// Do not switch to a new file. Just save the file.
        File f = execEnv.configSet.getCurFile().getAbsoluteFile();
        // Saves in place to the absolute path of the current file and then marks the document
        // clean.
        execEnv.configSet.write(f);
        isDirty(false);
    }

//------------------------------------------------------------------
// Private Methods
//------------------------------------------------------------------

    private void setComponents() {
        tb = new JToolBar("Config Set Edit");
        tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        tb.add(userEnv.actEdtText).setToolTipText("Edit Text");
        tb.addSeparator();
        tb.add(userEnv.actPropertyGroupNew).
                    setToolTipText("New Property Group");
        tb.add(userEnv.actPropertySetNew).
                    setToolTipText("New Property");
        tb.add(userEnv.actValueSetNew).setToolTipText("Add Property Value");
        tb.addSeparator();
        tb.add(userEnv.actDelete).setToolTipText("Delete Element");
        tb.setOrientation(JToolBar.VERTICAL);
        add(tb, BorderLayout.EAST);
    }

    /**
     * removeAll first, because the same menu is refilled by whichever editor tab is selected.
     */
    private void setEditMenu(JMenu m) {
        m.removeAll();
        m.add(new JMenuItem(userEnv.actEdtText));
        m.addSeparator();
        m.add(new JMenuItem(userEnv.actPropertyGroupNew));
        m.add(new JMenuItem(userEnv.actPropertySetNew));
        m.add(new JMenuItem(userEnv.actValueSetNew));
        m.addSeparator();
        m.add(new JMenuItem(userEnv.actDelete));
    }

//------------------------------------------------------------------
// ChangeListener Interface
//------------------------------------------------------------------

    public void stateChanged(ChangeEvent e) {
        // Reacts only to tab selection changes.
        if (e.getSource() instanceof JTabbedPane) {
			// A toolbar moved out of this panel has its container three levels above the parent
			// shown with this tab and hidden when another tab is chosen.
			Component par = tb.getParent();
			if (userEnv.tbpMain.getSelectedComponent() == this) {
	   			userEnv.disableTabActions();
    			userEnv.actSave.setEnabled(dirty);
				userEnv.actSave.putValue("BSB_HANDLER", this);
				userEnv.actSaveAs.setEnabled(true);
				userEnv.actSaveAs.putValue("BSB_HANDLER", this);
                // Actions are rebound and node actions reset before checkNodeSelection re-enables
                // those the selected node allows.
                tree.setGlobalActions(userEnv);
                userEnv.disableNodeActions();
                setEditMenu(userEnv.mbMain.getMenu(1));
                tree.checkNodeSelection();
				// Putting the panel containing the <tb> to visible state
				// is necessary to change from ontologe edit mode to doctree
				// edit mode and vice versa.
				if (par != this)
		    	par.getParent().getParent().getParent().setVisible(true);
			} else
	    		if (par != this)
			 		par.getParent().getParent().getParent().setVisible(false);
        }
    }

//------------------------------------------------------------------
// ActionListener Interface
//------------------------------------------------------------------

    public void actionPerformed(ActionEvent evt) {

        if (evt.getSource().equals(userEnv.actSaveAs)) {
            File curFile = execEnv.configSet.getCurFile();
            File f = EditHandler.saveFile(curFile, "ConfigSet");
            // Null means the file dialog was cancelled.
            if (f == null) return;
            execEnv.configSet.write(f);
            // Only a save onto the current file clears the flag; a copy to another path leaves the
            // current file unsaved.
            if (f.getAbsoluteFile().
                            equals(curFile.getAbsoluteFile()))
                   isDirty(false);
        } else if (evt.getSource().equals(userEnv.actSave)) {
            saveCur();
        }
    }

//------------------------------------------------------------------
// ComponentListener Interface
//------------------------------------------------------------------

    public void componentHidden(ComponentEvent e) { }

    public void componentShown(ComponentEvent e) { }

    public void componentMoved(ComponentEvent e) { }

    /**
     * Passes the viewport width to the tree on each resize.
     */
    public void componentResized(ComponentEvent e) {
        Component c = e.getComponent();
        tree.setViewWidth(c.getWidth());
    }

//------------------------------------------------------------------

} //public class ConfigSetEdit extends ConfigSetPnl
