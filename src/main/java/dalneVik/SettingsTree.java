package dalneVik;

import elviTra.ConfigDefEdit;
import elviTra.ConfigSetEdit;
import elviTra.EditHandler;
import elviTra.OptionSetEdit;
import elviTra.PathSetEdit;
import elviTra.SourceSetEdit;
import elviTra.TargetSetEdit;
import elviTra.ToolSetEdit;

import dorsaTra.External;
import dorsaTra.Panic;

import galveNo.IconServer;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;
import telmeZo.settings.Path;
import telmeZo.settings.PathHist;
import telmeZo.settings.Settings;
import telmeZo.settings.SettingsExt;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Icon;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class SettingsTree extends DocTree
                          implements TreeModelListener,
                                     TreeSelectionListener {

    private UserEnv userEnv;
    private ExecEnv execEnv;
    private SettingsExt sx;
    private IconServer is;

//------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------

    public SettingsTree(UserEnv userEnv) {
        super(userEnv.execEnv.settings.getName(),
              userEnv.execEnv.settings);
        this.userEnv = userEnv;
        this.execEnv = this.userEnv.execEnv;
        this.sx = this.execEnv.settings;
        this.is = this.userEnv.is;

        setupNodes();
        setCellRenderer(new DocRenderer(getFont()));
        // The listeners are added after setupNodes, so building the initial tree is not reported
        // as an edit.
        getModel().addTreeModelListener(this);
        addTreeSelectionListener(this);
    }

    public String getName() { return sx.getName(); }

//------------------------------------------------------------------
// Set up the Settings document in the Settings tree
// Fills the tree with the various settings components
//------------------------------------------------------------------

    protected void setupNodes() {
        /* Get the root node */
        DocNode rootNode = getRoot();
        rootNode.icon(is.docSet).style(Font.BOLD);
        rootNode.handler(new ehSettingsName());

        /* Setup the description node */
        DocNode descrNode = add(null, sx.getDescription(), sx, false);
        descrNode.icon(is.descr).style(Font.ITALIC);
        descrNode.handler(new ehSettingsDescr());

        /* Setup the file node */
        DocNode fileNode = add(descrNode,
                               sx.getCurFile().getAbsolutePath(),
                               sx, false);
        fileNode.icon(is.locAbs).handler(new ehSettingsPath());

        /* Setup the search path nodes under the settings node */
        ListIterator invSrchPth = sx.getPath().listIterator();
        // Each Path becomes a top-level node. Its first history entry becomes the head child, and
        // every later entry hangs under that head. So history entry r is child r - 1 of the head
        // node.
        while(invSrchPth.hasNext()) {
            Path path = (Path)invSrchPth.next();
            DocNode pathNode = add(null, path.getName(), path, true);
            pathNode.icon(is.doc).style(Font.BOLD);
            pathNode.handler(new ehPathName());

            ListIterator ph = path.getPathHist().listIterator();
            // A Path with an empty history gets no child nodes.
            if(ph.hasNext()) {
                PathHist pathhist = (PathHist)ph.next();
                DocNode fileNameNode = add(pathNode,
                                            pathhist.getPath(),
                                            pathhist,
                                            true);
                fileNameNode.icon(pathIcon(sx, pathhist)); 
                fileNameNode.handler(new ehPathDocPath());
                while(ph.hasNext()) {
                    pathhist = (PathHist)ph.next();
                    fileNode = add(fileNameNode,
                                   pathhist.getPath(),
                                   pathhist,
                                   false);
                    fileNode.icon(pathIcon(sx, pathhist)); 
                    fileNode.handler(new ehPathHistPath());
                } //while(ph.hasNext())
            }//if(ph.hasNext())
        } //while(invSrchPth.hasNext())
    }

//------------------------------------------------------------------
// Private Helper Methods
//------------------------------------------------------------------

    /* Select the appropriate icon for the specified file name */
    private Icon pathIcon(SettingsExt sx, PathHist pathhist) {
        // The icon encodes the path state that the edit handlers read back. Invalid paths get
        // locErr, and valid ones get locAbs or locRel.
        if(sx.isValid(pathhist)) {
            if(sx.isAbsolute(pathhist)) {
                return is.locAbs;
            } else {
                return is.locRel;
            }
        } else {
            return is.locErr;
        }
    } //private Icon pathIcon()

    /* Load the specified document */
    private boolean loadDocument(String name) {
        // The name must be one of the seven document names; any other name raises Panic. The
        // result is whatever reload returns.
        if(name.equals("ConfigSet")) {
            return userEnv.reload(new ConfigSetEdit());
        } else if(name.equals("ConfigDef")) {
            return userEnv.reload(new ConfigDefEdit());
        } else if(name.equals("OptionSet")) {
            return userEnv.reload(new OptionSetEdit());
        } else if(name.equals("PathSet")) {
            return userEnv.reload(new PathSetEdit());
        } else if(name.equals("TargetSet")) {
            return userEnv.reload(new TargetSetEdit());
        } else if(name.equals("ToolSet")) {
            return userEnv.reload(new ToolSetEdit());
        } else if(name.equals("SourceSet")) {
            return userEnv.reload(new SourceSetEdit());
        } else {
            throw new Panic("Unknown document type: <" + name + ">");
        }
    } //private boolean loadDocument()

//------------------------------------------------------------------
// TreeModelListener Interface
//------------------------------------------------------------------

    public void treeStructureChanged(TreeModelEvent evt) {
        userEnv.settingsEdit.isDirty(true);
    }

    public void treeNodesInserted(TreeModelEvent evt) {
        userEnv.settingsEdit.isDirty(true);
    }

    public void treeNodesRemoved(TreeModelEvent evt) {
        userEnv.settingsEdit.isDirty(true);
    }

    public void treeNodesChanged(TreeModelEvent evt) {
        // Start node editing must be disabled before
        // calling the node change handler
        setEditable(false);

        DocNode node;
        Object [] path = evt.getPath();
        Object [] child = evt.getChildren();
        // With no children in the event, the changed node is the last element of the event path
        // itself, as when the root changes. Otherwise the last listed child is used. The node's
        // handler must be an EditHandler.
        if(child == null || child.length == 0)
            node = (DocNode)path[path.length - 1];
        else
            node = (DocNode)child[child.length - 1];

        EditHandler handler = node.handler();
        handler.changed();
        userEnv.settingsEdit.isDirty(true);
    }

//------------------------------------------------------------------
// TreeSelectionListener Interface
//------------------------------------------------------------------

    public void valueChanged(TreeSelectionEvent evt) {
        // Node actions are cleared first so that checkNodeSelection re-enables only those that the
        // newly selected node allows.
        userEnv.disableNodeActions();
        checkNodeSelection();
        // Start node editing must be disabled when the node selection
        // changes and the node is not explicitly put to edit mode
        setEditable(false);
    }

//------------------------------------------------------------------
// Action Handler Classes
//------------------------------------------------------------------

    private class ehSettingsName extends EditHandler {

        public void selected() {
            enable(userEnv.actEdtText, this);
        }

        public void actionPerformed(ActionEvent evt) {
            // The tree is made editable only for this one edit; treeNodesChanged and valueChanged
            // switch it off again.
            setEditable(true);
            startEditingAtPath(getSelectionPath());
        }

        /**
         * Copies the edited node text back into the Settings name.
         */
        public void changed() {
            Settings sx = (Settings)node().content();
            sx.setName(node().getUserObject().toString());
        }
    } //private class ehSettingsName extends EditHandler

    private class ehSettingsDescr extends EditHandler {

        public void selected() {
            enable(userEnv.actEdtText, this);
        }

        public void actionPerformed(ActionEvent evt) {
            setEditable(true);
            startEditingAtPath(getSelectionPath());
        }

        public void changed() {
            Settings sx = (Settings)node().content();
            sx.setDescription(node().getUserObject().toString());
        }
    } //private class ehSettingsDescr extends EditHandler

    private class ehSettingsPath extends EditHandler {

        public void selected() {
            // nothing to do for now
        }

        public void actionPerformed(ActionEvent evt) {
        }
    } //private class ehSettingsPath extends EditHandler

    private class ehPathName extends EditHandler {

        public void selected() {
            // Placeholder
        }

        public void actionPerformed(ActionEvent evt) {
            // Placeholder
        }
    } //private class ehPathName extends EditHandler

    private class ehPathDocPath extends EditHandler {

        public void selected() {
            enable(userEnv.actEdtDir, this);
            // Flipping between absolute and relative is offered only for paths whose icon is not
            // the error icon.
            if(!node().icon().equals(is.locErr)) {
                enable(userEnv.actFlipAbsRel, this);
            } //if(!node().icon()...)
        } //public void selected()

        public void actionPerformed(ActionEvent evt) {
            if(evt.getSource().equals(userEnv.actEdtDir)) {
                String docName =
                   ((Path)((DocNode)node().getParent()).content()).getName();
                File curFile = new File(((PathHist)node().content()).getPath());
                File rootDir;
                if(!curFile.isAbsolute()) {
                    curFile = new File(sx.getDocRoot(), curFile.getPath());
                } //if(!curFile.isAbsolute())
                rootDir = curFile.getParentFile();
                File newFile = selectFile(rootDir, docName);
                File canCurFile, canNewFile;
                if(newFile == null) return;

/* If the selected new file does not equal the old current file
 * (cases where it is exactly equal are not uncommon) a change of
 * the current file is indicated.
 * Therefore, we need to release the file we are about to replace,
 * replace it and then reload the current file.
 */
                try {
                    canCurFile = curFile.getCanonicalFile();
                    canNewFile = newFile.getCanonicalFile();
                } catch(Exception e) {
                    new External(e).handle();
                    return;
                } //try

                // Release the current file
                if(!loadDocument(docName)) {
                    // Something has gone wrong
                    // Avoid loading an empty document
                    return;
                } //if(!loadDocument())

                if(!canCurFile.equals(canNewFile)) {
                    // and now replace the current file by the new one
                    String newPth = relativePath(sx.getDocRoot(),
                                                 canNewFile.getPath());
                    change(node(), newPth);
                } //if(!canCurFile.equals())

                // Reload the current document:
                loadDocument(docName);
            } else if(evt.getSource().equals(userEnv.actFlipAbsRel)) {
                String docPth = (node().getUserObject()).toString();
                String newDocPth;
                // The icon decides the direction. Absolute paths become relative to the document
                // root; anything else is resolved through getDoc into an absolute path.
                if(node().icon().equals(is.locAbs)) {
                    newDocPth = relativePath(sx.getDocRoot(), docPth);
                } else {
                    File myFile = sx.getDoc(docPth);
                    newDocPth = myFile.getAbsolutePath();
                } //if(node().icon() ...
                change(node(), newDocPth);
            } //else if(evt.getSource()...
        } //public void actionPerformed()

        public void changed() {
/* The path history in the settings file is only updated when the head of
  the list is changed. These file paths need to be unique, so any
  later entries referring to the same file as the new head are removed.
 */
            String docPth = node().getUserObject().toString();
            PathHist pathhitem = new PathHist();
            pathhitem.setPath(docPth);
            PathHist oldItem = (PathHist)node().content();
            change(node(), pathhitem);
            // The icon must follow the new path, because selected() and the abs/rel flip read the
            // icon to decide what is allowed.
            node().icon(pathIcon(sx, pathhitem));

            // Now insert a new node at the head
            DocNode newNode = insert(0,
                                     node(),
                                     new DocNode(oldItem.getPath(), oldItem),
                                     false);
            newNode.icon(pathIcon(sx, oldItem)).handler(new ehPathHistPath());

            // Add the new item to the path history list:
            List alp = ((Path)((DocNode)node().getParent()).content()).getPathHist();
            alp.add(0, pathhitem);

            // Remove any unreferenced nodes. File names are allowed only once.
            File newFile = new File(pathhitem.getPath());
            File storedFile;
            if(!newFile.isAbsolute())
                newFile = new File(sx.getDocRoot(), pathhitem.getPath());
            // If a path cannot be canonicalized, the new head and the inserted history node stay
            // in place; only the duplicate removal is skipped.
            try {
                newFile = newFile.getCanonicalFile();
            } catch(Exception e) {
               new External(e).handle();
               return;
            }

            // Entry 0 is the new head; history entry r belongs to child node r - 1
            int r;
            // Entry 0 is the new head and entry r (r >= 1) sits at child r - 1 of this node. For
            // example, with history [x, y, x], child 1 (entry 2) is dropped. After a removal, r is
            // decremented so the entry that shifted into slot r is compared too.
            for(r = 1; r < alp.size(); r++) {
                storedFile = new File(((PathHist)alp.get(r)).getPath());
                if(!storedFile.isAbsolute())
                    storedFile = new File(sx.getDocRoot(), storedFile.getPath());
                try {
                    storedFile = storedFile.getCanonicalFile();
                } catch(Exception e) {
                    new External(e).handle();
                    return;
                }
                if(newFile.equals(storedFile)) {
                    remove((DocNode)node().getChildAt(r - 1));
                    alp.remove(r);
                    r--;
                }
            } //for(r = 1...)
        } //public void changed()
    } //private class ehPathDocPath extends EditHandler

    private class ehPathHistPath extends EditHandler {

        public void selected() {
            if(!node().icon().equals(is.locErr)) {
                enable(userEnv.actSelDir, this);
            } //if(!node().icon().equals(is.locErr))
            enable(userEnv.actDelete, this);
        } //public void selected()

        public void actionPerformed(ActionEvent evt) {

            // This history entry becomes the current path of the head node (the parent), kept
            // relative if it was entered that way. The document is then reloaded.
            if(evt.getSource().equals(userEnv.actSelDir)) {
                String docName =
                   ((Path)((DocNode)node().getParent().getParent()).content()).getName();
                File curFile = new File(node().getUserObject().toString());
                // curFile now cannot be null !!
                if(curFile == null) return;
                File absFile = curFile;
                if(!curFile.isAbsolute()) {
                    absFile = new File(sx.getDocRoot(), curFile.getPath());
                } //if(!curFile.isAbsolute())
                // If the resolved path cannot be canonicalized, the head is left unchanged.
                try {
                    absFile.getCanonicalFile();
                } catch(Exception e) {
                    new External(e).handle();
                    return;
                } //try
                String docPth = curFile.getPath();
                change((DocNode)node().getParent(), docPth);
                loadDocument(docName);
            } else if(evt.getSource().equals(userEnv.actDelete)) {
                PathHist ph = (PathHist)node().content();
                DocNode pn = (DocNode)node().getParent().getParent();
                Path p = (Path)pn.content();
                List ph_list = p.getPathHist();
                // The entry is removed from both the list and the tree, which keeps list entry r
                // aligned with head child r - 1.
                ph_list.remove(ph);
                remove(node());
            } //else if(evt.getSource().equals(userEnv.actDelete))...
        } //public void actionPerformed()
    } //private class ehPathHistPath extends EditHandler

} //public class SettingsTree extends DocTree
