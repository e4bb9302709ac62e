/*
 * Builds and edits a Swing tree view of a source set document: the constructor fills the tree from
 * a SourceSetExt, installs a custom renderer and editor, and listens to its own model and
 * selection. Source directory, export directory and source nodes keep their data as an "@"-joined
 * string in the node's user object. When an edit commits, the Editor rebuilds that string in
 * nodeValue, and treeNodesChanged then calls the selected node's handler changed(), which splits
 * the string back into the model object. Selection changes tell the toolbar whether an option
 * subtree is active, and every model change marks the source set edit dirty.
 */
package dalneVik;

import telreBex.ExpDir;
import telreBex.OptionDef;
import telreBex.Source;
import telreBex.SourceFiles;
import telreBex.SourceSet;
import telreBex.SrcDir;

import veldeLio.OptionsExt;
import veldeLio.SettingsExt;
import veldeLio.SourceSetExt;

import elviTra.EditHandler;

import galveNo.IconServer;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree editor for a <code>SourceSet</code> document.
 * Represents a <code>SourceSetExt</code> data with a <code>DocTree</code>
 * and provides appropriate action menus and buttons.
 */

public class SourceSetTree extends DocTree
                           implements TreeModelListener, TreeSelectionListener {

    UserEnv userEnv;
    ExecEnv execEnv;

    /**
     * Source set being shown; while setupNodes() builds a group it points at each member in turn,
     * then is restored to the group.
     */
    private SourceSetExt dx;
    private IconServer is;
    private DocTree thisTree;
    private TreePath rp;
    private Renderer renderer;

    /**
     * Full path of the most recently inserted or edited SrcDir, used as the start directory and
     * relative base when choosing a source file.
     */
    File curSourcePath;

    /**
     * Constructs a SourceSet document tree for editing.
     */
    public SourceSetTree(UserEnv userEnv, SourceSetExt dx) {
        // The tree root takes the source set's name and the source set as its content.
        super(dx.getName(), dx);
        this.userEnv = userEnv;
        execEnv = this.userEnv.execEnv;
        this.dx = dx;
        is = this.userEnv.is;
        // Kept so the inner handlers can pass this tree to editText.
        thisTree = this;
        setupNodes();
        renderer = new Renderer(this);
        setCellRenderer(renderer);
        Editor editor = new Editor(this);
        // DefaultTreeCellEditor wraps the custom Editor and uses the same renderer, so the edited
        // row starts from the rendered layout.
        setCellEditor(new DefaultTreeCellEditor(this, renderer, editor));
        getModel().addTreeModelListener(this);
        addTreeSelectionListener(this);
    }

    public String getName() {
        return dx.getName();
    }

    /**
     * Adds nodes to the root node.
     */
    protected void setupNodes() {
        // A grouped document gets a bold root labelled with its file name and one subtree per
        // member; otherwise the root itself carries the single source set.
        if (dx.hasGroup()) {
            SourceSetExt fsrc = dx;
            DocNode snRoot = getRoot().icon(is.doc).style(Font.BOLD);
            snRoot.setUserObject(dx.getCurFile().getName());
            for (ListIterator i=dx.members().listIterator(); i.hasNext(); ) {
                // dx is reassigned because setupNodes(DocNode, Icon) reads dx rather than taking
                // the member as an argument.
                dx = (SourceSetExt) i.next();
                DocNode snd = add(snRoot, dx.getName(), dx, true);
                setupNodes(snd, is.sourceSet);
            }
            // Restores the group so later calls such as treeNodesChanged and deleteElement see the
            // whole document.
            dx = fsrc;
        }
        else {
            setupNodes(getRoot(), is.doc);
        }
    }

    /**
     * Adds source set nodes under a root node. The root content is
     * the current <code>SourceSetExt</code> data.
     * @param icon Root icon.
     */
    protected void setupNodes(DocNode rootNd, Icon icon) {
        // Root node gets the handler for name edits; its first child is the description, which in
        // turn holds the absolute file location.
        rootNd.icon(icon).style(Font.BOLD).handler(new ehSourceSetName());
        DocNode d1 = add(rootNd, dx.getDescription(), dx, false);
        d1.icon(is.descr).style(Font.ITALIC).handler(new ehSourceSetDescr());
        add(d1, dx.getCurFile().getAbsolutePath(), dx,
            false).icon(is.locAbs);
        // Missing options are created and attached to the settings, so the options stored on the
        // root below are present for newOptions.
        SettingsExt sx = (SettingsExt) dx.getSettings();
        OptionsExt ox = (OptionsExt) sx.getOptions();
        if (ox == null) {
            ox = new OptionsExt();
            sx.setOptions(ox);
        }
        // The options object is remembered on the root node so newOptions can add definitions to
        // the same list.
        rootNd.addInfo1(ox);
        if (ox != null) {
            for (ListIterator i=ox.getOptionDef().listIterator(); i.hasNext(); ) {
                OptionDef od = (OptionDef) i.next();
                // Each option definition adds its own subtree under the root.
                new OptionDefTree(userEnv, od, ox).addTo(this, rootNd);
            }
        }
        // Children are appended in a fixed order: source dir, export dir, then the sources;
        // newSourceFile relies on the sources coming last.
        insertElement(dx.getSourceDirs().getSrcDir(), rootNd,
                      rootNd.getChildCount(), true);
        insertElement(dx.getSourceDirs().getExpDir(), rootNd,
                      rootNd.getChildCount(), true);
        insertElement(dx.getSourceFiles(), rootNd,
                      rootNd.getChildCount(), true);
    }

    /**
     * Inserts a new SrcDir node under the specified parent node.
     */
    private DocNode insertElement(SrcDir srcDir, DocNode parent, int index,
                                 boolean visible) {
        // Null parts become empty so the label always has the form "pathRef@path", e.g. a null
        // reference and path "src" give "@src".
        String pathRef = srcDir.getPathRef();
        if (pathRef == null) pathRef = "";
        String path = srcDir.getPath();
        if (path == null) path = "";
        // Resolving here keeps curSourcePath pointing at the latest source directory put in the
        // tree.
        curSourcePath = new File(execEnv.pathSet.fullPath(pathRef, path));
        String str = pathRef + "@" + path;
        DocNode nd = new DocNode(str, srcDir);
        // Special rendering routes this node through the column layout of Renderer and the field
        // editor of Editor.
        nd.icon(is.sourceDir).handler(new ehSrcDir()).isSpecialRender(true);
        insert(index, parent, nd, visible);
        return nd;
    }

    /**
     * Inserts a new ExpDir node under the specified parent node.
     */
    private DocNode insertElement(ExpDir expDir, DocNode parent, int index,
                                 boolean visible) {
        // A missing export directory is created and attached to the source set held by the parent
        // node, whose content must therefore be a SourceSetExt.
        if (expDir == null) {
            expDir = new ExpDir();
            SourceSetExt ssx = (SourceSetExt) parent.content();
            ssx.getSourceDirs().setExpDir(expDir);
        }
        String pathRef = expDir.getPathRef();
        if (pathRef == null) pathRef = "";
        String path = expDir.getPath();
        if (path == null) path = "";
        String str = pathRef + "@" + path;
        DocNode nd = new DocNode(str, expDir);
        nd.icon(is.expDir).handler(new ehExpDir()).isSpecialRender(true);
        insert(index, parent, nd, visible);
        return nd;
    }

    /**
     * Inserts new SourceFiles nodes under the specified parent node.
     */
    private DocNode insertElement(SourceFiles sf, DocNode parent, int index,
                                 boolean visible) {
        // Sources are inserted at consecutive indexes starting at index; the last node is
        // returned, or null when the list is empty.
        DocNode nd = null;
        for (ListIterator i=sf.getSource().listIterator(); i.hasNext(); ) {
            Source s = (Source) i.next();
            nd = insertElement(s, parent, index++, visible);
            // Each source node remembers its owning SourceFiles so deleteElement removes the entry
            // from that list.
            nd.addInfo1(sf);
        }
        return nd;
    }

    /**
     * Inserts a new Source node under the specified parent node.
     */
    private DocNode insertElement(Source source, DocNode parent, int index,
                          boolean visible) {
        // Null fields become empty; name "a.c", no require and flags "-O" give the label
        // "a.c@@-O", the order that ehSourceFiles.changed splits.
        String name = source.getName();
        if (name == null) name = "";
        String require = source.getRequire();
        if (require == null) require = "";
        String lf = source.getLocalFlags();
        if (lf == null) lf = "";
        String str = name + "@" + require + "@" + lf;
        DocNode nd = new DocNode(str, source);
        nd.icon(is.sourceFiles).handler(new ehSourceFiles()).
           isSpecialRender(true);
        insert(index, parent, nd, visible);
        return nd;
    }

    /**
     * Adds a new <code>Source</code> entry after the node <code>nd2</code>.
     * @param nd2 The sibling node.
     */
    private void newSourceFile(DocNode root, DocNode nd2) {
        // The new entry goes directly after the given sibling.
        int index = root.getIndex(nd2) + 1;
        newSourceFile(root, index);
    }

    /**
     * Adds a new <code>Source</code> entry at the specified
     * index on the <code>SourceSet</code> root node.
     * @param index Position of new entry.
     */
    private void newSourceFile(DocNode root, int index) {
        // Finds i, the tree index of the first Source child; children before it are the
        // description, options and directories, and i equals the child count when there are no
        // sources.
        int i;
        for (i=0; root.getChildCount() > i; i++) {
            DocNode nd3 = (DocNode) root.getChildAt(i);
            if (nd3.content() instanceof Source) break;
        }
        // Placeholder values give the new node a visible name and require entry to edit.
        Source s = new Source();
        s.setName("name");
        s.setRequire("require");
        s.setLocalFlags("");
        SourceFiles sf = ((SourceSetExt) root.content()).getSourceFiles();
        // Tree indexes are shifted by i to get the list position; index 0 means "first source",
        // i.e. list position 0 and tree index i. With i = 4 and a sibling at tree index 5, index
        // is 6, list position 2.
        sf.getSource().add(index == 0 ? 0 : index-i, s);
        DocNode nd = insertElement(s, root, index == 0 ? i : index, true);
        nd.addInfo1(sf);
        // The new node is expanded and selected so it can be edited at once.
        TreePath p = new TreePath(nd.getPath());
        expandPath(p);
        setSelectionPath(p);
    }

    /**
     * Adds a new entry of <code>OptionDef</code>.
     * @param parent Root node.
     */
    private void newOptions(DocNode parent) {
        // Reuses the options remembered on the root; if none exist they are created, bound to the
        // execution environment, stored in the settings and on the node.
        OptionsExt ox = (OptionsExt) parent.addInfo1();
        if (ox == null) {
            SettingsExt sx = (SettingsExt) ((SourceSet) parent.content()).getSettings();
            ox = new OptionsExt();
            ox.setEnv(execEnv);
            sx.setOptions(ox);
            parent.addInfo1(ox);
        }
        OptionDefTree odt = new OptionDefTree(userEnv, null, ox);
        // The new option subtree is placed at child index 1, right after the description node, and
        // is then expanded and selected.
        DocNode rod = odt.insertAt(this, parent, 1);
        odt.insertAt(0);
        TreePath p = new TreePath(rod.getPath());
        expandPath(p);
        setSelectionPath(p);
    }

    /**
     * Removes an element from the source files information.
     * The element nodes must already exist for removal from the tree.
     */
    private Object deleteElement(DocNode node) {
        // Works out the model owner of the element: for a Source it is the SourceFiles list stored
        // on the node, otherwise the parent node's content.
        Object cnt = node.content();
        Object op = ((DocNode) node.getParent()).content();
        if (cnt instanceof Source) {
            op = node.addInfo1();
        }
        SourceSetExt sx1 = dx;
        DocNode nd = node;
        // The nearest ancestor holding a SourceSetExt is the group member that owns the element;
        // without one, dx is used.
        while (nd != null && !(nd.content() instanceof SourceSetExt)) {
            nd = (DocNode) nd.getParent();
        }
        if (nd != null)  sx1 = (SourceSetExt) nd.content();
        // The model entry is removed before the tree node, and the owner is returned to the
        // caller.
        sx1.deleteElement(op, cnt);
        deleteNode(node);
        return op;
    }

    /*
     * Tree model listener methods
     */

    public void treeStructureChanged(TreeModelEvent e) {
        // Any insertion, removal or restructuring marks the source set edit as unsaved.
        userEnv.sourceSetEdit.isDirty(true);
    }

    public void treeNodesInserted(TreeModelEvent e) {
        userEnv.sourceSetEdit.isDirty(true);
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        userEnv.sourceSetEdit.isDirty(true);
    }

    /**
     * Runs after an edit commits: editing is switched off, then the selected node's handler copies
     * the edited label into the model.
     */
    public void treeNodesChanged(TreeModelEvent e) {
        setEditable(false);
        DocNode node = (DocNode) getLastSelectedPathComponent();
        if (node != null) node.handler().changed();
        // changed() runs first, so a renamed source set passes its new name here.
        treeUpdate(dx.getName());
        userEnv.sourceSetEdit.isDirty(true);
    }

    /**
     * Selection listener.
     *
     * @param tse the event occuring on the selection
     */
    public void valueChanged(TreeSelectionEvent tse) {
        //Make sure something is selected.
        DocNode node = (DocNode) getLastSelectedPathComponent();
        // Nothing to do when the selection is cleared.
        if (node == null) return;
        //Check whether the selected node lies below an option definition.
        TreeNode[] p = node.getPath();
        // The node and all its ancestors are checked; any OptionDef on the path switches the
        // toolbar to its option mode, otherwise source mode.
        boolean foundOptions = false;
        for (int i=0; i < p.length; i++) {
            DocNode nd1 = (DocNode)p[i];
            Object cnt = nd1.content();
            if (cnt instanceof OptionDef) {
                foundOptions = true;
                break;
            }
        }
        if (foundOptions)
            userEnv.bsbNotification.putValue("SourceSetToolBar", "OPTION");
        else
            userEnv.bsbNotification.putValue("SourceSetToolBar", "SOURCE");
        // Existing node actions are disabled before the new selection is checked, so actions from
        // the previous node do not stay enabled.
        userEnv.disableNodeActions();
        checkNodeSelection();
        // Selecting a node never starts editing; editing only begins through the text edit action.
        setEditable(false);
    }

    /**
     * Action handler for the source set root node (1).
     */
    private class ehSourceSetName extends EditHandler {

        /**
         * The root offers text editing, a new option definition and a new source entry.
         */
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actOptionDefNew, this);
            enable(userEnv.actSourceFilesNew, this);
        }
        /**
         * Dispatches on which action object fired the event.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource().equals(userEnv.actEdtText))
                editText(thisTree);
            if (e.getSource().equals(userEnv.actOptionDefNew))
                newOptions(node());
            if (e.getSource().equals(userEnv.actSourceFilesNew))
                newSourceFile(node(), 0);
        }
        public void changed() {
            // The edited label becomes the source set name.
            SourceSet s = (SourceSet) node().content();
            s.setName(node().getUserObject().toString());
        }
    }

    /**
     * Action handler for the source set description node (2).
     */
    private class ehSourceSetDescr extends EditHandler {

        public void selected() {
            // Only text editing is enabled, so every action here means edit text.
            enable(userEnv.actEdtText, this);
        }
        public void actionPerformed(ActionEvent e) {
            editText(thisTree);
        }
        public void changed() {
            SourceSet s = (SourceSet) node().content();
            // The edited label becomes the description.
            s.setDescription(node().getUserObject().toString());
        }
    }

    /**
     * Action handler for a source directory node.
     */
    private class ehSrcDir extends EditHandler {

        public void selected() {
            enable(userEnv.actEdtText, this);
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource().equals(userEnv.actEdtText))
                editText(thisTree);
        }

        public void changed() {
            // Splits at the first "@": "lib@src/main" gives path reference "lib" and path
            // "src/main"; the label must contain "@", as the Editor always builds it.
            String p = (String) node().getUserObject();
            SrcDir sd = (SrcDir) node().content();
            int i = p.indexOf("@");
            sd.setPathRef(p.substring(0, i));
            sd.setPath(p.substring(i+1));
            // Refreshes the base directory used when choosing source files.
            curSourcePath = new File(execEnv.pathSet.fullPath(sd.getPathRef(),
                                                             sd.getPath()));
        }
    }

    /**
     * Action handler for an export directory node.
     */
    private class ehExpDir extends EditHandler {

        public void selected() {
            enable(userEnv.actEdtText, this);
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource().equals(userEnv.actEdtText))
                editText(thisTree);
        }

        public void changed() {
            // Same split as for source directories, but the source file base directory is left
            // unchanged.
            String p = (String) node().getUserObject();
            ExpDir ed = (ExpDir) node().content();
            int i = p.indexOf("@");
            ed.setPathRef(p.substring(0, i));
            ed.setPath(p.substring(i+1));
        }
    }

    /**
     * Action handler for a source file specifier node.
     */
    private class ehSourceFiles extends EditHandler {

        /**
         * Source entries can be edited, followed by a new entry, or deleted.
         */
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actSourceFilesNew, this);
            enable(userEnv.actDelete, this);
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource().equals(userEnv.actEdtText))
                editText(thisTree);
            if (e.getSource().equals(userEnv.actSourceFilesNew))
                newSourceFile((DocNode)node().getParent(), node());
            if (e.getSource().equals(userEnv.actDelete))
                deleteElement(node());
         }

        public void changed() {
            // Splits "name@require@flags": "a.c@lib@-O" gives name "a.c", require "lib" and flags
            // "-O"; anything after the second "@" belongs to the flags.
            String ns = (String) node().getUserObject();
            Source s = (Source) node().content();
            int i = 0;
            int j = ns.indexOf("@");
            s.setName(ns.substring(i, j));
            i = j + 1;
            j = ns.indexOf("@", i);
            s.setRequire(ns.substring(i, j));
            s.setLocalFlags(ns.substring(j+1));
        }
    }

    /**
     * The renderer for this tree. Source directory, export directory and
     * source file nodes are rendered as several sub panels; a source file
     * shows its name, local flags and require entries.
     */
    private static class Renderer extends DocRenderer {
        /*
         * Column widths.
         */
        int vw, sx1, sx2, sx3, sx4;

        /**
         * Renders special nodes as label columns, with widths recomputed from the owning tree's
         * view width on every call.
         */
        final private SourceSetTree owner;

        public Renderer(SourceSetTree tree) {
            super(tree.fontDefault);
            owner = tree;
        }

        /**
         * The standard node renderer. This method layers properties
         * from the basic setting to its renderer.
         */
        protected Component nodeRenderer(DocNode node, boolean sel) {
            if (!node.isSpecialRender()) {
                return super.nodeRenderer(node, sel);
            }
            // Columns are tenths of the view width; the first shrinks by 20 pixels per tree level
            // so deeper rows still line up. With viewWidth 800 at level 2: vw 80, sx1 200, sx2
            // 160, sx3 160, sx4 225.
            vw = owner.viewWidth / 10;
            sx1 = vw * 3 - node.getLevel() * 20;
            sx2 = vw * 2;
            sx3 = vw * 2;
            sx4 = vw * 3 - 15;
            // One panel is reused for every row, so it is cleared before new labels are added.
            nodePanel.removeAll();
            String s = (String) node.getUserObject();
            if (node.content() instanceof SrcDir) {
                renderSrcDir(node, s);
            }
            else if (node.content() instanceof ExpDir) {
                renderExpDir(node, s);
            }
            else if (node.content() instanceof Source) {
                renderSource(node, s);
            }
            // The panel is opaque only when selected, so the selection background shows only on
            // the selected row.
            nodePanel.setOpaque(sel);
            setVisible(false);
            nodePanel.setVisible(true);
            return nodePanel;
        }

        /**
         * An icon column of width icnw comes first; the bold path reference fills the first two
         * columns less the icon, and the path spans the last two.
         */
        private void renderSrcDir(DocNode node, String str) {
            addLabel(node.icon(), "", owner.fontDefault,
                     icnw, true);
            int i = str.indexOf("@");
            addLabel(owner.is.pathRef, str.substring(0, i),
                     owner.fontBold, sx1+sx2-icnw, true);
            String s1 = str.substring(i+1);
            addLabel(owner.is.locRel, s1, owner.fontDefault,
                     sx3+sx4, false);
        }

        private void renderExpDir(DocNode node, String str) {
            addLabel(node.icon(), "", owner.fontDefault,
                     icnw, true);
            int i = str.indexOf("@");
            addLabel(owner.is.pathRef, str.substring(0, i),
                     owner.fontBold, sx1+sx2-icnw, true);
            String s1 = str.substring(i+1);
            addLabel(owner.is.locRel, s1, owner.fontDefault,
                     sx3+sx4, false);
        }

        /**
         * Shows the name in the first two columns, then the flags in sx3 and the require entry in
         * sx4, even though the label string stores require before flags.
         */
        private void renderSource(DocNode node, String str) {
            addLabel(node.icon(), "", owner.fontDefault,
                     icnw, true);
            int i = str.indexOf("@");
            addLabel(owner.is.sourceFile, str.substring(0, i),
                     owner.fontBold, sx1+sx2-icnw, true);
            String s1 = str.substring(i+1);
            int j = s1.indexOf("@");
            String req = s1.substring(0, j);
            String lf = s1.substring(j+1);
            addLabel(owner.is.flags, lf,
                     owner.fontDefault, sx3, false);
            addLabel(owner.is.require, req,
                     owner.fontDefault, sx4, false);
        }
    }

    /**
     * Editor for a source set tree.
     */
    static class Editor extends DocEditor {

        /**
         * Components of the rendered row; the edit methods pick labels by position, so these
         * indexes depend on the order in which the renderer adds labels.
         */
        private Component[] car;

        final SourceSetTree owner;

        /**
         * tf1 holds the path or source name, tf2 the local flags and tf3 the require entry; cb1
         * holds the path reference.
         */
        JTextField tf1;
        private JTextField tf2, tf3;
        JComboBox cb1;
        private JComboBox cb2;

        public Editor(SourceSetTree tree) {
            owner = tree;
            tf1 = new JTextField();
            tf2 = new JTextField();
            tf3 = new JTextField();
            // The editor itself receives key events from its fields.
            tf1.addKeyListener(this);
            tf2.addKeyListener(this);
            tf3.addKeyListener(this);
        }

        /**
         * The standard node renderer layers properties
         * from the basic setting to its renderer. This method will pick each
         * component from this basic renderer and replace it with an edit
         * component. When the editor is terminated, the new data is extracted
         * from the current component views.
         */
        protected Component nodeEditor(DocTree tree, DocNode node,
                                       boolean sel, boolean expanded,
                                       boolean leaf, int row) {
            if (!node.isSpecialRender()) {
                return super.nodeEditor(tree, node, sel, expanded, leaf, row);
            }
            // The node is first rendered as selected and focused, and its labels are then reused
            // or replaced by edit fields.
            JComponent cp = (JComponent) tree.getCellRenderer().
                         getTreeCellRendererComponent(tree, node, sel,
                                                      expanded, leaf, row, true);
            car = cp.getComponents();
            nodePanel.removeAll();
            String s = (String) node.getUserObject();

            if (node.content() instanceof SrcDir) {
                editSrcDir(s);
            }
            else if (node.content() instanceof ExpDir) {
                editExpDir(s);
            }
            else if (node.content() instanceof Source) {
                editSource(s);
            }
            else {
                // Special nodes with other content fall back to the standard editor.
                return super.nodeEditor(tree, node, sel, expanded, leaf, row);
            }
            return nodePanel;
        }

        /**
         * The return value depends on the node content. In the case of
         * the source file specifier, it is a String concatenation.
         */
        protected Object nodeValue() {
            // Rebuilds the label in the layout the handlers split: "pathRef@path" for directories
            // and "name@require@flags" for sources, taking require from tf3 and flags from tf2.
            if (!curNode.isSpecialRender()) {
                return super.nodeValue();
            }
            Object rs;
            if (curNode.content() instanceof SrcDir) {
                rs = cb1.getSelectedItem() + "@" + tf1.getText();
            }
            else if (curNode.content() instanceof ExpDir) {
                rs = cb1.getSelectedItem() + "@" + tf1.getText();
            }
            else if (curNode.content() instanceof Source) {
                rs = tf1.getText() + "@" + tf3.getText() + "@" + tf2.getText();
            }
            else {
                rs = super.nodeValue();
            }
            return rs;
        }

        /**
         * Sets the editor for the source directory node.
         */
        private void editSrcDir(String str) {
            // add and configure sub components
            ActionListener sl = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A selected path reference is resolved to a full path; with no reference the
                    // chooser starts at the makefile location.
                    String fld = (String) cb1.getSelectedItem();
                    fld = (fld.length() > 0) ? owner.execEnv.pathSet.fullPath(fld) : fld;
                    File sp = (fld.length() > 0) ? new File(fld) : owner.userEnv.execEnv.makefileLoc;
                    File sel = EditHandler.selectDir(sp, "source");
                    if (sel != null) {
                        String pn = sel.getPath();
                        if (sp != null) {
                            // The chosen directory is stored relative to the start directory when
                            // there is one.
                            pn = EditHandler.relativePath(sp, pn);
                        }
                        tf1.setText(pn);
                        tf1.requestFocusInWindow();
                    }
                }
            };
            JLabel rl = (JLabel) car[2];
            rl.setVisible(true);
            nodePanel.add(rl);
            JLabel pw = (JLabel) car[3];
            // The first list of the path set supplies the reference choices, with an empty entry
            // added to allow no reference.
            List[] fl = owner.execEnv.pathSet.getList();
            List pl1 = fl[0];
            pl1.add("");
            cb1 = new JComboBox(pl1.toArray());
            cb1.setSelectedItem(pw.getText());
            cb1.addKeyListener(this);
            cb1.setFont(pw.getFont());
            Dimension d = pw.getPreferredSize();
            // The combo box is narrowed by tg to leave room for the browse button.
            d.width -= tg;
            cb1.setPreferredSize(d);
            nodePanel.add(cb1);
            // The button shows the relative-location icon when a reference is set and the
            // absolute-location icon otherwise.
            Icon cf = pw.getText().length()>0 ? owner.is.locRel : owner.is.locAbs;
            JButton fb = new JButton(cf);
            fb.setPreferredSize(new Dimension(owner.icnw, owner.icnw));
            fb.addActionListener(sl);
            nodePanel.add(fb);
            JLabel pl = (JLabel) car[5];
            tf1.setText(pl.getText());
            tf1.setFont(pl.getFont());
            tf1.setPreferredSize(pl.getPreferredSize());
            nodePanel.add(tf1);
        }

        /**
         * Sets the editor for the export directory node.
         */
        private void editExpDir(String str) {

            ActionListener sl = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Same chooser behaviour as for source directories, labelled for export
                    // directories.
                    String fld = (String) cb1.getSelectedItem();
                    fld = (fld.length() > 0) ? owner.execEnv.pathSet.fullPath(fld) : fld;
                    File sp = (fld.length() > 0) ? new File(fld) : owner.userEnv.execEnv.makefileLoc;
                    File sel = EditHandler.selectDir(sp, "export");
                    if (sel != null) {
                        String pn = sel.getPath();
                        if (sp != null) {
                            pn = EditHandler.relativePath(sp, pn);
                        }
                        tf1.setText(pn);
                        tf1.requestFocusInWindow();
                    }
                }
            };
            JLabel rl = (JLabel) car[2];
            rl.setVisible(true);
            nodePanel.add(rl);
            JLabel pw = (JLabel) car[3];
            List[] fl = owner.execEnv.pathSet.getList();
            List pl1 = fl[0];
            pl1.add("");
            cb1 = new JComboBox(pl1.toArray());
            cb1.setSelectedItem(pw.getText());
            cb1.addKeyListener(this);
            cb1.setFont(pw.getFont());
            Dimension d = pw.getPreferredSize();
            d.width -= tg;
            cb1.setPreferredSize(d);
            nodePanel.add(cb1);
            Icon cf = pw.getText().length()>0 ? owner.is.locRel : owner.is.locAbs;
            JButton fb = new JButton(cf);
            fb.setPreferredSize(new Dimension(owner.icnw, owner.icnw));
            fb.addActionListener(sl);
            nodePanel.add(fb);
            JLabel pl = (JLabel) car[5];
            tf1.setText(pl.getText());
            tf1.setFont(pl.getFont());
            tf1.setPreferredSize(pl.getPreferredSize());
            nodePanel.add(tf1);
        }

        /**
         * Sets the editor for the source file list node.
         */
        private void editSource(String str) {
            ActionListener sl = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The chooser starts at curSourcePath and the chosen file is stored relative
                    // to it.
                    File sel = EditHandler.selectFile(owner.curSourcePath, "source");
                    if (sel != null) {
                        String pn = sel.getPath();
                        pn = EditHandler.relativePath(owner.curSourcePath, pn);
                        tf1.setText(pn);
                        tf1.requestFocusInWindow();
                    }
                }
            };
            JLabel fl = (JLabel) car[2];
            // The browse button reuses the source file icon from the rendered row.
            JButton fb = new JButton(fl.getIcon());
            fb.setPreferredSize(new Dimension(owner.icnw, owner.icnw));
            fb.addActionListener(sl);
            nodePanel.add(fb);
            JLabel pl = (JLabel) car[3];
            tf1.setText(pl.getText());
            tf1.setFont(pl.getFont());
            Dimension d = pl.getPreferredSize();
            // The name field is narrowed by tg to leave room for the labels that follow.
            d.width -= tg;
            tf1.setPreferredSize(d);
            nodePanel.add(tf1);
            JLabel rl = (JLabel) car[4];
            rl.setVisible(true);
            nodePanel.add(rl);
            JLabel lfl = (JLabel) car[5];
            // tf2 takes the flags label and tf3 the require label, matching the positions
            // nodeValue reads them from.
            tf2.setText(lfl.getText());
            tf2.setFont(lfl.getFont());
            tf2.setPreferredSize(lfl.getPreferredSize());
            nodePanel.add(tf2);
            JLabel flrl = (JLabel) car[6];
            flrl.setVisible(true);
            nodePanel.add(flrl);
            JLabel rlt = (JLabel) car[7];
            tf3.setText(rlt.getText());
            tf3.setFont(rlt.getFont());
            tf3.setPreferredSize(rlt.getPreferredSize());
            nodePanel.add(tf3);
        }
    }
}
