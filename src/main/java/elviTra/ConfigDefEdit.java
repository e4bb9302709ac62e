/*
 * Wraps a tree of the execution environment's configDef document in an editor tab that tracks
 * unsaved changes and saves through execEnv.configDef. The constructor puts the tree in a scroll
 * pane, docks the tree's addEditPnl (hidden at first) below editPanel, and adds a vertical toolbar
 * built from the shared actions held by UserEnv. Those actions are shared by every tab, so
 * stateChanged rebinds Save, Save As and AddEdit to this object via the "BSB_HANDLER" property
 * whenever the main tabbed pane selects this panel, and rebuilds menu 1. actionPerformed then
 * serves those actions, and viewport resizes pass the new width on to the tree.
 */
package elviTra;

import dalneVik.ConfigDefTree;

import dorsaTra.External;

import dranoRo.ConfigDefPnl;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConfigDefEdit extends ConfigDefPnl
                           implements ChangeListener,
                                      ActionListener,
                                      ComponentListener {

    /**
     * Toolbar created in setComponents; stateChanged later reads its parent, so it must exist
     * before any tab change reaches this panel.
     */
    private JToolBar tb;
    private UserEnv userEnv;
    private ExecEnv execEnv;
    private ConfigDefTree tree;
    /**
     * Unsaved-changes flag, read by stateChanged to decide whether Save is enabled.
     */
    private boolean dirty = false;

//------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------

    public ConfigDefEdit() { }

    /**
     * The no-argument constructor above sets no fields; only this one builds the tree, toolbar and
     * listeners.
     */
    public ConfigDefEdit(UserEnv userEnv) {
        this.userEnv = userEnv;
        this.execEnv = this.userEnv.execEnv;
        tree = new ConfigDefTree(this.userEnv);
        tree.expandRow(0);
        tree.setEditable(false);
        JScrollPane sp = new JScrollPane(tree);
        pnlTree.add(sp);
        tree.addEditPnl.setVisible(false);
        editPanel.add(tree.addEditPnl, BorderLayout.SOUTH);
        sp.getViewport().addComponentListener(this);
        setComponents();
    }

//------------------------------------------------------------------
// Public Methods (ElviTra Interface)
//------------------------------------------------------------------

    public boolean isDirty(boolean b) {
        // Returns the previous flag and stores the new one, e.g. dirty false then isDirty(true)
        // returns false and leaves true.
        boolean ret = dirty;
        dirty = b;
        // Save is toggled only while this panel is the selected tab, so a background tab cannot
        // change the Save state of the tab in front.
        if (userEnv.tbpMain.getSelectedComponent() == this)
			userEnv.actSave.setEnabled(b);
        userEnv.checkDirty();
        return ret;
    }

    public boolean isDirty() { return dirty; }

    public void saveCur() {
// Do not switch to a new file. Just save the file.
        File f = execEnv.configDef.getCurFile().getAbsoluteFile();
        // Writes back to the absolute form of the current file without switching files, then
        // clears the flag.
        execEnv.configDef.write(f);
        isDirty(false);
    }

//------------------------------------------------------------------
// Private Methods
//------------------------------------------------------------------

    private void setComponents() {
        tb = new JToolBar("Config Def Edit");
        tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        tb.add(userEnv.actEdtText).setToolTipText("Edit Text");
        tb.addSeparator();
        tb.add(userEnv.actPropertyDefNew).
                    setToolTipText("Add Property");
        tb.add(userEnv.actCdIncludeNew).
                    setToolTipText("Include ConfigDef");
        tb.add(userEnv.actValueSel).setToolTipText("Select new Value");
        tb.addSeparator();
        tb.add(userEnv.actDelete).setToolTipText("Remove Property");
        tb.setOrientation(JToolBar.VERTICAL);
        add(tb, BorderLayout.EAST);
    }

    /**
     * Replaces the whole menu, since each editor tab fills the same shared menu with its own
     * items.
     */
    private void setEditMenu(JMenu m) {
        m.removeAll();
        m.add(new JMenuItem(userEnv.actEdtText));
        m.addSeparator();
        m.add(new JMenuItem(userEnv.actPropertyDefNew));
        m.add(new JMenuItem(userEnv.actCdIncludeNew));
        m.add(new JMenuItem(userEnv.actValueSel));
        m.addSeparator();
        m.add(new JMenuItem(userEnv.actDelete));
    }

//------------------------------------------------------------------
// ChangeListener Interface
//------------------------------------------------------------------

    public void stateChanged(ChangeEvent e) {
        // Only tab switches are handled; other change sources are ignored.
        if (e.getSource() instanceof JTabbedPane) {
			// If the toolbar has been moved out of this panel, the container three levels above
			// its parent is shown while this tab is selected and hidden otherwise.
			Component par = tb.getParent();
			if (userEnv.tbpMain.getSelectedComponent() == this) {
	   			userEnv.disableTabActions();
    			userEnv.actSave.setEnabled(dirty);
				userEnv.actSave.putValue("BSB_HANDLER", this);
				userEnv.actSaveAs.setEnabled(true);
				userEnv.actSaveAs.putValue("BSB_HANDLER", this);
				userEnv.actAddEdit.setEnabled(true);
				userEnv.actAddEdit.putValue("BSB_HANDLER", this);
                // Global actions are bound and node actions cleared before checkNodeSelection,
                // which can then enable the node actions the current selection needs.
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
            File curFile = execEnv.configDef.getCurFile();
            // A null result means no file was chosen, so nothing is written.
            File f = EditHandler.saveFile(curFile, "ConfigDef");
            if (f == null) return;
            execEnv.configDef.write(f);
            // The flag is cleared only when the copy went to the current file itself; saving to
            // another path, e.g. current a/x.xml saved as b/y.xml, leaves the current file still
            // out of date.
            if (f.getAbsoluteFile().
                            equals(curFile.getAbsoluteFile()))
                   isDirty(false);
        } else if (evt.getSource().equals(userEnv.actSave)) {
            saveCur();
		} else if (evt.getSource().equals(userEnv.actAddEdit)) {
			// AddEdit is answered by passing an IOException through External's handler.
			new External(new IOException("configdefedit: test")).handle();
		}
    }

//------------------------------------------------------------------
// ComponentListener Interface
//------------------------------------------------------------------

    public void componentHidden(ComponentEvent e) { }

    public void componentShown(ComponentEvent e) { }

    public void componentMoved(ComponentEvent e) { }

    /**
     * The tree is told the viewport width on every resize.
     */
    public void componentResized(ComponentEvent e) {
        Component c = e.getComponent();
        tree.setViewWidth(c.getWidth());
    }

//------------------------------------------------------------------

} //public class ConfigDefEdit extends ConfigDefPnl
