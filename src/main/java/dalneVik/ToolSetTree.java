package dalneVik;

import telreBex.Args;
import telreBex.Command;
import telreBex.Executable;
import telreBex.Flag;
import telreBex.Preamble;
import telreBex.Preambles;
import telreBex.Supports;
import telreBex.Tool;
import telreBex.ToolSet;

import veldeLio.ToolSetExt;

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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Tree for display and editing of
 * a {@link telreBex.ToolSet ToolSet} document.
 * <p>
 * The tool set is taken from the {@link telmeZo.ExecEnv ExecEnv} of the
 * user environment and its elements are formatted into a {@link DocTree DocTree}
 * in document order. Besides formatting, this control also
 * manages the editing of the nodes.
 */
public class ToolSetTree extends DocTree implements TreeModelListener, TreeSelectionListener {
    private UserEnv userEnv;
    ExecEnv execEnv;
    private ToolSetExt dx;
    private IconServer is;
    private DocTree thisTree;
    private TreePath rp;
    private Renderer renderer;

    /**
     * Constructor using common environment and properties
     *
     * @param userEnv = environmental and property data
     */
    public ToolSetTree(UserEnv userEnv) {
        super(userEnv.execEnv.toolSet.getName(), userEnv.execEnv.toolSet);
        this.userEnv = userEnv;
        execEnv = this.userEnv.execEnv;
        dx = execEnv.toolSet;
        is = this.userEnv.is;
        thisTree = this;

        // Nodes are built before the tree model listener is attached. The initial build therefore
        // fires no treeNodesInserted and does not mark the tool set dirty.
        setupNodes();

        // set up renderer and editor
        renderer = new Renderer(this);
        setCellRenderer(renderer);
        Editor editor = new Editor(this);
        setCellEditor(new DefaultTreeCellEditor(this, renderer, editor));

        // model listeners
        getModel().addTreeModelListener(this);
        addTreeSelectionListener(this);
    } // ToolSetTree

    public String getName() {
        return dx.getName();
    } // getName

    /**
     * Set up the nodes and their handlers
     */
    protected void setupNodes() {
        DocNode n;
        DocNode node0 = getRoot();

        node0.icon(is.doc).style(Font.BOLD);
        node0.handler(new ehToolSetName());

        n = add(null, dx.getDescription(), dx, false);
        n.icon(is.descr).style(Font.ITALIC);
        n.handler(new ehToolSetDescr());

        File f = dx.getCurFile();
        // The file path node is a child of the description node, so the root's children stay
        // description, preamble sets, tools.
        add(n, f.getAbsolutePath(), dx, false).icon(is.locAbs);

        // preambles
        ListIterator<Preambles> listit = dx.getPreambles().listIterator();
        while (listit.hasNext()) {
            // Preamble sets go in before tools. newPreambles and newTool compute their indices
            // from this root order: description, preamble sets, tools.
            insertElement(listit.next(), node0, node0.getChildCount(), true);
        }

        // tools
        ListIterator<Tool> toolIt = dx.getTool().listIterator();
        while (toolIt.hasNext()) {
            insertElement(toolIt.next(), node0, node0.getChildCount(), true);
        }
    } // setupNodes

    /**
     * Insert node for handing Preambles element.
     *
     * @param eo        - element object
     * @param nParent   - parent node
     * @param nodeIndex - the index (zero based) of where to insert
     * @param visible   - scroll the new node into view
     * @return - The node created
     */
    private DocNode insertElement(Preambles eo, DocNode nParent, int nodeIndex,
                                  boolean visible) {

        // format the node
        String v1 = eo.getDescription() + "::";
        String v2 = eo.getRequire();
        // A null require shows as an empty field, so the text still splits into description and
        // require.
        if (v2 == null) v2 = "";
        String c = v1 + v2;

        // insert the node for this element
        DocNode n = new DocNode(c, eo);
        n.icon(is.preambles).handler(new ehPreambles()).isSpecialRender(true);
        insert(nodeIndex, nParent, n, visible);

        // now insert preamble text elements
        ListIterator<Preamble> listit = eo.getPreamble().listIterator();
        while (listit.hasNext()) {
            Preamble oc = listit.next();
            DocNode n1 = new DocNode(oc.getValue(), eo);
            n1.icon(is.preamble).handler(new ehPreamble());
            insert(n.getChildCount(), n, n1, false);
        }

        return n;
    } // insertElement(Preambles ...)

    /**
     * Insert node for handing Tool element.
     *
     * @param eo        - element object
     * @param nParent   - parent node
     * @param nodeIndex - the index (zero based) of where to insert
     * @param visible   - scroll the new node into view
     * @return - The node created
     */
    private DocNode insertElement(Tool eo, DocNode nParent, int nodeIndex,
                                  boolean visible) {

        // format the node
        String c = eo.getName() +
                "::" + eo.getDescription() +
                "::";
        // Any non-null singleRun shows as "true". A null leaves the third field empty, which
        // ehTool.changed reads back as null.
        if (eo.getSingleRun() != null) {
            c = c + "true";
        }

        // insert the node for this element
        DocNode n = new DocNode(c, eo);
        n.icon(is.tool).handler(new ehTool()).isSpecialRender(true);
        insert(nodeIndex, nParent, n, visible);

        // now insert child objects
        // (executable are children of Command objects)
        ListIterator<Command> commandIt = eo.getCommand().listIterator();
        while (commandIt.hasNext()) {
            insertElement(commandIt.next(), n, n.getChildCount(), false);
        }
        return n;
    } // insertElement(Tool ...)

    /**
     * Insert node for handing Command element.
     *
     * @param eo        - element object
     * @param nParent   - parent node
     * @param nodeIndex - the index (zero based) of where to insert
     * @param visible   - scroll the new node into view
     * @return - The node created
     */
    private DocNode insertElement(Command eo, DocNode nParent, int nodeIndex,
                                  boolean visible) {

        // format the node
        String v1 = eo.getName() + "::"
                + eo.getDescription() + "::";
        String v2 = eo.getRequire();
        if (v2 == null) v2 = "";
        String c = v1 + v2;

        // insert the node for this element
        DocNode n = new DocNode(c, eo);
        n.icon(is.command).handler(new ehCommand()).isSpecialRender(true);
        DocNode nc = insert(nodeIndex, nParent, n, visible);

        // since we are in a command we process the related child executable
        // this is the only way the relationship is handled in the document
        insertElement(eo.getExecutable(), nc, 0, false);

        // now add any supports elements
        ListIterator<Supports> listit = eo.getSupports().listIterator();
        while (listit.hasNext()) {
            insertElement(listit.next(), nc, nc.getChildCount(), false);
        }

        // and then add any args elements
        // (these will come after the supports elements added above)
        ListIterator<Args> listait = eo.getArgs().listIterator();
        while (listait.hasNext()) {
            insertElement(listait.next(), nc, nc.getChildCount(), false);
        }

        // if modifier is not empty create a command modifier node
        String x = eo.getModifier();
        if (x != null && x.length() > 0) {
            add(nc, x, eo, false).icon(is.cmdMod).handler(new ehCmdMod());
        }
        return n;
    } // insertElement(Command ...)

    /**
     * Insert node for handing Executable element.
     *
     * @param eo        - element object
     * @param nParent   - parent node
     * @param nodeIndex - the index (zero based) of where to insert
     * @param visible   - scroll the new node into view
     * @return - The node created
     */
    private DocNode insertElement(Executable eo, DocNode nParent, int nodeIndex,
                                  boolean visible) {

        // format the node
        String c;
        String v1 = eo.getPathRef();
        // Nulls show as empty fields, so the text keeps the three fields that ehExecutable.changed
        // and renderExecutable split.
        if (v1 == null) v1 = "";
        c = v1 + "::";

        String v2 = eo.getPath();
        if (v2 == null) v2 = "";
        c = c + v2 + "::";

        String v3 = eo.getToolRef();
        if (v3 == null) v3 = "";
        c = c + v3;

        // insert the node for this element
        DocNode n = new DocNode(c, eo);
        n.icon(is.executable).handler(new ehExecutable()).isSpecialRender(true);
        DocNode nc = insert(nodeIndex, nParent, n, visible);

        // now add any flags elements
        ListIterator<Flag> listit = eo.getFlag().listIterator();
        while (listit.hasNext()) {
            insertElement(listit.next(), nc, nc.getChildCount(), false);
        }
        return n;
    } // insertElement(Executable...)

    /**
     * Insert node for handing Supports element.
     *
     * @param eo        - element object
     * @param nParent   - parent node
     * @param nodeIndex - the index (zero based) of where to insert
     * @param visible   - scroll the new node into view
     * @return - The node created
     */
    private DocNode insertElement(Supports eo, DocNode nParent, int nodeIndex,
                                  boolean visible) {

        // format the node
        String v1 = eo.getOption() + "::"
                + eo.getFlag() + "::";
        String v2 = eo.getRequire();
        if (v2 == null) v2 = "";
        String c = v1 + v2;

        // insert the node for this element
        DocNode n = new DocNode(c, eo);
        n.icon(is.supports).handler(new ehSupports()).isSpecialRender(true);
        insert(nodeIndex, nParent, n, visible);
        return n;
    } // insertElement(Supports ...)

    /**
     * Insert node for handing Args element.
     *
     * @param eo        - element object
     * @param nParent   - parent node
     * @param nodeIndex - the index (zero based) of where to insert
     * @param visible   - scroll the new node into view
     * @return - The node created
     */
    private DocNode insertElement(Args eo, DocNode nParent, int nodeIndex,
                                  boolean visible) {

        // format the node
        String v1 = eo.getTemplate() + "::";
        String v2 = eo.getRequire();
        if (v2 == null) v2 = "";
        String c = v1 + v2;

        // insert the node for this element
        DocNode n = new DocNode(c, eo);
        n.icon(is.args).handler(new ehArgs()).isSpecialRender(true);
        insert(nodeIndex, nParent, n, visible);
        return n;
    } // insertElement(Args ...)

    /**
     * Insert node for handing Flag element.
     *
     * @param eo        - element object
     * @param nParent   - parent node
     * @param nodeIndex - the index (zero based) of where to insert
     * @param visible   - scroll the new node into view
     * @return - The node created
     */
    private DocNode insertElement(Flag eo, DocNode nParent, int nodeIndex,
                                  boolean visible) {

        // format the node
        String v1 = eo.getValueRef();
        if (v1 == null) v1 = "";
        String c = v1 + "::";

        v1 = eo.get_Value();
        if (v1 == null) v1 = "";
        c = c + v1 + "::";

        v1 = eo.getRequire();
        if (v1 == null) v1 = "";
        c = c + v1;

        // insert the node for this element
        DocNode n = new DocNode(c, eo);
        n.icon(is.flags).handler(new ehFlag()).isSpecialRender(true);
        insert(nodeIndex, nParent, n, visible);
        return n;
    } // insertElement(Flag ...)

    /**
     * Insert a preamble set.
     *
     * @param node   <DocNode> - node where set is to be added
     * @param target <DocNode> - node to insert after
     */
    private void newPreambles(DocNode node, DocNode target) {
        newPreambles(node, node.getIndex(target) + 1);
    }  // newPreambles

    /**
     * Insert a preamble set.
     *
     * @param parent <DocNode>
     * @param index  <int> - tree index where to insert
     */
    private void newPreambles(DocNode parent, int index) {
        // now create new preambles insert it and refresh tree
        Preambles preambles = new Preambles();
        preambles.setDescription("Preamble Set Description");
        preambles.setRequire("");
        Preamble preamble = new Preamble();
        // A new set starts with one preamble, so the at-least-one rule in ehPreamble holds from
        // the start.
        preamble.appendChild("Preamble");
        preambles.getPreamble().add(preamble);
        // The description node is root child 0, so preamble set k sits at tree index k + 1. A tree
        // index of 1 therefore becomes list index 0. The list insert and the tree insert must
        // describe the same position.
        dx.getPreambles().add(index - 1, preambles);
        // update the tree
        DocNode node = insertElement(preambles, parent, index, true);
        TreePath path = new TreePath(node.getPath());
        expandPath(path);
        setSelectionPath(path);
    } // newPreambles

    /**
     * Insert a new preamble.
     *
     * @param node   <DocNode> - node where preamble is to be added
     * @param target <DocNode> - node to insert after
     */
    private void newPreamble(DocNode node, DocNode target) {
        newPreamble(node, node.getIndex(target) + 1);
    }  // newPreamble

    /**
     * Insert a new preamble.
     *
     * @param parent <DocNode>
     * @param index  <int> - object index where to insert before
     */
    private void newPreamble(DocNode parent, int index) {
        // now create new preamble insert it and refresh tree
        Preambles preambles = (Preambles) parent.content();
        String c = "-Preamble-";
        Preamble preamble = new Preamble();
        preamble.appendChild(c);
        // A preambles node has only preamble text children, so the object index also serves as the
        // tree index.
        preambles.getPreamble().add(index, preamble);
        // update the tree
        DocNode node = new DocNode(c, preambles);
        node.icon(is.preamble).handler(new ehPreamble());
        insert(index, parent, node, true);
        TreePath path = new TreePath(node.getPath());
        expandPath(path);
        setSelectionPath(path);
    } // newPreamble

    /**
     * Insert a new tool after the target node.
     *
     * @param node   <DocNode>
     * @param target <DocNode> - node to insert after
     */
    private void newTool(DocNode node, DocNode target) {
        newTool(node, node.getIndex(target) + 1);
    }  // newTool

    /**
     * Insert a new tool.  Tools follow the description
     * node and the preamble sets in the tree.
     *
     * @param parent <DocNode>
     * @param index  <int> - tree index where to insert
     */
    private void newTool(DocNode parent, int index) {
        // create a default executable
        Executable exec = new Executable();
        exec.setPathRef("pathRef");
        exec.setPath("path");
        exec.setToolRef("");
        // create a default command and assign the executable
        Command cmd = new Command();
        cmd.setName("command");
        cmd.setDescription("description");
        cmd.setRequire("");
        cmd.setExecutable(exec);
        // create a default tool
        Tool tool = new Tool();
        tool.setName("tool");
        tool.setDescription("Tool Description");
        tool.getCommand().add(cmd);
        // insert the tool into the tool set
        dx.getTool().add(index - dx.getPreambles().size() - 1, tool);

        // now create the node, insert it, and select it
        DocNode node = insertElement(tool, parent, index, true);
        TreePath path = new TreePath(node.getPath());
        expandPath(path);
        setSelectionPath(path);
    } // newTool

    /**
     * Insert a new command.
     *
     * @param node   <DocNode> - node where command is to be added
     * @param target <DocNode> - node to insert after
     */
    private void newCommand(DocNode node, DocNode target) {
        newCommand(node, node.getIndex(target) + 1);
    }  // newCommand

    /**
     * Insert a new command.
     *
     * @param parent <DocNode>
     * @param index  <int>
     */
    private void newCommand(DocNode parent, int index) {
        // create a default executable
        Executable exec = new Executable();
        exec.setPathRef("pathRef");
        exec.setPath("path");
        // create a new command and assign a new executable
        Command cmd = new Command();
        cmd.setName("command");
        cmd.setDescription("description");
        cmd.setRequire("");
        cmd.setExecutable(exec);
        // insert the new command into the tool
        Tool tool = (Tool) parent.content();
        // A tool node has only command children, so the object index also serves as the tree
        // index.
        tool.getCommand().add(index, cmd);
        // now create the node, insert it, and select it
        DocNode node = insertElement(cmd, parent, index, true);
        TreePath path = new TreePath(node.getPath());
        expandPath(path);
        setSelectionPath(path);
    } // newCommand

    /**
     * Insert a new supports.
     *
     * @param node   <DocNode> - node where supports is to be added
     * @param target <DocNode> - node to insert after (may be null)
     */
    private void newSupports(DocNode node, DocNode target) {
        int i = 0;
        if (target != null) i = node.getIndex(target);
        // The executable is child 0 of a command node, so a supports at row k has object index k -
        // 1. Inserting after it gives object index k at row k + 1. With no target the new supports
        // goes first: index 0 at row 1, just below the executable.
        newSupports(node, i, i + 1);
    }  // newSupports

    /**
     * Insert a new supports.
     *
     * @param parent <DocNode>
     * @param index  <int> object index where to insert before
     * @param row    <int> tree index where to insert before
     */
    private void newSupports(DocNode parent, int index, int row) {
        // create a new supports
        Supports supports = new Supports();
        supports.setOption("Option");
        supports.setFlag("flag");
        supports.setRequire("require");
        // insert the new supports into the command
        Command command = (Command) parent.content();
        command.getSupports().add(index, supports);
        // now create the node, insert it, and select it
        DocNode node = insertElement(supports, parent, row, true);
        TreePath path = new TreePath(node.getPath());
        expandPath(path);
        setSelectionPath(path);
    } // newSupports

    /**
     * Insert a new args.
     *
     * @param node   <DocNode> - node where args is to be added
     * @param target <DocNode> - node to insert after (may be null)
     */
    private void newArgs(DocNode node, DocNode target) {
        int i = 0;
        int nSp = ((Command) node.content()).getSupports().size();
        if (target != null) i = node.getIndex(target) - nSp;
        // Under a command node the executable is child 0, followed by every supports and then
        // every args. With no target, the args goes first at row 1 + nSp. With a target args at
        // row k, that target has object index k - 1 - nSp, so the new args takes index k - nSp at
        // row k + 1. For example, 2 supports and a target at row 4 give index 2 at row 5.
        newArgs(node, i, i + 1 + nSp);
    }  // newArgs

    /**
     * Insert a new args.
     *
     * @param parent <DocNode>
     * @param index  <int> object index where to insert before
     * @param row    <int> tree index where to insert before
     */
    private void newArgs(DocNode parent, int index, int row) {
        // create a new args
        Args args = new Args();
        args.setTemplate("arguments");
        args.setRequire("require");
        // insert the new args into the command
        Command command = (Command) parent.content();
        command.getArgs().add(index, args);
        // now create the node, insert it, and select it
        DocNode node = insertElement(args, parent, row, true);
        TreePath path = new TreePath(node.getPath());
        expandPath(path);
        setSelectionPath(path);
    } // newArgs

    /**
     * Insert commmand modifier for specified command.
     * This actually inserts the command modifier into the
     * node of the command and then inserts a child node
     * to represent the command modifier.
     *
     * @param parent - parent node
     * @param target - node to insert after
     */
    private void newModifier(DocNode parent, DocNode target) {
        newModifier(parent, parent.getIndex(target) + 1);
    } // newModifier

    /**
     * Insert commmand modifier for specified command.
     * This actually inserts the command modifier into the
     * node of the command and then inserts a child node
     * to represent the command modifier.
     *
     * @param parent - parent node
     * @param row    - row where to insert command modifier
     */
    private void newModifier(DocNode parent, int row) {
        Command eo = (Command) parent.content();
        eo.setModifier("-modify-");
        String c = eo.getModifier();
        DocNode node = new DocNode(c, eo);
        node.icon(is.cmdMod).handler(new ehCmdMod());
        node = insert(row, parent, node, true);
        TreePath path = new TreePath(node.getPath());
        expandPath(path);
        setSelectionPath(path);
    } // newModifier

    /**
     * Insert a new flag.
     *
     * @param parent <DocNode>
     * @param target <DocNode> - node to insert after
     */
    private void newFlag(DocNode parent, DocNode target) {
        int index = parent.getIndex(target) + 1;
        newFlag(parent, index);
    } // newFlag

    /**
     * Insert a new flag.
     *
     * @param parent <DocNode>
     * @param index  <int>
     */
    private void newFlag(DocNode parent, int index) {
        // create a new flag
        Flag flag = new Flag();
        flag.setValueRef("value reference");
        flag.set_Value("value");
        flag.setRequire("require");
        // insert the new flag into the executable
        Executable exec = (Executable) parent.content();
        // An executable node has only flag children, so the object index also serves as the tree
        // index.
        exec.getFlag().add(index, flag);
        // now create the node, insert it, and select it
        DocNode node = insertElement(flag, parent, index, true);
        TreePath path = new TreePath(node.getPath());
        expandPath(path);
        setSelectionPath(path);
    } // newFlag

    /**
     * Delete the object associated with the node
     * from the document and remove the node.
     *
     * @param n <DocNode>
     * @return <Object> reference to the parent object
     */
    private Object deleteElement(DocNode n) {
        Object c = n.content();
        // The parent's document object is the container handed to dx.deleteElement and is returned
        // to the caller.
        Object p = ((DocNode) n.getParent()).content();
        // a node sharing its parent's object is identified by its text
        if (c == p) {
            // Preamble text nodes carry the same Preambles object as their parent node. For them
            // the node text, not the object, names the element handed to dx.deleteElement.
            c = n.getUserObject();
        }
        dx.deleteElement(p, c);
        deleteNode(n);
        return p;
    } // deleteElement

    //-----------------------
    // TREE MODEL LISTENERS
    //-----------------------

    /**
     * Marks the tool set as modified.
     *
     * @param tme TreeModelEvent
     */
    public void treeStructureChanged(TreeModelEvent tme) {
        userEnv.toolSetEdit.isDirty(true);
    } // treeStructureChanged

    public void treeNodesInserted(TreeModelEvent tme) {
        userEnv.toolSetEdit.isDirty(true);
    } // treeNodesInserted

    public void treeNodesRemoved(TreeModelEvent tme) {
        userEnv.toolSetEdit.isDirty(true);
    } // treeNodesRemoved

    /**
     * Changes only occur in the text fields
     *
     * @param tme <TreeModelEvent>
     */
    public void treeNodesChanged(TreeModelEvent tme) {
        // turn off edit mode
        setEditable(false);

        // get access the node data for update of the document objects
        DocNode node = (DocNode) getLastSelectedPathComponent();
        // The edited node is taken from the selection, not from the event. With nothing selected
        // the document is left unchanged but still marked dirty.
        if (node != null) node.handler().changed();

        // refresh the tree with the tool set name
        treeUpdate(dx.getName());
        userEnv.toolSetEdit.isDirty(true);
    } // treeNodesChanged

    //------------------------------
    // TREE SELECTION LISTENERS
    //------------------------------

    public void valueChanged(TreeSelectionEvent tse) {
        // disable all common menu actions on new selection
        userEnv.disableNodeActions();
        // validate the node section and enable valid actions
        checkNodeSelection();
        // be sure we are not left in edit mode
        setEditable(false);
    } // valueChanged

    //===========================================
    // NODE Action/Event Handlers
    //
    // There is one handler for each
    // node type.  When the node is selected the
    // appropriate menu items will be enabled
    // via the handler. Some just enable
    // text editing only.
    //
    // The menu actions are shared by all node
    // types; the handler tests the source of the
    // action to decide what to do.
    //===========================================

    //-----------------
    // ToolSet Name
    // (top level node)
    //-----------------
    private class ehToolSetName extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actPreamblesNew, this);
            enable(userEnv.actToolNew, this);
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actPreamblesNew)) {
                // Tree index 1 is just below the description node, so the new set becomes the
                // first preamble set.
                newPreambles(node(), 1);
            }
            if (ae.getSource().equals(userEnv.actToolNew)) {
                // tools follow the description node and the preamble sets
                ToolSet toolSet = (ToolSet) node().content();
                newTool(node(), toolSet.getPreambles().size() + 1);
            }
        } // actionPerformed

        public void changed() {
            ToolSet toolSet = (ToolSet) node().content();
            toolSet.setName(node().getUserObject().toString());
        }
    } // ehToolSetName

    //-----------------
    // ToolSet Description
    //-----------------
    private class ehToolSetDescr extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
        }

        public void actionPerformed(ActionEvent ae) {
            // selected() enables only the text edit action, so the action source is not tested.
            editText(thisTree);
        }

        public void changed() {
            ToolSet toolSet = (ToolSet) node().content();
            toolSet.setDescription(node().getUserObject().toString());
        }
    } // ehToolSetDescr

    //-----------------
    // Preambles
    //-----------------
    private class ehPreambles extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actPreamblesNew, this);
            enable(userEnv.actPreambleNew, this);
            enable(userEnv.actDelete, this);
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actPreamblesNew)) {
                newPreambles((DocNode) node().getParent(), node());
            }
            if (ae.getSource().equals(userEnv.actPreambleNew)) {
                // Index 0 puts the new preamble first in the set.
                newPreamble(node(), 0);
            }
            if (ae.getSource().equals(userEnv.actDelete)) {
                deleteElement(node());
            }
        }

        public void changed() {
            // node selected in tree is preambles
            String c = (String) node().getUserObject();
            Preambles preambles = (Preambles) node().content();
            // The description ends at the first "::"; everything after it becomes require.
            int i = c.indexOf("::");
            preambles.setDescription(c.substring(0, i));
            preambles.setRequire(c.substring(i + 2));
        }
    } // ehPreambles

    //-----------------
    // Preamble
    //-----------------
    private class ehPreamble extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actPreambleNew, this);
            Preambles preambles = (Preambles) node().content();
            // Delete is offered only while the set holds more than one preamble, so this handler
            // never empties a set.
            if (preambles.getPreamble().size() > 1) {
                enable(userEnv.actDelete, this);
            }
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actPreambleNew)) {
                newPreamble((DocNode) node().getParent(), node());
            }
            if (ae.getSource().equals(userEnv.actDelete)) {
                deleteElement(node());
            }
        }

        public void changed() {
            String c = (String) node().getUserObject();
            Preambles preambles = (Preambles) node().content();
            // The preamble is found by this node's position among its siblings. This works because
            // a preambles node has only preamble text children, in document order.
            int i = node().getParent().getIndex(node());
            Preamble preamble = (Preamble) preambles.getPreamble().get(i);
            preamble.removeChildren();
            preamble.appendChild(c);
        }
    } // ehPreamble

    //-------------------
    // Tool
    //-------------------
    private class ehTool extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actToolNew, this);
            enable(userEnv.actCommandNew, this);
            // Delete is offered only while more than one tool exists, so the tool set keeps at
            // least one tool.
            if (dx.getTool().size() > 1) {
                enable(userEnv.actDelete, this);
            }
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actToolNew)) {
                // This method will insert the
                // new tool in the tool document
                newTool((DocNode) node().getParent(), node());
            }
            if (ae.getSource().equals(userEnv.actCommandNew)) {
                // Index 0 puts the new command first. A tool node has only command children, so
                // tree and object index agree.
                newCommand(node(), 0);
            }
            if (ae.getSource().equals(userEnv.actDelete)) {
                deleteElement(node());
            }
        }

        public void changed() {
            // node selected in tree is tool
            String c = (String) node().getUserObject();
            Tool tool = (Tool) node().content();
            int i = 0, j;
            // Expects name::description::singleRun as built by insertElement(Tool). The name ends
            // at the first "::" and the description at the second, so neither may contain "::".
            j = c.indexOf("::");
            tool.setName(c.substring(i, j));
            i = j + 2;
            j = c.indexOf("::", i);
            tool.setDescription(c.substring(i, j));
            // Any non-empty third field stores "true"; an empty one stores null. Because
            // insertElement shows "true" for every non-null value, any other stored value is
            // replaced by "true" on the first edit.
            tool.setSingleRun(c.substring(j + 2).length() > 0 ? "true" : null);
        }
    } // ehTool

    //------------------------
    // Command
    //------------------------
    private class ehCommand extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actCommandNew, this);
            enable(userEnv.actSupportsNew, this);
            enable(userEnv.actArgsNew, this);
            // A command holds at most one modifier, so the new-modifier action is offered only
            // while none is set.
            if (((Command) node().content()).getModifier() == null) {
                enable(userEnv.actCmdModNew, this);
            }
            // A tool node's children are all commands, so this keeps at least one command in each
            // tool.
            if (node().getParent().getChildCount() > 1) {
                enable(userEnv.actDelete, this);
            }
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actCommandNew)) {
                newCommand((DocNode) node().getParent(), node());
            }
            if (ae.getSource().equals(userEnv.actSupportsNew)) {
                // A null target puts the new supports first, just below the executable.
                newSupports(node(), null);
            }
            if (ae.getSource().equals(userEnv.actArgsNew)) {
                // A null target puts the new args after the executable and all supports.
                newArgs(node(), null);
            }
            if (ae.getSource().equals(userEnv.actCmdModNew)) {
                // The modifier node is appended after the args.
                newModifier(node(), node().getChildCount());
            }
            if (ae.getSource().equals(userEnv.actDelete)) {
                deleteElement(node());
            }
        }

        public void changed() {
            // node selected in tree is command
            String c = (String) node().getUserObject();
            Command cmd = (Command) node().content();
            int i = 0, j;
            // Expects name::description::require. Name and description must not contain "::";
            // require takes the rest of the text.
            j = c.indexOf("::");
            cmd.setName(c.substring(i, j));
            i = j + 2;
            j = c.indexOf("::", i);
            cmd.setDescription(c.substring(i, j));
            cmd.setRequire(c.substring(j + 2));
        }
    } // ehCommand

    //---------------------
    // Executable
    //---------------------
    private class ehExecutable extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actFlagNew, this);
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actFlagNew)) {
                // Flags are the only children of an executable node, so index 0 is both the first
                // flag and the first row.
                newFlag(node(), 0);
            }
        }

        public void changed() {
            // node selected in tree is executable
            String c = (String) node().getUserObject();
            Executable x = (Executable) node().content();
            int i = 0, j;
            // Expects pathRef::path::toolRef as built by insertElement(Executable) and
            // Editor.nodeValue.
            j = c.indexOf("::");
            x.setPathRef(c.substring(i, j));
            i = j + 2;
            j = c.indexOf("::", i);
            x.setPath(c.substring(i, j));
            x.setToolRef(c.substring(j + 2));
        }
    } // ehExecutable

    //---------------
    // Supports
    //---------------
    private class ehSupports extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actSupportsNew, this);
            enable(userEnv.actDelete, this);
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actSupportsNew)) {
                newSupports((DocNode) node().getParent(), node());
            }
            if (ae.getSource().equals(userEnv.actDelete)) {
                deleteElement(node());
            }
        }

        public void changed() {
            // node selected in tree is supports
            String c = (String) node().getUserObject();
            Supports x = (Supports) node().content();
            int i = 0, j;
            // Expects option::flag::require. Option and flag must not contain "::".
            j = c.indexOf("::");
            x.setOption(c.substring(i, j));
            i = j + 2;
            j = c.indexOf("::", i);
            x.setFlag(c.substring(i, j));
            x.setRequire(c.substring(j + 2));
        }
    } // ehSupports

    //---------------
    // Args
    //---------------
    private class ehArgs extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actArgsNew, this);
            enable(userEnv.actDelete, this);
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actArgsNew)) {
                newArgs((DocNode) node().getParent(), node());
            }
            if (ae.getSource().equals(userEnv.actDelete)) {
                deleteElement(node());
            }
        }

        public void changed() {
            // node selected in tree is args
            String c = (String) node().getUserObject();
            Args x = (Args) node().content();
            int i = 0, j;
            // Only the first "::" is searched, so require keeps any later "::" in the text.
            j = c.indexOf("::");
            x.setTemplate(c.substring(i, j));
            x.setRequire(c.substring(j + 2));
        }
    } // ehArgs

    //-----------------------
    // Command Modifier
    //-----------------------
    private class ehCmdMod extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actDelete, this);
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actDelete)) {
                // the modifier is an attribute of the command, so clear it
                Command cmd = (Command) node().content();
                cmd.setModifier(null);
                // Clearing the attribute above is the whole document change, so deleteElement is
                // not used and only the node is removed.
                deleteNode(node());
            }
        }

        public void changed() {
            // An empty text clears the modifier to null. insertElement(Command) creates a modifier
            // node only for a non-empty value, and ehCommand offers a new modifier again once it
            // is null.
            String c = (String) node().getUserObject();
            ((Command) node().content()).setModifier(c.length() > 0 ? c : null);
        }
    } // ehCmdMod

    //----------------
    // Flag
    //----------------
    private class ehFlag extends EditHandler {
        public void selected() {
            enable(userEnv.actEdtText, this);
            enable(userEnv.actFlagNew, this);
            enable(userEnv.actDelete, this);
        }

        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource().equals(userEnv.actEdtText)) {
                editText(thisTree);
            }
            if (ae.getSource().equals(userEnv.actFlagNew)) {
                newFlag((DocNode) node().getParent(), node());
            }
            if (ae.getSource().equals(userEnv.actDelete)) {
                deleteElement(node());
            }
        }

        public void changed() {
            // node selected in tree is flag
            String c = (String) node().getUserObject();
            Flag x = (Flag) node().content();
            int i = 0, j;
            // Expects valueRef::value::require. ValueRef and value must not contain "::".
            j = c.indexOf("::");
            x.setValueRef(c.substring(i, j));
            i = j + 2;
            j = c.indexOf("::", i);
            x.set_Value(c.substring(i, j));
            x.setRequire(c.substring(j + 2));
        }
    } // ehFlag

    //------------------------------
    // TREE CELL RENDERING LOGIC
    //------------------------------

    /**
     * Cell renderer for the tool set tree.
     */
    private static class Renderer extends DocRenderer {
        int vw; // basic cell width
        // label start x broken out for flexibility
        int sx1, sx2, sx3, sx4;
        private final ToolSetTree toolSetTree;

        public Renderer(ToolSetTree toolSetTree) {
            super(toolSetTree.fontDefault);
            this.toolSetTree = toolSetTree;
        } // construtor

        /**
         * Standard pattern for elviTra node renderers.  Use default
         * renderer method for those content frames that are standard.
         * Implement your own method to override for all others.
         *
         * @param n <DocNode> = the node
         * @param s <bolean> = selected
         * @return <Component> to be rendered
         */
        protected Component nodeRenderer(DocNode n, boolean s) {
            // Nodes not marked for special rendering, such as the root, the description, preamble
            // texts and modifiers, use the default renderer.
            if (!n.isSpecialRender()) return super.nodeRenderer(n, s);

            // compute label x-offsets based on tree width and node level
            vw = toolSetTree.viewWidth / 10;        // basic cell width
            sx1 = vw * 3 - (n.getLevel() * 20);
            sx2 = vw * 2;
            sx3 = vw * 2;
            sx4 = (vw * 3) - 15;

            nodePanel.removeAll();
            String c = (String) n.getUserObject();
            if (n.content() instanceof Preambles) {
                renderPreambles(n, c);
            }
            if (n.content() instanceof Tool) {
                renderTool(n, c);
            } else if (n.content() instanceof Command) {
                renderCommand(n, c);
            } else if (n.content() instanceof Executable) {
                renderExecutable(n, c);
            } else if (n.content() instanceof Supports) {
                renderSupports(n, c);
            } else if (n.content() instanceof Args) {
                renderArgs(n, c);
            } else if (n.content() instanceof Flag) {
                renderFlag(n, c);
            }

            nodePanel.setOpaque(s);  // selected opaque
            setVisible(false);
            nodePanel.setVisible(true);
            return nodePanel;
        } //nodeRenderer

        //============================================
        // Special rendering methods
        // Keep these matching the Editor methods.
        //
        // The label texts are taken from the node
        // value string formatted as attr::attr....
        //
        // column 1 (sx1): framed text such as foreign key
        // column 2 (sx2): framed text such as local key
        // column 3 (sx3): framed text such as required
        // column 4 (sx4): item icons & data
        //============================================

        //-------------------
        // Preambles
        //-------------------
        private void renderPreambles(DocNode n, String c) {
            int i = c.indexOf("::");

            // A preambles row has no name or flag column, so the description spans columns 1 to 3.
            addLabel(n.icon(), c.substring(0, i), toolSetTree.fontItalic, sx1 + sx2 + sx3, true);
            String rx = c.substring(i + 2);
            addLabel(toolSetTree.is.require, rx, toolSetTree.fontDefault, sx4, false); // required
        } // renderPreambles

        //-------------------
        // Tool
        //-------------------
        private void renderTool(DocNode n, String c) {
            // name
            int i = c.indexOf("::");
            addLabel(n.icon(), c.substring(0, i), toolSetTree.fontBold, sx1 + sx2, true);
            // description
            String s = c.substring(i + 2);
            int j = s.indexOf("::");
            // singlerun
            addLabel(null, s.substring(j + 2).length() > 0 ? "SingleRun" : "", toolSetTree.fontDefault, sx3, true);
            addLabel(toolSetTree.is.descr, s.substring(0, j), toolSetTree.fontItalic, sx4, true);
        } // renderTool

        //-------------------
        // Command
        //-------------------
        private void renderCommand(DocNode n, String c) {
            // name
            int i = c.indexOf("::");
            addLabel(n.icon(), c.substring(0, i), toolSetTree.fontBold, sx1 + sx2, true);
            // description
            String s = c.substring(i + 2);
            int j = s.indexOf("::");
            // required
            String rx = s.substring(j + 2);
            addLabel(toolSetTree.is.require, rx, toolSetTree.fontDefault, sx3, false);
            addLabel(toolSetTree.is.descr, s.substring(0, j), toolSetTree.fontItalic, sx4, true);
        } // renderCommand

        //-------------------
        // Executable
        //-------------------
        private void renderExecutable(DocNode n, String c) {
            // node icon as a placeholder label in x field 1
            addLabel(n.icon(), "", toolSetTree.fontDefault, icnw, true);

            // pathRef
            int i = 0, j;
            j = c.indexOf("::");
            String p1 = c.substring(i, j);
            i = j + 2;
            j = c.indexOf("::", i);
            String p2 = c.substring(i, j);
            String p3 = c.substring(j + 2);

            // With no pathRef, its column shrinks to sx1 and the path label takes the freed sx2.
            // Either way the two fields span sx1 + sx2 + sx3. The pathRef label is also narrowed
            // by icnw because the icon placeholder label comes first.
            int x1 = sx1 + (p1.length() > 0 ? sx2 : 0);
            int x3 = sx3 + (p1.length() > 0 ? 0 : sx2);
            int x4 = sx4;

            addLabel(toolSetTree.is.pathRef, p1, toolSetTree.fontBold, x1 - icnw, false);
            addLabel(toolSetTree.is.locRel, p2, toolSetTree.fontDefault, x3, false);
            addLabel(toolSetTree.is.tool, p3, toolSetTree.fontBold, x4, false);
        } // renderExecutable

        //-------------------
        // Supports
        //-------------------
        private void renderSupports(DocNode n, String c) {
            // option
            int i = c.indexOf("::");
            addLabel(n.icon(), c.substring(0, i), toolSetTree.fontBold, sx1 + sx2, true);
            // flag
            String rx = c.substring(i + 2);
            int j = rx.indexOf("::");
            addLabel(toolSetTree.is.flags, rx.substring(0, j), toolSetTree.fontDefault, sx3, true);
            // require
            rx = rx.substring(j + 2);
            addLabel(toolSetTree.is.require, rx, toolSetTree.fontDefault, sx4, false);
        } // renderSupports

        //-------------------
        // Args
        //-------------------
        private void renderArgs(DocNode n, String c) {
            // template
            int i = c.indexOf("::");
            addLabel(n.icon(), c.substring(0, i), toolSetTree.fontDefault, sx1 + sx2 + sx3, true);
            // require
            String rx = c.substring(i + 2);
            addLabel(toolSetTree.is.require, rx, toolSetTree.fontDefault, sx4, false);
        } // renderArgs

        //-------------------
        // Flag
        //-------------------
        private void renderFlag(DocNode n, String c) {
            // node icon as a placeholder label in x field 1
            addLabel(n.icon(), "", toolSetTree.fontDefault, icnw, true);

            // valueRef
            int i = 0, j;
            j = c.indexOf("::");
            addLabel(toolSetTree.is.valueRef, c.substring(i, j), toolSetTree.fontBold, sx1 + sx2 - icnw, false);
            // value
            String s = c.substring(j + 2);
            j = s.indexOf("::");
            addLabel(toolSetTree.is.valueDef, s.substring(0, j), toolSetTree.fontDefault, sx3, false);
            // require
            s = s.substring(j + 2);
            addLabel(toolSetTree.is.require, s, toolSetTree.fontDefault, sx4, false);
        } // renderFlag

    } //Renderer

    /**
     * Cell editor for the tool set tree.
     */
    static class Editor extends DocEditor {

        private Component[] car;    // searchable renderer component array
        JTextField tf1;
        private JTextField tf2;
        private JTextField tf3;
        JComboBox cb1;
        private JComboBox cb2;
        private JCheckBox ch1;
        final ToolSetTree toolSetTree;

        public Editor(ToolSetTree toolSetTree) {
            this.toolSetTree = toolSetTree;
            tf1 = new JTextField();
            tf2 = new JTextField();
            tf3 = new JTextField();
            tf1.addKeyListener(this);
            tf2.addKeyListener(this);
            tf3.addKeyListener(this);
        } // Editor

        /**
         * Standard pattern for elviTra node editors. Nodes that are
         * not specially rendered use the default editor.
         *
         * @param comp <DocTree> = the tree
         * @param n    <DocNode> = the node
         * @param s    <bolean> = selected
         * @param exp  <bolean> = expanded
         * @param leaf <bolean> = leaf
         * @param row  <int> = row in tree
         * @return <Component> to be rendered
         */
        protected Component nodeEditor(DocTree comp, DocNode n, boolean s, boolean exp, boolean leaf, int row) {
            if (!n.isSpecialRender()) return super.nodeEditor(comp, n, s, exp, leaf, row);

            // load the renderer component into the car array
            Component c = comp.getCellRenderer().getTreeCellRendererComponent(comp, n, s, exp, leaf, row, true); // tell renderer we have focus
            JComponent car0 = (JComponent) c;
            car = car0.getComponents();

            // editor control starts here
            // first clear the nodePanel (remember it is our structural item)
            nodePanel.removeAll();
            String c1 = (String) n.getUserObject();
            if (n.content() instanceof Preambles) {
                editPreambles(c1);
            } else if (n.content() instanceof Tool) {
                editTool(c1);
            } else if (n.content() instanceof Command) {
                editCommand(c1);
            } else if (n.content() instanceof Executable) {
                editExecutable(c1);
            } else if (n.content() instanceof Supports) {
                editSupports(c1);
            } else if (n.content() instanceof Args) {
                editArgs(c1);
            } else if (n.content() instanceof Flag) {
                editFlag(c1);
            } else {
                return super.nodeEditor(comp, n, s, exp, leaf, row);
            }
            return nodePanel;
        } //nodeEditor

        /**
         * Method to convert components back to a String value.  Components
         * will depend on node type.  Since componets are also painted on EditPanel
         * pattern of renderer must be repeated.
         *
         * @return String value for the node
         */
        protected Object nodeValue() {
            // Each branch must rebuild the "::" layout that insertElement writes and that the
            // handlers' changed() methods split, with the fields in the same order.
            if (!curNode.isSpecialRender()) return super.nodeValue();

            if (curNode.content() instanceof Preambles) {
                return tf1.getText() + "::" + tf2.getText();
            }
            if (curNode.content() instanceof Tool) {
                // "true" or "" fills the third field, which ehTool.changed turns into singleRun.
                String x0 = tf1.getText() + "::" + tf2.getText() + "::";
                String x1 = ch1.isSelected() ? "true" : "";
                return x0 + x1;
            }
            // The renderer puts require in column 3 and description in column 4, so editCommand
            // fills tf2 from the require label and tf3 from the description label. The value must
            // still be rebuilt in document order as name::description::require.
            if (curNode.content() instanceof Command) {
                // tf3 holds the description, tf2 the require value
                return tf1.getText() + "::" + tf3.getText() + "::" + tf2.getText();
            }
            if (curNode.content() instanceof Executable) {
                return cb1.getSelectedItem() + "::" + tf1.getText() +
                        "::" + cb2.getSelectedItem();
            }
            if (curNode.content() instanceof Supports) {
                return cb1.getSelectedItem() + "::" + tf1.getText() +
                        "::" + tf2.getText();
            }
            if (curNode.content() instanceof Args) {
                return tf1.getText() + "::" + tf2.getText();
            }
            if (curNode.content() instanceof Flag) {
                return cb1.getSelectedItem() + "::" + tf1.getText() +
                        "::" + tf2.getText();
            }
            return super.nodeValue();
        } // nodeValue

        //============================================
        // Special editor methods
        // Order of the frames should match the order
        // implemented in the renderer.
        //
        // column 1 (sx1): framed text such as foreign key
        // column 2 (sx2): framed text such as local key
        // column 3 (sx3): framed text such as required
        // column 4 (sx4): item icons & data
        //============================================

        //-------------------
        // Preambles
        //-------------------
        private void editPreambles(String c1) {
            // first label contains the description
            JLabel lb1 = (JLabel) car[1];
            tf1.setText(lb1.getText());
            tf1.setFont(lb1.getFont());
            Dimension d = lb1.getPreferredSize();
            d.width -= tg;
            tf1.setPreferredSize(d);
            nodePanel.add(tf1);
            // Components between the edited labels are added unchanged, so the edited row keeps
            // the renderer's layout.
            nodePanel.add(car[2]);
            // second label is require
            JLabel lb2 = (JLabel) car[3];
            tf2.setText(lb2.getText());
            tf2.setFont(lb2.getFont());
            tf2.setPreferredSize(lb2.getPreferredSize());
            nodePanel.add(tf2);

        } // editPreambles

        //-------------------
        // Tool
        //-------------------
        private void editTool(String c1) {
            // first label contains the name
            JLabel lb1 = (JLabel) car[1];
            tf1.setText(lb1.getText());
            tf1.setFont(lb1.getFont());
            Dimension d = lb1.getPreferredSize();
            d.width -= tg;
            tf1.setPreferredSize(d);
            nodePanel.add(tf1);
            // second label contains "SingleRun" when set
            JLabel lb2 = (JLabel) car[2];
            // A new check box is built for each edit, checked when the rendered SingleRun label is
            // non-empty. nodeValue turns it back into "true" or "".
            ch1 = new JCheckBox("SingleRun",
                    lb2.getText().length() > 0 ? true : false);
            ch1.setFont(lb2.getFont());
            ch1.setOpaque(false);
            ch1.setHorizontalTextPosition(SwingConstants.LEFT);
            ch1.addKeyListener(this);
            ch1.setPreferredSize(lb2.getPreferredSize());

            nodePanel.add(ch1);
            nodePanel.add(car[3]);
            // third label contains the description
            JLabel lb3 = (JLabel) car[4];
            tf2.setText(lb3.getText());
            tf2.setFont(lb3.getFont());
            tf2.setPreferredSize(lb3.getPreferredSize());
            nodePanel.add(tf2);

        } // editTool

        //-------------------
        // Command
        //-------------------
        private void editCommand(String c1) {
            // first label contains the name
            JLabel lb1 = (JLabel) car[1];
            tf1.setText(lb1.getText());
            tf1.setFont(lb1.getFont());
            Dimension d = lb1.getPreferredSize();
            d.width -= tg;
            tf1.setPreferredSize(d);
            nodePanel.add(tf1);
            // second label contains require
            nodePanel.add(car[2]);
            JLabel lb3 = (JLabel) car[3];
            tf2.setText(lb3.getText());
            tf2.setFont(lb3.getFont());
            tf2.setPreferredSize(lb3.getPreferredSize());
            nodePanel.add(tf2);
            // third label contains the description
            nodePanel.add(car[4]);
            JLabel lb2 = (JLabel) car[5];
            tf3.setText(lb2.getText());
            tf3.setFont(lb2.getFont());
            tf3.setPreferredSize(lb2.getPreferredSize());
            nodePanel.add(tf3);
        } // editCommand

        //-------------------
        // Executable
        //-------------------
        private void editExecutable(String c1) {
            ActionListener browseListener = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    // get pathRef
                    String sref = (String) cb1.getSelectedItem();
                    // A non-empty pathRef is resolved to a full path to seed the file chooser.
                    // With no pathRef, file stays null and the chosen path is kept absolute.
                    if (sref.length() > 0) sref = toolSetTree.execEnv.pathSet.fullPath(sref);
                    File file = sref != null && sref.length() > 0 ? new File(sref) : null;
                    // get new file
                    File selected = EditHandler.selectFile(file, "executable");
                    if (selected != null) {
                        String t = selected.getPath();
                        // with a path reference the file
                        // reference is made relative to it
                        if (file != null) t = EditHandler.relativePath(file, t);
                        // replace the old executable field contents
                        // with the path to the executable
                        // and focus there
                        tf1.setText(t);
                        tf1.requestFocusInWindow();
                    }
                }

            };

            // icon placeholder label in x field 1
            JLabel lb1 = (JLabel) car[2];
            lb1.setVisible(true);
            nodePanel.add(lb1);
            // next label contains pathRef which is a combo box
            lb1 = (JLabel) car[3];
            List arl = toolSetTree.execEnv.pathSet.getList()[0];
            // The empty entry lets the user select no path reference, which
            // insertElement(Executable) shows as "" for a null pathRef.
            arl.add("");
            // A pathRef missing from the list is put first so setSelectedItem can select it.
            if (!arl.contains(lb1.getText()))
                arl.add(0, lb1.getText());
            cb1 = new JComboBox(arl.toArray());
            cb1.setSelectedItem(lb1.getText());
            cb1.addKeyListener(this);
            cb1.setFont(lb1.getFont());
            Dimension d = lb1.getPreferredSize();
            d.width -= tg;
            cb1.setPreferredSize(d);
            nodePanel.add(cb1);
            // add the fileChooser button
            Icon ix = lb1.getText().length() > 0 ? toolSetTree.is.locRel : toolSetTree.is.locAbs;
            JButton bt = new JButton(ix);
            bt.setPreferredSize(new Dimension(toolSetTree.icnw, toolSetTree.icnw));
            bt.addActionListener(browseListener);
            nodePanel.add(bt);
            // next label contains path element
            lb1 = (JLabel) car[5];
            tf1.setText(lb1.getText());
            tf1.setFont(lb1.getFont());
            tf1.setPreferredSize(lb1.getPreferredSize());
            nodePanel.add(tf1);
            // last label contains toolRef
            // combo select
            lb1 = (JLabel) car[7];
            List toolNames = toolSetTree.dx.getToolNames();
            // The empty entry lets the user select no toolRef.
            toolNames.add("");
            // A toolRef missing from the list is put first so setSelectedItem can select it.
            if (!toolNames.contains(lb1.getText()))
                toolNames.add(0, lb1.getText());

            cb2 = new JComboBox(toolNames.toArray());
            cb2.setSelectedItem(lb1.getText());
            cb2.addKeyListener(this);
            cb2.setFont(lb1.getFont());
            d = lb1.getPreferredSize();
            d.width -= tg;
            cb2.setPreferredSize(d);
            nodePanel.add(cb2);

        } // editExecutable

        //-------------------
        // Supports
        //-------------------
        private void editSupports(String c1) {
            // first label contains option as an editable combo box
            JLabel lb1 = (JLabel) car[1];
            List arl = toolSetTree.execEnv.optionSet.getCondValueList()[0];
            // An option missing from the list is put first so setSelectedItem can select it.
            if (!arl.contains(lb1.getText()))
                arl.add(0, lb1.getText());
            cb1 = new JComboBox(arl.toArray());
            cb1.setSelectedItem(lb1.getText());
            cb1.addKeyListener(this);
            cb1.setFont(lb1.getFont());
            cb1.setEditable(true);
            // The combo is editable, so typing reaches its editor component; that component needs
            // the key listener as well.
            cb1.getEditor().getEditorComponent().addKeyListener(this);
            Dimension d = lb1.getPreferredSize();
            d.width -= tg;
            cb1.setPreferredSize(d);
            nodePanel.add(cb1);
            nodePanel.add(car[2]);
            // second label contains flag
            JLabel lb2 = (JLabel) car[3];
            tf1.setText(lb2.getText());
            tf1.setFont(lb2.getFont());
            tf1.setPreferredSize(lb2.getPreferredSize());
            nodePanel.add(tf1);
            nodePanel.add(car[4]);
            // third label is require as a text field
            JLabel lb3 = (JLabel) car[5];
            tf2.setText(lb3.getText());
            tf2.setFont(lb3.getFont());
            tf2.setPreferredSize(lb3.getPreferredSize());
            nodePanel.add(tf2);

        } // editSupports

        //-------------------
        // Args
        //-------------------
        private void editArgs(String c1) {
            // first label contains template
            JLabel lb1 = (JLabel) car[1];
            tf1.setText(lb1.getText());
            tf1.setFont(lb1.getFont());
            Dimension d = lb1.getPreferredSize();
            d.width -= tg;
            tf1.setPreferredSize(d);
            nodePanel.add(tf1);
            nodePanel.add(car[2]);
            // second label is require as a text field
            JLabel lb2 = (JLabel) car[3];
            tf2.setText(lb2.getText());
            tf2.setFont(lb2.getFont());
            tf2.setPreferredSize(lb2.getPreferredSize());

            nodePanel.add(tf2);
        } // editArgs

        //-------------------
        // Flag
        //-------------------
        private void editFlag(String c1) {
            // icon placeholder label in x field 1
            JLabel lb0 = (JLabel) car[2];
            lb0.setVisible(true);
            nodePanel.add(lb0);
            // next label contains the value reference
            // this is a combo select
            JLabel lb1 = (JLabel) car[3];
            List arl = toolSetTree.execEnv.optionSet.getCondValueList()[0];
            // The empty entry first lets a flag have no valueRef.
            arl.add(0, "");
            // A valueRef missing from the list is put first so setSelectedItem can select it.
            if (!arl.contains(lb1.getText()))
                arl.add(0, lb1.getText());
            cb1 = new JComboBox(arl.toArray());
            cb1.setSelectedItem(lb1.getText());
            cb1.addKeyListener(this);
            cb1.setFont(lb1.getFont());
            Dimension d = lb1.getPreferredSize();
            d.width -= tg;
            cb1.setPreferredSize(d);
            nodePanel.add(cb1);
            nodePanel.add(car[4]);
            // for the third label (Value) use the value
            // but apply the font and dimensions of the
            // label object
            JLabel lb2 = (JLabel) car[5];
            tf1.setText(lb2.getText());
            tf1.setFont(lb2.getFont());
            tf1.setPreferredSize(lb2.getPreferredSize());
            nodePanel.add(tf1);
            nodePanel.add(car[6]);
            // for the last label (Require) use the value
            // but apply the font and dimensions of the
            // label object
            JLabel lb3 = (JLabel) car[7];
            tf2.setText(lb3.getText());
            tf2.setFont(lb3.getFont());
            tf2.setPreferredSize(lb3.getPreferredSize());
            nodePanel.add(tf2);
        } // editFlag

    } //editor

} // ToolSetTree class
