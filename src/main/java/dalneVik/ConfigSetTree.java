package dalneVik;

import telreBex.ConfigSet;
import telreBex.PropertyGroup;
import telreBex.PropertySet;
import telreBex.ValueDef;

import veldeLio.ConfigSetExt;

import elviTra.EditHandler;

import galveNo.IconServer;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ListIterator;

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
 * Implementation of the Tree interface to edit the ConfigSet.
 * consist of elements PropertyGroup, PropertySet & ValueDef.
 */
public class ConfigSetTree extends DocTree implements TreeModelListener,TreeSelectionListener { 
				
	private UserEnv userEnv;
	private ExecEnv execEnv;	
	private ConfigSetExt dx;	
	private IconServer is;
	private DocTree thisTree;
	private Renderer renderer;

	public ConfigSetTree(UserEnv up) {
		super(up.execEnv.configSet.getName(),up.execEnv.configSet);
		userEnv = up;
		execEnv = userEnv.execEnv;
		dx = execEnv.configSet;
		is = userEnv.is;
		thisTree = this;	
		setupNodes();
		
		// Set our editor and our renderer, with separate columns for the node elements
		renderer = new Renderer(this);
		this.setCellRenderer(renderer);
		Editor editor = new Editor(this);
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

		// Configuration name node is the root, its content is the configuration set
		root.icon(is.doc).style(Font.BOLD).handler(new ehConfigSetName());

		// Configuration/Initialization Description
		DocNode descrNode = add(null, dx.getDescription(), dx, false);
		descrNode.icon(is.descr).style(Font.ITALIC).handler(new ehConfigSetDescr());
		
		//Current File location node
		add(descrNode, dx.getCurFile().getAbsolutePath(), dx,false).icon(is.locAbs);
		
		// Property groups, property sets if exist
		ListIterator l = dx.getPropertyGroup().listIterator();
		while (l.hasNext()) 
			insertElement((PropertyGroup)l.next(),root,root.getChildCount(),true);
		ListIterator lu = dx.getPropertySet().listIterator();
		while (lu.hasNext()) 
			insertElement((PropertySet)lu.next(),root,root.getChildCount(),true);
	}

	
	/**
	 * Insert a property group node to existing tree. All property sets are inserted as well.
	 * @param po PropertyGroup element to be inserted.
	 * @param parent Parent node to prepend the inserted node
	 * @param index Insert at index-th positon of the parent vector. 
	 * @param visible scroll the new node into view
	 */
	private DocNode insertElement(PropertyGroup po, DocNode parent, int index, boolean visible) {
		// Name and description of the property group, separated by ':'
		String nodePh = new StringBuffer().append(po.getName()).append(":"). 
				append(po.getDescription()).toString();
		DocNode aNode; // create the property group node
		aNode = new DocNode(nodePh, po);
		aNode.icon(is.propertyGroup).isSpecialRender(true).
			handler(new ehPropertyGroup());
		insert(index, parent, aNode, visible);
	
		// Iterate the valid property set
		ListIterator l = po.getPropertySet().listIterator();
		while (l.hasNext()) 
			insertElement((PropertySet)l.next(),
					aNode,
					aNode.getChildCount(),
					false); 
		return aNode;
	}
	
	/**
	 * Insert a property set node to existing tree. All value sets are inserted as well.
	 * @param po PropertySet element to be inserted.
	 * @param parent Parent node to prepend the inserted node
	 * @param index Insert at index-th positon of the parent vector. 
	 * @param visible scroll the new node into view
	 */
	private DocNode insertElement(PropertySet po, DocNode parent, int index, boolean visible) {
		// Name, short name and description of the property, separated by ':'
		String nodePh = new StringBuffer().append(po.getName()). 
				append(":").append(po.getShortName()). 
				append(":").append(po.getDescription()).toString();
		DocNode aNode; // create the property set node
		aNode = new DocNode(nodePh, po);
		aNode.icon(is.propertySet).isSpecialRender(true).
			handler(new ehPropertySet());
		insert(index, parent, aNode, visible);

		// Iterate the valid values of the property
		ListIterator l = po.getValueDef().listIterator();
		while (l.hasNext()) 
			insertElement((ValueDef)l.next(), // object to be illustrated 
					aNode, // parent node
					aNode.getChildCount(), // innermost position
					false); 
		return aNode;
	}

	/**
	 * Insert a value set for the parent node, valid for all instances of the property.
	 * @param po ValueDef element to be inserted.
	 * @param parent Parent node to prepend the inserted node
	 * @param index Insert at index-th positon of the parent vector. 
	 * @param visible scroll the new node into view
	 */
	private DocNode insertElement(ValueDef po, DocNode parent, int index, boolean visible) {
		String str = po.getValname();
		// StringBuffer.append(null) appends the text "null", which would then be parsed back as
		// the value name.
		if (str==null) str = ""; // let's be more clean
		String nodePh = new StringBuffer().append(po.get_Value()).
				append(":").append(str).
				append(":").append(po.getDescription()).toString();
		DocNode aNode;
		aNode= new DocNode(nodePh, po);
		aNode.icon(is.valueSet).isSpecialRender(true).
			handler(new ehValueDef());
		insert(index, parent, aNode, visible);
		return aNode;
	}
	
	/**
	 * New Property Group node based on existing node.
	 * 
	 */
	private void newPropertyGroup (DocNode node,DocNode aBaseNode) {
		// getIndex gives the base node's tree index under the root, which is one above its list
		// index.
		int newIndex = node.getIndex(aBaseNode);
		newPropertyGroup(node,newIndex);	
	}
	/**
	 * The index is a tree index under the root, where the description node sits at 0, so list
	 * index i is tree index i+1. The base group at tree index 1 (list 0) gives newIndex 1: the
	 * list insert at 1 and the tree insert at 2 both land right after it.
	 */
	private void newPropertyGroup (DocNode node, int newIndex) {
		PropertyGroup op1 = new PropertyGroup();
		op1.setName("Property Group");
		op1.setDescription("Group description");
		ConfigSet parentSet = (ConfigSet) node.content();
		parentSet.getPropertyGroup().add(newIndex,op1); // set the correct position for insertion
		// tree index is shifted by the description node
		DocNode anotherNode = insertElement(op1,node,newIndex+1,true);
		TreePath np = new TreePath(anotherNode.getPath());
		expandPath(np);
		setSelectionPath(np);		
	}
	/**
	 * New Property Set node based on existing node.
	 * 
	 */
	private void newPropertySet (DocNode node,DocNode aBaseNode) {
		// The new set goes directly after the base set, so newIndex is the base node's tree index
		// plus one.
		int newIndex = node.getIndex(aBaseNode);
		newPropertySet(node,newIndex+1);	
	}
	private void newPropertySet (DocNode node, int newIndex) {
		ValueDef op0 = new ValueDef();
		op0.set_Value("0");
		op0.setValname("");
		op0.setDescription("New property value");
		// create a property set as a wrapper for the valueDef
		PropertySet op1 = new PropertySet();
		op1.setName("Property");
		op1.setShortName("?");
		op1.setDescription("Property description");
		// A property set is created with one value so that it never starts empty.
		op1.getValueDef().add(op0);
		// Under a group there is no description child, so tree and list indices are the same
		// there.
		if (node.content() instanceof PropertyGroup) {
			PropertyGroup parentSet = (PropertyGroup) node.content();
			parentSet.getPropertySet().add(newIndex,op1);
		} else if (node.content() instanceof ConfigSet) {
			// add also the propertyGroup count to index
			int index = ((ConfigSet)node.content()).getPropertyGroup().size()+1;
			((ConfigSet)node.content()).getPropertySet().add(newIndex-index,op1);
		}
		DocNode anotherNode = insertElement(op1,node,newIndex,true);
		TreePath np = new TreePath(anotherNode.getPath());
		expandPath(np);
		setSelectionPath(np);		
	}
	/**
	 * New Value Def node based on existing node
	 * 
	 */
	private void newValueDef (DocNode node,DocNode aBaseNode) {
		// Under a property set, tree and list indices are the same, so the new value lands
		// directly after the base value.
		int newIndex = node.getIndex(aBaseNode);
		newValueDef(node,newIndex+1);	
	}
	
	private void newValueDef (DocNode node, int newIndex) {
		ValueDef op0 = new ValueDef();
		op0.set_Value("0");
		op0.setValname("");
		op0.setDescription("New property value");
		PropertySet parentSet = (PropertySet) node.content();
		parentSet.getValueDef().add(newIndex,op0);
		DocNode anotherNode = insertElement(op0,node,newIndex,true);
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
		// request the deletion in metadata - notify also the parent about the deletion
		Object oParent = ((DocNode)aBaseNode.getParent()).content();
		// The model element is removed first, then the tree node.
		dx.deleteElement(oParent,oChild);
		// physical delete from node tree
		deleteNode(aBaseNode);
		return oParent;
	}
	/***************************************************************************************************
	From TreeModelListener interface
	 ***************************************************************************************************/
	public void treeStructureChanged(TreeModelEvent tme) {
		userEnv.configSetEdit.isDirty(true); 
	}
	public void treeNodesInserted(TreeModelEvent tme) {
		userEnv.configSetEdit.isDirty(true); 
	}
	public void treeNodesRemoved(TreeModelEvent tme) {
		userEnv.configSetEdit.isDirty(true); 
	}
	public void treeNodesChanged(TreeModelEvent tme) {
		// Runs after an edit is committed: the selected node's handler writes the edited text back
		// into the model, and then the tree is refreshed under the config set name.
		setEditable(false);
		DocNode selnode = (DocNode) getLastSelectedPathComponent();
		// start processes the changes after the selected node was changed.
		if (selnode!=null) selnode.handler().changed();
		treeUpdate(dx.getName());
		userEnv.configSetEdit.isDirty(true); 
	}

	/***************************************************************************************************
		From TreeSelectionListener interface
	***************************************************************************************************/
	public void valueChanged(TreeSelectionEvent etse) {
		// Clears the actions of the previous selection before the new selection is checked.
		userEnv.disableNodeActions();
		checkNodeSelection();
		setEditable(false);
	}
	
	/***************************************************************************************************
	* EditHandler is the common interface for the event action of corresponding nodes.
	*
	***************************************************************************************************/
	/**
	 * Specific implementation for the edit handling on Config/Init Name node.
	 * 
	 */
	private class ehConfigSetName extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actPropertyGroupNew,this);
			enable(userEnv.actPropertySetNew,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText)) {
				editText(thisTree);
			}
			if (ae.getSource().equals(userEnv.actPropertyGroupNew)) {
				// Tree index 1, right after the description node.
				newPropertyGroup(getRoot(),0);
			}
			if (ae.getSource().equals(userEnv.actPropertySetNew)) {
				// groups+1 is the tree index of the first ungrouped set, which makes list index 0
				// in newPropertySet.
				newPropertySet(getRoot(),dx.getPropertyGroup().size()+1);
			}
		}
		public void changed() {
			ConfigSet aValue = (ConfigSet) node().content();
			aValue.setName(node().getUserObject().toString());
		}
	}
	
	/**
	 * Specific implementation for the edit handling on Config/Init Description node.
	 * 
	 */
	private class ehConfigSetDescr extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
		}
		public void actionPerformed(ActionEvent ae) {
			editText(thisTree);
		}
		public void changed() {
			ConfigSet aValue = (ConfigSet) node().content();
			aValue.setDescription(node().getUserObject().toString());		
		}
	}
		
	/**
	 * Specific implementation for the edit handling on Property Group Node.
	 * 
	 */
	private class ehPropertyGroup extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actPropertyGroupNew,this);
			enable(userEnv.actPropertySetNew,this);
			enable(userEnv.actDelete,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText)) {
				editText(thisTree);
			}
			if (ae.getSource().equals(userEnv.actPropertyGroupNew)) {
				// The new group is a sibling placed after this group.
				newPropertyGroup((DocNode)node().getParent(),node());
			}
			if (ae.getSource().equals(userEnv.actPropertySetNew)) {
				newPropertySet(node(),0);
			}
			if (ae.getSource().equals(userEnv.actDelete)) {
				deleteElement(node());
			}
		}
		public void changed() {
			String valStr = (String)node().getUserObject();
			PropertyGroup aValue = (PropertyGroup) node().content();
			int n0 = 0;
			// The text must keep the "name:description" form. The name ends at the first ':', so a
			// name cannot hold one, while the description may. With no ':' at all, indexOf gives
			// -1 and substring throws.
			int n1 = valStr.indexOf(":");
			aValue.setName(valStr.substring(n0,n1));
			aValue.setDescription(valStr.substring(n1+1));
		}
	}
	/**
	 * Specific implementation for the edit handling on Property Set Node.
	 * 
	 */
	private class ehPropertySet extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actPropertySetNew,this);
			enable(userEnv.actValueSetNew,this);
			enable(userEnv.actDelete,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText)) {
				editText(thisTree);
			}
			if (ae.getSource().equals(userEnv.actPropertySetNew)) {
				newPropertySet((DocNode)node().getParent(),node());
			}
			if (ae.getSource().equals(userEnv.actValueSetNew)) {
				newValueDef(node(),0);
			}
			if (ae.getSource().equals(userEnv.actDelete)) {
				deleteElement(node());
			} 
		}
		public void changed() {
			String valStr = (String)node().getUserObject();
			PropertySet aValue = (PropertySet) node().content();
			int n0 = 0;
			// Parses "name:short:description". Name and short name end at the first two ':' and
			// the description keeps any further ones. If either ':' is missing, substring throws.
			int n1 = valStr.indexOf(":");
			aValue.setName(valStr.substring(n0,n1));
			int n2 = n1+1;
			n1 = valStr.indexOf(":",n2);
			aValue.setShortName(valStr.substring(n2,n1));
			aValue.setDescription(valStr.substring(n1+1));
		}
	}

	/**
	 * Specific implementation for the edit handling on Value Def Node.
	 * 
	 */
	private class ehValueDef extends EditHandler {
		public void selected () {
			enable(userEnv.actEdtText,this);
			enable(userEnv.actValueSetNew,this);
			// Delete is offered only while a sibling value remains. Together with newPropertySet,
			// which always creates one value, this keeps every property set holding at least one
			// value.
			if (node().getParent().getChildCount()>1) // at least one value must remain
				enable(userEnv.actDelete,this);
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(userEnv.actEdtText)) {
				editText(thisTree);
			}
			if (ae.getSource().equals(userEnv.actValueSetNew)) {
				newValueDef((DocNode)node().getParent(),node());
			}
			if (ae.getSource().equals(userEnv.actDelete)) {
				deleteElement(node());
			} 
		}
		public void changed() {
			String valStr = (String)node().getUserObject();
			ValueDef aValue = (ValueDef) node().content();
			int n0 = 0;
			// Parses "value:valname:description" in the same order the node text is built in
			// insertElement(ValueDef).
			int n1 = valStr.indexOf(":");
			aValue.set_Value(valStr.substring(n0,n1));
			int n2 = n1+1;
			n1 = valStr.indexOf(":",n2);
			aValue.setValname(valStr.substring(n2,n1));
			aValue.setDescription(valStr.substring(n1+1));
		}
	}
	/** 
	 * Renderer class. Implements the Renderer for this tree. Special renderer is offered
	 * on Property Group, Property Set and Value Def. Default rendered for the Config/Init
	 * descriptions.
	 */
 
	private static class Renderer extends DocRenderer {
		int vw; //width of the view
		int sx1; //size of the first element after the icon
		int sx2; //size of the second element
		int sx3; //size of the third element
		int sx4; //size of the descriptions element 
		private final ConfigSetTree configSetTree;

		public Renderer (ConfigSetTree configSetTree) {
			super(configSetTree.fontDefault); // the font for the normal elements
			this.configSetTree = configSetTree;
		}
		// Renderer to the nodes Property Group, Property Set and Value Def
		protected Component nodeRenderer(DocNode node, boolean sel) {
			if (!node.isSpecialRender()) return super.nodeRenderer(node,sel); // default render for description
			// Columns take 3, 2, 2 and 3 tenths of the view width. The first column shrinks by 20
			// per tree level so the later columns line up across levels. With viewWidth 800 at
			// level 2: vw 80, sx1 200, sx2 160, sx3 160, sx4 225.
			vw = configSetTree.viewWidth/10;
			sx1 = vw*3-node.getLevel()*20; // first column fixed after the levels
			sx2 = vw*2; //middle column width
			sx3 = vw*2; //third column width
			sx4 = vw*3-15; //last column to the end
			nodePanel.removeAll();
			String chunk = (String) node.getUserObject();
			if (node.content() instanceof PropertyGroup) {
				renderPropertyGroup(node,chunk);
			} else if (node.content() instanceof PropertySet) {
				renderPropertySet(node,chunk);				
			} else if (node.content() instanceof ValueDef) {
				renderValueDef(node,chunk);
			}
			// The background is painted only for the selected row.
			nodePanel.setOpaque(sel);
			setVisible(false);// essentially overrides other renderers
			nodePanel.setVisible(true);
			return nodePanel;
		}		
		private void renderPropertyGroup(DocNode node, String chunk) {
			int n0 = 0;
			int n1 = chunk.indexOf(":");
			// A group has no short name, so its name spans the first three columns: 520 wide in
			// the 800 example.
			addLabel(node.icon(),chunk.substring(n0,n1),configSetTree.fontBold,sx1+sx2+sx3,true); //Name of the Group
			addLabel(configSetTree.is.descr,chunk.substring(n1+1),configSetTree.fontItalic,sx4,true); //Group description
		}
		
		private void renderPropertySet(DocNode node, String chunk) {
			int n0 = 0;
			int n1 = chunk.indexOf(":");
			addLabel(node.icon(),chunk.substring(n0,n1),configSetTree.fontBold,sx1+sx2,true); //Name of the Property
			n0 = n1+1;
			n1 = chunk.indexOf(":",n0);
			addLabel(null,chunk.substring(n0,n1),configSetTree.fontBold,sx3,true); //Short name of the Property
			addLabel(configSetTree.is.descr,chunk.substring(n1+1),configSetTree.fontItalic,sx4,true); //Property description
		}

		private void renderValueDef(DocNode node, String chunk) {
			// A value has no name column of its own, so the first column shows only the icon and
			// the text columns start at sx2.
			addLabel(node.icon(),"",configSetTree.fontDefault,sx1,true); //Icon only
			int n0 = 0;
			int n1 = chunk.indexOf(":");
			addLabel(null,chunk.substring(n0,n1),configSetTree.fontDefault,sx2,true); //Property value
			n0 = n1+1;
			n1 = chunk.indexOf(":",n0);
			addLabel(null,chunk.substring(n0,n1),configSetTree.fontDefault,sx3,true); //Value name
			addLabel(configSetTree.is.descr,chunk.substring(n1+1),configSetTree.fontItalic,sx4,true); //Value description
		}
	}
	/** 
	 * Editor class. Implements the Editor for this tree. Special editor is offered
	 * on Property Group, Property Set and Value Def. Default editor for the descriptions. 
	 */
	private static class Editor extends DocEditor {
		private Component[] car;
		private JTextField tf1;
		private JTextField tf2;
		private JTextField tf3;
		private final ConfigSetTree configSetTree;
		
		public Editor(ConfigSetTree configSetTree) {
			super();
			this.configSetTree = configSetTree;
			tf1 = new JTextField();
			tf2 = new JTextField();
			tf3 = new JTextField();
			// Enter and Escape in any field commit or cancel the edit through
			// DocEditor.keyReleased.
			tf1.addKeyListener(this);
			tf2.addKeyListener(this);
			tf3.addKeyListener(this);
		}
			
		protected Component nodeEditor(DocTree tree, DocNode node, boolean sel, boolean expand, boolean leaf, int row) {
			if (!node.isSpecialRender()) return super.nodeEditor(tree,node,sel,expand,leaf,row); // default editor
			// The editor copies texts, fonts and sizes from the renderer's labels. The car indices
			// below follow the order in which the renderer's addLabel calls add components, so a
			// change in Renderer shifts them.
			car = ((JComponent) tree.getCellRenderer().getTreeCellRendererComponent(tree,node,sel,expand,leaf,row,true)).getComponents();
			nodePanel.removeAll();
			// The edit fields are filled from the rendered labels, not from this text.
			String valStr = (String) node.getUserObject();
			int rowHeight = configSetTree.renderer.getPreferredSize().height;
			if (node.content() instanceof PropertyGroup) {
				editPropertyGroup(valStr,rowHeight);
			} else if (node.content() instanceof PropertySet) {
				editPropertySet(valStr,rowHeight);
			} else if (node.content() instanceof ValueDef) {
				editValueDef(valStr,rowHeight);
			} else
				return super.nodeEditor(tree,node,sel,expand,leaf,row); //should not happen
			return nodePanel;
		}
		/**
		 * Must rebuild exactly the ':'-separated form that the handlers' changed() methods parse:
		 * two fields for a group, three for a set or a value.
		 */
		protected Object nodeValue() {
			if (!curNode.isSpecialRender()) return super.nodeValue(); // default editor
			if (curNode.content() instanceof PropertyGroup) { //get the object value of this cell
				return new StringBuffer().append(tf1.getText()).
						append(":").append(tf2.getText()).
						toString();
			} else if (curNode.content() instanceof PropertySet) {
				return new StringBuffer().append(tf1.getText()).
						append(":").append(tf2.getText()). // short description
						append(":").append(tf3.getText()). // descriptions
						toString();
				} else if (curNode.content() instanceof ValueDef) {
					return new StringBuffer().append(tf1.getText()).
							append(":").append(tf2.getText()). // property tag 
							append(":").append(tf3.getText()). // descriptions
							toString();
				} else return "undefined:node:error";
		}
		private void editPropertyGroup(String valStr, int rowHeight) {
			JLabel aLabel = (JLabel) car[1]; // 1st
			tf1.setText(aLabel.getText());
			tf1.setFont(aLabel.getFont());
			// The first field is narrowed by tg so the edited row keeps the width of the rendered
			// row.
			tf1.setPreferredSize(new Dimension(aLabel.getPreferredSize().width-tg,aLabel.getPreferredSize().height));
			nodePanel.add(tf1);
			nodePanel.add(car[2]); // 2nd Label separator
			aLabel = (JLabel) car[3]; // 3rd description
			tf2.setText(aLabel.getText());
			tf2.setFont(aLabel.getFont());
			tf2.setPreferredSize(new Dimension(aLabel.getPreferredSize().width,aLabel.getPreferredSize().height));
			nodePanel.add(tf2);
		}
		
		private void editPropertySet(String valStr, int rowHeight) {
			JLabel aLabel = (JLabel) car[1]; //1st first
			tf1.setText(aLabel.getText());
			tf1.setFont(aLabel.getFont());
			tf1.setPreferredSize(new Dimension(aLabel.getPreferredSize().width-tg,aLabel.getPreferredSize().height));
			nodePanel.add(tf1);
			aLabel = (JLabel) car[2]; //2nd second
			tf2.setText(aLabel.getText());
			tf2.setFont(aLabel.getFont());
			tf2.setPreferredSize(new Dimension(aLabel.getPreferredSize().width,aLabel.getPreferredSize().height));
			nodePanel.add(tf2);
			nodePanel.add(car[3]); //3rd Label separator
			aLabel = (JLabel) car[4]; //'4th description'
			tf3.setText(aLabel.getText());
			tf3.setFont(aLabel.getFont());
			tf3.setPreferredSize(new Dimension(aLabel.getPreferredSize().width,aLabel.getPreferredSize().height));
			nodePanel.add(tf3);
		}
		private void editValueDef(String valStr, int rowHeight) {
			JLabel aLabel = (JLabel) car[1]; //1st icon
			// This label holds only the icon; it is narrowed by tg in place of the first text
			// field.
			aLabel.setPreferredSize(new Dimension(aLabel.getPreferredSize().width-tg,aLabel.getPreferredSize().height));
			nodePanel.add(aLabel);
			aLabel = (JLabel) car[2]; //2nd - property value
			tf1.setText(aLabel.getText());
			tf1.setFont(aLabel.getFont());
			tf1.setPreferredSize(new Dimension(aLabel.getPreferredSize().width,aLabel.getPreferredSize().height));
			nodePanel.add(tf1);
			aLabel = (JLabel) car[3]; //3rd - property tag
			tf2.setText(aLabel.getText());
			tf2.setFont(aLabel.getFont());
			tf2.setPreferredSize(new Dimension(aLabel.getPreferredSize().width,aLabel.getPreferredSize().height));
			nodePanel.add(tf2);
			nodePanel.add(car[4]); //4th Label separator
			aLabel = (JLabel) car[5]; //'5th - description'
			tf3.setText(aLabel.getText());
			tf3.setFont(aLabel.getFont());
			tf3.setPreferredSize(new Dimension(aLabel.getPreferredSize().width,aLabel.getPreferredSize().height));
			nodePanel.add(tf3);
		}
	}
}
