package dalneVik;

import telreBex.Path;
import telreBex.PathInc;
import telreBex.PathSet;
import telreBex.PathTree;

import veldeLio.PathSetExt;
import veldeLio.PathTreeExt;

import elviTra.EditHandler;

import dorsaTra.External;

import galveNo.IconServer;

import telmeZo.ExecEnv;
import telmeZo.Globals;
import telmeZo.UserEnv;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ListIterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Implementation of the Tree interface to edit the PathSet.
 * consist of elements PathTree (nested), Path & PathInc.
 * The special rendered nodes keep their columns in the node text, separated by "::".
 */
public class PathSetTree extends DocTree implements TreeModelListener,TreeSelectionListener {

	private UserEnv userEnv;
	private ExecEnv execEnv;
	private PathSetExt dx;
	private IconServer is;
	private DocTree thisTree;
	private Renderer renderer;

	public PathSetTree(UserEnv up) {
		super(up.execEnv.pathSet.getName(),up.execEnv.pathSet);
		userEnv = up;
		execEnv = userEnv.execEnv;
		dx = execEnv.pathSet;
		is = userEnv.is;
		thisTree = this;
		setupNodes();

		// Set our editor and our renderer, with separate columns for the node elements
		renderer = new Renderer(this);
		this.setCellRenderer(renderer);
		Editor editor = new Editor();
		DefaultTreeCellEditor dtce = new DefaultTreeCellEditor(this, renderer, editor);
		this.setCellEditor(dtce);

		// Establish listeners
		getModel().addTreeModelListener(this);
		addTreeSelectionListener(this);
	}
	public String getName() {
		return dx.getName();
	}

	protected void setupNodes() {
		DocNode root = this.getRoot();

		// PathSet name node is the root, its content is the path set
		root.icon(is.doc).style(Font.BOLD).handler(new ehPathSetName());

		// PathSet Description
		DocNode descrNode = add(null, dx.getDescription(), dx, false);
		descrNode.icon(is.descr).style(Font.ITALIC).handler(new ehPathSetDescr());

		//Current File location node
		add(descrNode, dx.getCurFile().getAbsolutePath(), dx,false).icon(is.locAbs);

		// Path trees, nested as in the file
		ListIterator l = dx.getPathTree().listIterator();
		while (l.hasNext())
			insertElement((PathTreeExt)l.next(),root,root.getChildCount(),false);
	}

	/** null attributes are shown as empty columns */
	private static String str(String s) {
		return s == null ? "" : s;
	}

	/** empty optional columns remove their attribute */
	private static String attr(String s) {
		return s.length() > 0 ? s : null;
	}

	/**
	 * Insert a path tree node: its locations, its includes, then its sub trees.
	 */
	private DocNode insertElement(PathTreeExt po, DocNode parent, int index, boolean visible) {
		String nodePh = str(po.getName()) + "::" + str(po.getDescription());
		DocNode aNode = new DocNode(nodePh, po);
		aNode.icon(is.pathTree).isSpecialRender(true).handler(new ehPathTree());
		insert(index, parent, aNode, visible);

		ListIterator l = po.getPath().listIterator();
		while (l.hasNext())
			insertElement((Path)l.next(),aNode,aNode.getChildCount(),false);
		l = po.getPathInc().listIterator();
		while (l.hasNext())
			insertElement((PathInc)l.next(),aNode,aNode.getChildCount(),false);
		l = po.getPathTree().listIterator();
		while (l.hasNext())
			insertElement((PathTreeExt)l.next(),aNode,aNode.getChildCount(),false);
		return aNode;
	}

	/**
	 * Insert a location node: value, require and autoNamed. The parent node holds the path tree.
	 */
	private DocNode insertElement(Path po, DocNode parent, int index, boolean visible) {
		String nodePh = str(po.get_Value()) + "::" + str(po.getRequire()) + "::" + str(po.getAutoNamed());
		DocNode aNode = new DocNode(nodePh, po);
		aNode.icon(pathIcon((PathTreeExt)parent.content(), po)).isSpecialRender(true).
			handler(new ehPath());
		insert(index, parent, aNode, visible);
		return aNode;
	}

	/**
	 * Insert an include node: includePath, includeFile, require and description.
	 */
	private DocNode insertElement(PathInc po, DocNode parent, int index, boolean visible) {
		String nodePh = str(po.getIncludePath()) + "::" + str(po.getIncludeFile()) + "::" +
				str(po.getRequire()) + "::" + str(po.getDescription());
		DocNode aNode = new DocNode(nodePh, po);
		aNode.icon(is.pathInc).isSpecialRender(true).handler(new ehPathInc());
		insert(index, parent, aNode, visible);
		return aNode;
	}

	/**
	 * locErr when the folder of the tree (its getPath, from the PathSet file's folder) does not
	 * exist, otherwise locAbs or locRel by the location value.
	 */
	private Icon pathIcon(PathTreeExt pt, Path pa) {
		String p = dx.getPath(pt.getName());
		if (p == null) return is.locErr;
		File f = new File(p);
		if (!f.isAbsolute()) f = new File(dx.getCurFile().getAbsoluteFile().getParentFile(), p);
		if (!f.isDirectory()) return is.locErr;
		return Globals.isPathAbsolute(str(pa.get_Value())) ? is.locAbs : is.locRel;
	}

	private void selectNew(DocNode aNode) {
		TreePath np = new TreePath(aNode.getPath());
		expandPath(np);
		setSelectionPath(np);
	}

	/**
	 * New path tree with one location: first under the root, or after the base tree.
	 */
	private void newPathTree(DocNode aBaseNode) {
		PathTreeExt pt = new PathTreeExt();
		pt.setName("PathTree");
		pt.setDescription("Path tree description");
		Path pa = new Path();
		pa.set_Value(".");
		pt.getPath().add(pa);
		DocNode parent;
		int index;
		if (aBaseNode == getRoot()) {
			parent = aBaseNode;
			index = 1; // after the description node
			dx.addChild(dx, pt);
		} else {
			parent = aBaseNode.parent();
			index = parent.getIndex(aBaseNode) + 1;
			dx.addSibling(aBaseNode.content(), parent.content(), pt);
		}
		selectNew(insertElement(pt, parent, index, true));
	}

	/**
	 * New (disabled) include: first after the locations of the tree, or after the base include.
	 */
	private void newPathInc(DocNode node, DocNode aBaseNode) {
		PathInc pi = new PathInc();
		pi.setIncludeFile("#pathSet.xml");
		pi.setDescription("Include description");
		int index;
		if (aBaseNode == null) {
			index = ((PathTree)node.content()).getPath().size();
			dx.addChild(node.content(), pi);
		} else {
			index = node.getIndex(aBaseNode) + 1;
			dx.addSibling(aBaseNode.content(), node.content(), pi);
		}
		selectNew(insertElement(pi, node, index, true));
	}

	/**
	 * New location: first in the tree, or after the base location.
	 */
	private void newPath(DocNode node, DocNode aBaseNode) {
		Path pa = new Path();
		pa.set_Value(".");
		int index;
		if (aBaseNode == null) {
			index = 0;
			dx.addChild(node.content(), pa);
		} else {
			index = node.getIndex(aBaseNode) + 1;
			dx.addSibling(aBaseNode.content(), node.content(), pa);
		}
		selectNew(insertElement(pa, node, index, true));
	}

	/**
	 * Delete this node from the document and from the tree.
	 */
	private void deleteElement(DocNode aBaseNode) {
		Object oChild = aBaseNode.content();
		Object oParent = aBaseNode.parent().content();
		if (oChild instanceof PathTreeExt)
			dx.delChild(oParent, (PathTreeExt)oChild);
		else if (oChild instanceof PathInc)
			dx.delChild(oParent, (PathInc)oChild);
		else if (oChild instanceof Path)
			dx.delChild(oParent, (Path)oChild);
		deleteNode(aBaseNode);
	}

	/***************************************************************************************************
	From TreeModelListener interface
	 ***************************************************************************************************/
	public void treeStructureChanged(TreeModelEvent tme) {
		userEnv.pathSetEdit.isDirty(true);
	}
	public void treeNodesInserted(TreeModelEvent tme) {
		userEnv.pathSetEdit.isDirty(true);
	}
	public void treeNodesRemoved(TreeModelEvent tme) {
		userEnv.pathSetEdit.isDirty(true);
	}
	public void treeNodesChanged(TreeModelEvent tme) {
		// The selected node's handler writes the edited text back into the document, then the
		// tree is rebuilt, so the location icons follow the change.
		setEditable(false);
		DocNode selnode = (DocNode) getLastSelectedPathComponent();
		if (selnode!=null) selnode.handler().changed();
		treeUpdate(dx.getName());
		userEnv.pathSetEdit.isDirty(true);
	}

	/***************************************************************************************************
		From TreeSelectionListener interface
	***************************************************************************************************/
	public void valueChanged(TreeSelectionEvent etse) {
		userEnv.disableNodeActions();
		checkNodeSelection();
		setEditable(false);
	}

	/***************************************************************************************************
	* EditHandler is the common interface for the event action of corresponding nodes.
	***************************************************************************************************/
	private class ehPathSetName extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actPathTreeNew,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText))
				editText(thisTree);
			if (ae.getSource().equals(userEnv.actPathTreeNew))
				newPathTree(getRoot());
		}
		public void changed() {
			((PathSet) node().content()).setName(node().getUserObject().toString());
		}
	}

	private class ehPathSetDescr extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
		}
		public void actionPerformed(ActionEvent ae) {
			editText(thisTree);
		}
		public void changed() {
			((PathSet) node().content()).setDescription(node().getUserObject().toString());
		}
	}

	private class ehPathTree extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actPathTreeNew,this);
			enable(userEnv.actPathIncNew,this);
			enable(userEnv.actLocNew,this);
			enable(userEnv.actDelete,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText))
				editText(thisTree);
			if (ae.getSource().equals(userEnv.actPathTreeNew))
				newPathTree(node());
			if (ae.getSource().equals(userEnv.actPathIncNew))
				newPathInc(node(),null);
			if (ae.getSource().equals(userEnv.actLocNew))
				newPath(node(),null);
			if (ae.getSource().equals(userEnv.actDelete))
				deleteElement(node());
		}
		public void changed() {
			// "name::description"
			String valStr = (String)node().getUserObject();
			PathTree aValue = (PathTree) node().content();
			int n1 = valStr.indexOf("::");
			aValue.setName(valStr.substring(0,n1));
			aValue.setDescription(valStr.substring(n1+2));
			dx.rehash(); // lookups by name
		}
	}

	private class ehPath extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actLocNew,this);
			if (!node().icon().equals(is.locErr))
				enable(userEnv.actFlipAbsRel,this);
			enable(userEnv.actDelete,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText))
				editText(thisTree);
			if (ae.getSource().equals(userEnv.actLocNew))
				newPath(node().parent(),node());
			if (ae.getSource().equals(userEnv.actFlipAbsRel)) {
				// Absolute values become relative to the PathSet file's folder and back.
				String valStr = (String)node().getUserObject();
				int n1 = valStr.indexOf("::");
				String val = valStr.substring(0,n1);
				File base = dx.getCurFile().getAbsoluteFile().getParentFile();
				String newVal;
				if (node().icon().equals(is.locAbs)) {
					newVal = relativePath(base, val);
				} else {
					try {
						newVal = Globals.compact(new File(base, val));
					} catch (Exception e) {
						new External(e).handle();
						return;
					}
				}
				change(node(), newVal + valStr.substring(n1));
			}
			if (ae.getSource().equals(userEnv.actDelete))
				deleteElement(node());
		}
		public void changed() {
			// "value::require::autoNamed"
			String valStr = (String)node().getUserObject();
			Path aValue = (Path) node().content();
			int n1 = valStr.indexOf("::");
			aValue.set_Value(valStr.substring(0,n1));
			int n2 = n1+2;
			n1 = valStr.indexOf("::",n2);
			aValue.setRequire(attr(valStr.substring(n2,n1)));
			aValue.setAutoNamed(attr(valStr.substring(n1+2)));
		}
	}

	private class ehPathInc extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actPathIncNew,this);
			enable(userEnv.actDelete,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText))
				editText(thisTree);
			if (ae.getSource().equals(userEnv.actPathIncNew))
				newPathInc(node().parent(),node());
			if (ae.getSource().equals(userEnv.actDelete))
				deleteElement(node());
		}
		public void changed() {
			// "includePath::includeFile::require::description"
			String valStr = (String)node().getUserObject();
			PathInc aValue = (PathInc) node().content();
			int n1 = valStr.indexOf("::");
			aValue.setIncludePath(attr(valStr.substring(0,n1)));
			int n2 = n1+2;
			n1 = valStr.indexOf("::",n2);
			aValue.setIncludeFile(valStr.substring(n2,n1));
			n2 = n1+2;
			n1 = valStr.indexOf("::",n2);
			aValue.setRequire(attr(valStr.substring(n2,n1)));
			aValue.setDescription(attr(valStr.substring(n1+2)));
			dx.rehash(); // includes are read at rehash
		}
	}

	/**
	 * Renderer class. Special renderer on PathTree, Path and PathInc, default renderer for the
	 * PathSet name and description. Columns as in ConfigSetTree.
	 */
	private static class Renderer extends DocRenderer {
		int vw, sx1, sx2, sx3, sx4;
		private final PathSetTree owner;

		public Renderer (PathSetTree owner) {
			super(owner.fontDefault);
			this.owner = owner;
		}
		protected Component nodeRenderer(DocNode node, boolean sel) {
			if (!node.isSpecialRender()) return super.nodeRenderer(node,sel);
			vw = owner.viewWidth/10;
			sx1 = vw*3-node.getLevel()*20;
			sx2 = vw*2;
			sx3 = vw*2;
			sx4 = vw*3-15;
			nodePanel.removeAll();
			String[] col = ((String) node.getUserObject()).split("::", -1);
			if (node.content() instanceof PathTree) {
				addLabel(node.icon(),col[0],owner.fontBold,sx1+sx2+sx3,true); // name
				addLabel(owner.is.descr,col[1],owner.fontItalic,sx4,true); // description
			} else if (node.content() instanceof Path) {
				addLabel(node.icon(),col[0],owner.fontDefault,sx1+sx2,true); // value
				addLabel(owner.is.require,col[1],owner.fontDefault,sx3,false); // require
				addLabel(owner.is.autoNamed,col[2],owner.fontDefault,sx4,false); // autoNamed
			} else if (node.content() instanceof PathInc) {
				addLabel(node.icon(),col[0],owner.fontBold,sx1,true); // includePath
				addLabel(owner.is.locRel,col[1],owner.fontDefault,sx2,true); // includeFile
				addLabel(owner.is.require,col[2],owner.fontDefault,sx3,false); // require
				addLabel(owner.is.descr,col[3],owner.fontItalic,sx4,true); // description
			}
			nodePanel.setOpaque(sel);
			setVisible(false);
			nodePanel.setVisible(true);
			return nodePanel;
		}
	}

	/**
	 * Editor class. One text field per column of the special rendered nodes, placed over the
	 * renderer's labels (car: icon, text, icon, text, ...; the node icon is drawn by the
	 * DefaultTreeCellEditor). Default editor for the PathSet name and description.
	 */
	private static class Editor extends DocEditor {
		private Component[] car;
		private JTextField[] tf = new JTextField[4];

		public Editor() {
			super();
			for (int i = 0; i < tf.length; i++) {
				tf[i] = new JTextField();
				tf[i].addKeyListener(this);
			}
		}

		protected Component nodeEditor(DocTree tree, DocNode node, boolean sel, boolean expand, boolean leaf, int row) {
			if (!node.isSpecialRender()) return super.nodeEditor(tree,node,sel,expand,leaf,row);
			car = ((JComponent) tree.getCellRenderer().getTreeCellRendererComponent(tree,node,sel,expand,leaf,row,true)).getComponents();
			nodePanel.removeAll();
			// columns: 2 for a tree, 3 for a location, 4 for an include
			int n = car.length/2;
			for (int i = 0; i < n; i++) {
				if (i > 0) nodePanel.add(car[2*i]); // column icon
				JLabel aLabel = (JLabel) car[2*i+1];
				tf[i].setText(aLabel.getText());
				tf[i].setFont(aLabel.getFont());
				tf[i].setPreferredSize(new Dimension(aLabel.getPreferredSize().width-(i == 0 ? tg : 0),aLabel.getPreferredSize().height));
				nodePanel.add(tf[i]);
			}
			return nodePanel;
		}

		/** Rebuilds the "::"-separated text that the handlers' changed() methods parse. */
		protected Object nodeValue() {
			if (!curNode.isSpecialRender()) return super.nodeValue();
			StringBuffer sb = new StringBuffer(tf[0].getText());
			for (int i = 1; i < car.length/2; i++)
				sb.append("::").append(tf[i].getText());
			return sb.toString();
		}
	}
}
