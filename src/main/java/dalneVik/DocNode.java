/*
 * A Swing tree node that carries, besides its label (the user object), a content object, an extra
 * info object, an icon, a font style, an edit handler and a bit set of flags. Setters return the
 * node itself, so calls chain, as in node.icon(i).style(Font.BOLD).handler(h). Setting a handler
 * also registers the node with that handler, so each can reach the other.
 */
package dalneVik;

import elviTra.EditHandler;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/****************************************************
 * 
 * DocNode 
 *  
 * 
 ****************************************************/

public class DocNode extends DefaultMutableTreeNode {

  // possible flag values for the nodeFlags field
  public static final int specialRender = 0x1;
  /**
   * Flags are separate bits, so specialRender (0x1) and empty (0x100) can be set together as
   * 0x101.
   */
  public static final int empty         = 0x100;

  private Object nodeObj;
  private Object addInfo1;
  private int    nodeFlags;
  private Icon   nodeIcon;
  /**
   * -1 means no style of its own; DocRenderer then keeps its default font.
   */
  private int    nodeStyle = -1;
  private EditHandler nodeHandler;
  
  
  /****************************************************
   * Constructor.
   ****************************************************/
  
  public DocNode () {
    super();
    nodeFlags = 0;
  }

  public DocNode (String label, Object obj) {
    super(label);
    nodeObj = obj;
    nodeFlags = 0;
  }

  public DocNode parent() {
    // The cast fails if the parent is not a DocNode; a root returns null.
    return (DocNode) super.getParent();
  }
  
  public void content (Object newContent) {
    nodeObj = newContent;
  }
  
  public Object content() {
    return nodeObj;
  }
  
  public DocNode icon (Icon newIcon) {
    nodeIcon = newIcon;
    return this;
  }
  
  public Icon icon() {
    return nodeIcon;
  }
  
  public DocNode style (int newStyle) {
    nodeStyle = newStyle;
    return this;
  }
  
  public int style() {
    return nodeStyle;
  }
  
  public DocNode handler (EditHandler eh) {
    nodeHandler = eh;
    // The handler must not be null, since the node is passed to it at once.
    nodeHandler.node(this);
    return this;
  }

  public EditHandler handler() {
    return nodeHandler;
  }
  
  public DocNode addInfo1 (Object info) {
    addInfo1 = info;
    return this;
  }
  
  public Object addInfo1() {
    return addInfo1;
  }
  
  public DocNode isSpecialRender (boolean bool) {
  	// Sets or clears only this bit and keeps the others, e.g. flags 0x101 with false give 0x100.
  	nodeFlags = bool ? nodeFlags | specialRender : nodeFlags & ~specialRender; 
  	return this;
  }
  
  public boolean isSpecialRender() {
  	return (nodeFlags & specialRender) != 0;
  }
  
  public DocNode isEmpty (boolean bool) {
  	nodeFlags = bool ? nodeFlags | empty : nodeFlags & ~empty; 
  	return this;
  }
  
  public boolean isEmpty() {
  	return (nodeFlags & empty) != 0;
  }
}
