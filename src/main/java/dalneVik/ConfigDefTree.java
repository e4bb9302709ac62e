package dalneVik;

import telreBex.ConfigDef;
import telreBex.Target;
import telreBex.ValueDef;

import veldeLio.ConfigDefExt;
import veldeLio.OptionsExt;
import veldeLio.PropertyExt;

import dranoRo.AddEditPanel;

import elviTra.EditHandler;

import galveNo.IconServer;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComboBox;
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
 * Implementation of the Tree interface to edit the ConfigDef.
 * consist of elements Property, either a value (name, value) or an include of another ConfigDef.
 */
public class ConfigDefTree extends DocTree implements TreeModelListener,TreeSelectionListener { 

	private UserEnv userEnv;
	private ExecEnv execEnv;
	private ConfigDefExt dx;
	private IconServer is;
	private DocTree thisTree;
	private Renderer renderer;
	private PropertyExt selProp; // property whose value is chosen in the add/edit panel
	private JComboBox cbValue = new JComboBox();
	public AddEditPanel addEditPnl = new AddEditPanel();

	public ConfigDefTree(UserEnv up) {
		super(up.execEnv.configDef.getName(),up.execEnv.configDef);
		userEnv = up;
		execEnv = userEnv.execEnv;
		dx = execEnv.configDef;
		is = userEnv.is;
		thisTree = this;
		setupNodes();

		// Set our editor and our renderer, with separate columns for the property elements
		renderer = new Renderer(this);
		this.setCellRenderer(renderer);
		Editor editor = new Editor(this);
		DefaultTreeCellEditor dtce = new DefaultTreeCellEditor(this, renderer, editor);
		this.setCellEditor(dtce);

		// OK takes the value chosen in the add/edit panel, Cancel keeps the old one; both hide it.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (ae.getSource().equals(addEditPnl.btnOK)) {
					ValueDef vd = (ValueDef) execEnv.configSet.valueList(selProp.getName()).
							get(cbValue.getSelectedIndex());
					selProp.set_Value(vd.get_Value());
					clearCaches();
					treeUpdate(dx.getName());
					userEnv.configDefEdit.isDirty(true);
				}
				addEditPnl.setVisible(false);
			}
		};
		addEditPnl.btnOK.addActionListener(al);
		addEditPnl.btnCancel.addActionListener(al);

		// Establish listeners
		getModel().addTreeModelListener(this);
		addTreeSelectionListener(this);
	}
	public String getName() {
		return dx.getName();
	}

	protected void setupNodes() {
		DocNode root = this.getRoot(); 

		// ConfigDef name node is the root, its content is the ConfigDef
		root.icon(is.doc).style(Font.BOLD).handler(new ehConfigDefName());

		// ConfigDef Description
		DocNode descrNode = add(null, dx.getDescription(), dx, false);
		descrNode.icon(is.descr).style(Font.ITALIC).handler(new ehConfigDefDescr());

		//Current File location node
		add(descrNode, dx.getCurFile().getAbsolutePath(), dx,false).icon(is.locAbs);

		// Reference to the settings (.ini) read for -cfg
		add(null, dx.getReference(), dx, false).icon(is.docSetRef).handler(new ehConfigDefRef());

		// Properties in document order
		ListIterator l = dx.getProperty().listIterator();
		while (l.hasNext()) 
			insertElement((PropertyExt)l.next(),root,root.getChildCount(),true,false);
	}

	/**
	 * Insert a property node to existing tree. An include shows the properties of the included
	 * ConfigDef under it, read only.
	 * @param po PropertyExt element to be inserted.
	 * @param parent Parent node to prepend the inserted node
	 * @param index Insert at index-th positon of the parent vector. 
	 * @param visible scroll the new node into view
	 * @param readOnly node gets no handler (included ConfigDef)
	 */
	private DocNode insertElement(PropertyExt po, DocNode parent, int index, boolean visible, boolean readOnly) {
		DocNode aNode;
		if (po.getInclude() != null) {
			aNode = new DocNode(po.getInclude(), po);
			aNode.icon(is.docConfigDefRef);
			if (!readOnly) aNode.handler(new ehCdInclude());
			insert(index, parent, aNode, visible);
			if (po.cdi != null) {
				ListIterator l = po.cdi.getProperty().listIterator();
				while (l.hasNext()) 
					insertElement((PropertyExt)l.next(),aNode,aNode.getChildCount(),false,true);
			}
			return aNode;
		}
		// Name, value and the ConfigSet's description of the name, separated by ':'
		String str = execEnv.configSet.description(po.getName());
		if (str==null) str = ""; // name is not a property of the ConfigSet
		String nodePh = new StringBuffer().append(po.getName()).
				append(":").append(po.get_Value()).
				append(":").append(str).toString();
		aNode = new DocNode(nodePh, po);
		aNode.icon(is.propertyDef).isSpecialRender(true);
		if (!readOnly) aNode.handler(new ehPropertyDef());
		insert(index, parent, aNode, visible);
		return aNode;
	}

	/**
	 * New property after the base node; the description and the reference sit at tree index 0
	 * and 1, so list index i is tree index i+2.
	 */
	private void newProperty (DocNode aBaseNode, boolean include) {
		newProperty(getRoot().getIndex(aBaseNode)-1, include);
	}
	private void newProperty (int newIndex, boolean include) {
		PropertyExt op1 = new PropertyExt();
		if (include) {
			op1.setInclude("");
		} else {
			op1.setName("Property");
			op1.set_Value("0");
		}
		dx.getProperty().add(newIndex,op1);
		DocNode anotherNode = insertElement(op1,getRoot(),newIndex+2,true,false);
		TreePath np = new TreePath(anotherNode.getPath());
		expandPath(np);
		setSelectionPath(np);
	}

	/** 
	 * Delete this node from parent node.
	 * @param aBaseNode Docnode to be deleted.
	 * @return Parent Content object.
	 * */
	private Object deleteElement(DocNode aBaseNode) {
		Object oChild = aBaseNode.content();
		Object oParent = ((DocNode)aBaseNode.getParent()).content();
		// The model element is removed first, then the tree node.
		dx.deleteElement(oParent,oChild);
		deleteNode(aBaseNode);
		return oParent;
	}

	/**
	 * Show the add/edit panel with the values of the property's PropertySet.
	 */
	private void selectValue(PropertyExt po) {
		selProp = po;
		cbValue.removeAllItems();
		ListIterator l = execEnv.configSet.valueList(po.getName()).listIterator();
		while (l.hasNext()) {
			ValueDef vd = (ValueDef) l.next();
			String str = vd.getValname();
			if (str==null) str = "";
			cbValue.addItem(vd.get_Value()+":"+str);
			if (vd.get_Value().equals(po.get_Value()))
				cbValue.setSelectedIndex(cbValue.getItemCount()-1);
		}
		addEditPnl.pnlPropName.removeAll();
		addEditPnl.pnlPropName.add(new JLabel(po.getName()));
		addEditPnl.pnlPropValue.removeAll();
		addEditPnl.pnlPropValue.add(cbValue);
		addEditPnl.setVisible(true);
		addEditPnl.revalidate();
	}

	/**
	 * Values are cached by the ConfigDef and by the options, clear them so a later Generate
	 * uses the new values.
	 */
	private void clearCaches() {
		dx.invalidate();
		((OptionsExt) execEnv.optionSet.getOptions()).invalidate();
		List l = execEnv.targetSet.listAll();
		for (int i = 0; i < l.size(); i++) {
			Target t = execEnv.targetSet.named((String) l.get(i));
			OptionsExt ox = (OptionsExt) t.getSettings().getOptions();
			if (ox != null) ox.invalidate();
		}
	}

	/***************************************************************************************************
	From TreeModelListener interface
	 ***************************************************************************************************/
	public void treeStructureChanged(TreeModelEvent tme) {
		clearCaches();
		userEnv.configDefEdit.isDirty(true); 
	}
	public void treeNodesInserted(TreeModelEvent tme) {
		clearCaches();
		userEnv.configDefEdit.isDirty(true); 
	}
	public void treeNodesRemoved(TreeModelEvent tme) {
		clearCaches();
		userEnv.configDefEdit.isDirty(true); 
	}
	public void treeNodesChanged(TreeModelEvent tme) {
		// Runs after an edit is committed: the selected node's handler writes the edited text back
		// into the model, and then the tree is refreshed under the ConfigDef name.
		setEditable(false);
		DocNode selnode = (DocNode) getLastSelectedPathComponent();
		if (selnode!=null) selnode.handler().changed();
		clearCaches();
		treeUpdate(dx.getName());
		userEnv.configDefEdit.isDirty(true); 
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
	*
	***************************************************************************************************/
	/**
	 * Specific implementation for the edit handling on ConfigDef Name node.
	 * 
	 */
	private class ehConfigDefName extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actPropertyDefNew,this);
			enable(userEnv.actCdIncludeNew,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText)) {
				editText(thisTree);
			}
			if (ae.getSource().equals(userEnv.actPropertyDefNew)) {
				newProperty(0,false);
			}
			if (ae.getSource().equals(userEnv.actCdIncludeNew)) {
				newProperty(0,true);
			}
		}
		public void changed() {
			ConfigDef aValue = (ConfigDef) node().content();
			aValue.setName(node().getUserObject().toString());
		}
	}

	/**
	 * Specific implementation for the edit handling on ConfigDef Description node.
	 * 
	 */
	private class ehConfigDefDescr extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
		}
		public void actionPerformed(ActionEvent ae) {
			editText(thisTree);
		}
		public void changed() {
			ConfigDef aValue = (ConfigDef) node().content();
			aValue.setDescription(node().getUserObject().toString());		
		}
	}

	/**
	 * Specific implementation for the edit handling on ConfigDef Reference node.
	 * 
	 */
	private class ehConfigDefRef extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
		}
		public void actionPerformed(ActionEvent ae) {
			editText(thisTree);
		}
		public void changed() {
			ConfigDef aValue = (ConfigDef) node().content();
			aValue.setReference(node().getUserObject().toString());		
		}
	}

	/**
	 * Specific implementation for the edit handling on a value Property node.
	 * 
	 */
	private class ehPropertyDef extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actPropertyDefNew,this);
			enable(userEnv.actCdIncludeNew,this);
			// a value can be selected only for a property set of the ConfigSet
			if (execEnv.configSet.valueList(((PropertyExt) node().content()).getName()) != null)
				enable(userEnv.actValueSel,this);
			enable(userEnv.actDelete,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText)) {
				editText(thisTree);
			}
			if (ae.getSource().equals(userEnv.actPropertyDefNew)) {
				newProperty(node(),false);
			}
			if (ae.getSource().equals(userEnv.actCdIncludeNew)) {
				newProperty(node(),true);
			}
			if (ae.getSource().equals(userEnv.actValueSel)) {
				selectValue((PropertyExt) node().content());
			}
			if (ae.getSource().equals(userEnv.actDelete)) {
				deleteElement(node());
			}
		}
		public void changed() {
			String valStr = (String)node().getUserObject();
			PropertyExt aValue = (PropertyExt) node().content();
			int n0 = 0;
			// Parses "name:value:description"; the description belongs to the ConfigSet.
			int n1 = valStr.indexOf(":");
			aValue.setName(valStr.substring(n0,n1));
			int n2 = n1+1;
			n1 = valStr.indexOf(":",n2);
			aValue.set_Value(valStr.substring(n2,n1));
		}
	}

	/**
	 * Specific implementation for the edit handling on an include Property node.
	 * 
	 */
	private class ehCdInclude extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actPropertyDefNew,this);
			enable(userEnv.actCdIncludeNew,this);
			enable(userEnv.actDelete,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText)) {
				editText(thisTree);
			}
			if (ae.getSource().equals(userEnv.actPropertyDefNew)) {
				newProperty(node(),false);
			}
			if (ae.getSource().equals(userEnv.actCdIncludeNew)) {
				newProperty(node(),true);
			}
			if (ae.getSource().equals(userEnv.actDelete)) {
				deleteElement(node());
			}
		}
		public void changed() {
			PropertyExt aValue = (PropertyExt) node().content();
			aValue.setInclude(node().getUserObject().toString());
			// read the included ConfigDef again (none for an empty file name)
			aValue.cdi = aValue.setup(dx, execEnv);
		}
	}

	/** 
	 * Renderer class. Implements the Renderer for this tree. Special renderer is offered
	 * on value Properties. Default rendered for the descriptions and includes.
	 */
	private static class Renderer extends DocRenderer {
		int vw; //width of the view
		int sx1; //size of the name element after the icon
		int sx2; //size of the value element
		int sx3; //size of the descriptions element 
		private final ConfigDefTree configDefTree;

		public Renderer (ConfigDefTree configDefTree) {
			super(configDefTree.fontDefault); // the font for the normal elements
			this.configDefTree = configDefTree;
		}
		// Renderer to the value Property nodes
		protected Component nodeRenderer(DocNode node, boolean sel) {
			if (!node.isSpecialRender()) return super.nodeRenderer(node,sel); // default render for description
			// Columns take 3, 2 and 5 tenths of the view width. The first column shrinks by 20
			// per tree level so the later columns line up across levels.
			vw = configDefTree.viewWidth/10;
			sx1 = vw*3-node.getLevel()*20; // first column fixed after the levels
			sx2 = vw*2; //value column width
			sx3 = vw*5-15; //last column to the end
			nodePanel.removeAll();
			String chunk = (String) node.getUserObject();
			int n0 = 0;
			int n1 = chunk.indexOf(":");
			addLabel(node.icon(),chunk.substring(n0,n1),configDefTree.fontBold,sx1,true); //Name of the Property
			n0 = n1+1;
			n1 = chunk.indexOf(":",n0);
			addLabel(null,chunk.substring(n0,n1),configDefTree.fontDefault,sx2,true); //Value of the Property
			addLabel(configDefTree.is.descr,chunk.substring(n1+1),configDefTree.fontItalic,sx3,true); //ConfigSet description
			// The background is painted only for the selected row.
			nodePanel.setOpaque(sel);
			setVisible(false);// essentially overrides other renderers
			nodePanel.setVisible(true);
			return nodePanel;
		}
	}
	/** 
	 * Editor class. Implements the Editor for this tree. Special editor is offered
	 * on value Properties (name and value, the description is shown only).
	 * Default editor for the descriptions and includes. 
	 */
	private static class Editor extends DocEditor {
		private Component[] car;
		private JTextField tf1;
		private JTextField tf2;
		private final ConfigDefTree configDefTree;

		public Editor(ConfigDefTree configDefTree) {
			super();
			this.configDefTree = configDefTree;
			tf1 = new JTextField();
			tf2 = new JTextField();
			tf1.addKeyListener(this);
			tf2.addKeyListener(this);
		}

		protected Component nodeEditor(DocTree tree, DocNode node, boolean sel, boolean expand, boolean leaf, int row) {
			if (!node.isSpecialRender()) return super.nodeEditor(tree,node,sel,expand,leaf,row); // default editor
			// The car indices follow the order of the renderer's addLabel calls.
			car = ((JComponent) tree.getCellRenderer().getTreeCellRendererComponent(tree,node,sel,expand,leaf,row,true)).getComponents();
			nodePanel.removeAll();
			JLabel aLabel = (JLabel) car[1]; //1st name
			tf1.setText(aLabel.getText());
			tf1.setFont(aLabel.getFont());
			tf1.setPreferredSize(new Dimension(aLabel.getPreferredSize().width-tg,aLabel.getPreferredSize().height));
			nodePanel.add(tf1);
			aLabel = (JLabel) car[2]; //2nd value
			tf2.setText(aLabel.getText());
			tf2.setFont(aLabel.getFont());
			tf2.setPreferredSize(new Dimension(aLabel.getPreferredSize().width,aLabel.getPreferredSize().height));
			nodePanel.add(tf2);
			nodePanel.add(car[3]); //3rd Label separator
			nodePanel.add(car[4]); //4th description, not edited
			return nodePanel;
		}
		/**
		 * Must rebuild the ':'-separated form that ehPropertyDef.changed parses.
		 */
		protected Object nodeValue() {
			if (!curNode.isSpecialRender()) return super.nodeValue(); // default editor
			return new StringBuffer().append(tf1.getText()).
					append(":").append(tf2.getText()).
					append(":").append(((JLabel) car[4]).getText()).
					toString();
		}
	}
}
