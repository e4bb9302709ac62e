package dalneVik;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeCellRenderer;

/****************************************************
 * 
 * DocRenderer - Renderer class for BSB document tree
 *  
 * 
 ****************************************************/

public class DocRenderer extends DefaultTreeCellRenderer {

  /**
   * icnw and sy are reset on every getTreeCellRendererComponent call, and addLabel sizes its
   * labels from them. addLabel is only meaningful while a row is being rendered.
   */
  protected int   icnw;
  protected int   sy;
  protected Font  fOrg;
  protected JPanel nodePanel = new JPanel ();

  /****************************************************
   * Constructor.
   ****************************************************/

  public DocRenderer (Font defFont) {
    super();
    fOrg = defFont;

    nodePanel.setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));
    nodePanel.setOpaque(false);
    nodePanel.setBackground(super.getBackgroundSelectionColor());
  }

  /****************************************************
   * getTreeCellRendererComponent
   ****************************************************/

  public Component getTreeCellRendererComponent
      (JTree tree, Object value, 
       boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

    DocNode node = (DocNode) value;
    Font    nodeFont = fOrg;
    
    // A node style other than -1 replaces only the style. The family and size of the default font
    // are kept.
    if (node.style() != -1)
      nodeFont = new Font (fOrg.getFontName(), node.style(), fOrg.getSize());
    
    // The open, closed and leaf icons are shared by all rows and hold the last row's icon, so a
    // node without its own icon takes the default icon for its leaf or expanded state.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    Icon defIcon = leaf ? getDefaultLeafIcon() : expanded ? getDefaultOpenIcon() : getDefaultClosedIcon();

    setIcon     (node.icon() != null ? node.icon() : defIcon);
    setOpenIcon (node.icon() != null ? node.icon() : defIcon);
    setClosedIcon (node.icon() != null ? node.icon() : defIcon);
    setLeafIcon(node.icon() != null ? node.icon() : defIcon);
    
    setFont(nodeFont);

    // The closed icon was just set to the icon used for this row, so its width is the width of
    // this row's icon.
    icnw = getClosedIcon().getIconWidth();
    sy   = getPreferredSize().height;

    // Option definition nodes lay out their row with their own renderer.
    if (node instanceof OptionDefTree.OptionDefsNode) {
      OptionDefTree.OptionDefsNode dn = (OptionDefTree.OptionDefsNode) node;
      return dn.getRenderer().nodeRenderer (node, sel);
    }
    else {
      return nodeRenderer (node, sel);
    }
    
  }
  
  /****************************************************
   * nodeRenderer
   ****************************************************/
  
  protected Component nodeRenderer (DocNode node, boolean sel) {

    // Plain rows hide the sub-label panel and return this renderer as a single label.
    nodePanel.setVisible (false);
    setVisible (true);
    return this;
  }
  
  /****************************************************
   * clearLine
   * 
   * This method clears any content from the node panel
   * to make ready to be built for this line.
   ****************************************************/
  
  protected void clearLine() {
    nodePanel.removeAll();
  }
  
  /****************************************************
   * addLabel
   * 
   * This method adds a (sub)label inside the node panel.
   *  
   ****************************************************/
  
  protected JLabel addLabel (Icon icon, String txt, Font font, int w, boolean active) {
    
    JLabel lab;
    int    iw = 0;
    
    // A null text is drawn as an empty label.
    if (txt == null)
      txt = "";
    
		if (icon != null) {
			iw = icnw;
	    JLabel licn = new JLabel (icon);
	    nodePanel.add (licn);
	    // An icon with no text is greyed out unless the caller marks it active.
	    if (txt.length() == 0 && !active)
	    	licn.setEnabled(false);
		}
    
    lab = new JLabel (txt, SwingConstants.LEFT);
    lab.setFont (font);
    // w is the width of icon plus text. For example, w=200 with icnw=16 gives a 184-pixel label.
    // The height follows the current row.
    lab.setPreferredSize (new Dimension (w - iw, sy));
    
    nodePanel.add (lab);
    
    return lab;
  }

}
