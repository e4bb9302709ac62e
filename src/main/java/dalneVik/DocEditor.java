/*
 * Edits tree nodes in place: by default one text field, wrapped in a DefaultCellEditor, that
 * copies the renderer's font and size, while subclasses override nodeEditor and nodeValue for
 * multi-field editors. Nodes of type OptionDefTree.OptionDefsNode hand both building the editor
 * and reading the value to their own editor. getTreeCellEditorComponent must run first, since it
 * records the tree and node used later.
 */
package dalneVik;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

public class DocEditor extends AbstractCellEditor implements TreeCellEditor, KeyListener 
{
	private DefaultCellEditor defaultEditor;
	protected JPanel nodePanel;
	/**
	 * Subclasses subtract this many pixels from the preferred width of their first text field.
	 */
	protected int tg; // width reduction for the first editing field
	protected JTextField tf0;
	protected DocNode curNode; // keep the current node of the tree
	protected DocTree curTree; // keep the current tree
	
	public DocEditor() {
		super();
		nodePanel = new JPanel();
		nodePanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		nodePanel.setOpaque(false);
		tg = 4;
		tf0 = new JTextField();
		curNode = null;
		curTree = null;
		defaultEditor = new DefaultCellEditor(tf0);
		tf0.addKeyListener(this);
	}
	
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean sel, boolean expand, boolean leaf, int row) {
		DocTree aTree = (DocTree) tree;
		DocNode node = (DocNode) value;
		// Both fields stay null until the first edit, yet getCellEditorValue and keyReleased read
		// them.
		curTree = aTree;
		curNode = node;
		if (node instanceof OptionDefTree.OptionDefsNode)
			return ((OptionDefTree.OptionDefsNode) node).getEditor().nodeEditor(aTree,node,sel,expand,leaf,row);
		return nodeEditor(aTree,node,sel,expand,leaf,row);
	}

	protected Component nodeEditor(DocTree tree, DocNode node, boolean sel, boolean expand, boolean leaf, int row) {
		// default text editor
		Component aComp = tree.getCellRenderer().getTreeCellRendererComponent(tree,node,sel,expand,leaf,row,true);
		tf0.setFont(aComp.getFont());
		tf0.setPreferredSize(aComp.getPreferredSize());
		return defaultEditor.getTreeCellEditorComponent(tree, node, sel, expand, leaf, row);
	}

	public Object getCellEditorValue() {
		if (curNode instanceof OptionDefTree.OptionDefsNode)
			return ((OptionDefTree.OptionDefsNode) curNode).getEditor().nodeValue();
		return nodeValue();
	}
	
	protected Object nodeValue() {
		return tf0.getText(); // default object value of this cell
	}
	/** 
	* Define a keyListener to the editor
	*/
	public void 		keyTyped(KeyEvent e) {
	}
	public void 		keyPressed(KeyEvent e){ }
	/**
	 * Handled on key release: Enter commits and Escape discards, both through the editor the tree
	 * has installed, not this object directly.
	 */
	public void 		keyReleased(KeyEvent e) {
		int kc = e.getKeyCode();
		if (kc==KeyEvent.VK_ENTER) {
			curTree.getCellEditor().stopCellEditing();
		} else if (kc==KeyEvent.VK_ESCAPE) {
			curTree.getCellEditor().cancelCellEditing();
		}
	}

}
