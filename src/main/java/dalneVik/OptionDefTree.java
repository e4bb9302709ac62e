package dalneVik;

import telreBex.CondOption;
import telreBex.CondValue;
import telreBex.OptionDef;

import veldeLio.OptionsExt;

import elviTra.EditHandler;

import galveNo.IconServer;

import telmeZo.UserEnv;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.tree.TreePath;

/****************************************************
 * 
 * OptionDefTree - the nodes of one option group
 * (OptionDef, CondOption, CondValue) inside the
 * DocTree that hosts it.
 * 
 ****************************************************/

public class OptionDefTree {

  private UserEnv    userEnv;
  private IconServer is;
  private OptionDef  od;
  private OptionsExt ox;
  private DocTree    tree;
  private Renderer   renderer;
  private Editor     editor;

  /****************************************************
   * Constructor. A null od gives a new, empty group of ox.
   ****************************************************/

  public OptionDefTree (UserEnv ueEnv, OptionDef odef, OptionsExt oxt) {
    userEnv = ueEnv;
    is      = userEnv.is;
    ox      = oxt;
    od      = odef;
    if (od == null) {
      od = new OptionDef();
      od.setName("Option Group");
      od.setDescription("Group description");
    }
  }

  /****************************************************
   * Tool bar and Edit menu, in the same order.
   ****************************************************/

  public static void populate (JToolBar tb, UserEnv userEnv) {
    tb.add(userEnv.actEdtText).setToolTipText("Edit Text");
    tb.addSeparator();
    tb.add(userEnv.actOptionDefNew).setToolTipText("New Option Group");
    tb.add(userEnv.actCondOptionNew).setToolTipText("New Option");
    tb.add(userEnv.actOptRefNew).setToolTipText("New Option Group Reference");
    tb.addSeparator();
    tb.add(userEnv.actValueDefNew).setToolTipText("New Value Definition");
    tb.add(userEnv.actValueRefNew).setToolTipText("New Value Reference");
    tb.add(userEnv.actPropertyGroupRefNew).setToolTipText("New Property Group Reference");
    tb.addSeparator();
    tb.add(userEnv.actDelete).setToolTipText("Delete Element");
  }

  public static void setEditMenu (JMenu m, UserEnv userEnv) {
    // The Edit menu is shared by all tabs, so it is rebuilt from scratch.
    m.removeAll();
    m.add(new JMenuItem(userEnv.actEdtText));
    m.addSeparator();
    m.add(new JMenuItem(userEnv.actOptionDefNew));
    m.add(new JMenuItem(userEnv.actCondOptionNew));
    m.add(new JMenuItem(userEnv.actOptRefNew));
    m.addSeparator();
    m.add(new JMenuItem(userEnv.actValueDefNew));
    m.add(new JMenuItem(userEnv.actValueRefNew));
    m.add(new JMenuItem(userEnv.actPropertyGroupRefNew));
    m.addSeparator();
    m.add(new JMenuItem(userEnv.actDelete));
  }

  /****************************************************
   * Node generation methods.
   ****************************************************/

  public void addTo (DocTree docTree, DocNode parent) {
    insertAt (docTree, parent, parent.getChildCount());
  }

  public DocNode insertAt (DocTree docTree, DocNode parent, int index) {
    tree     = docTree;
    renderer = new Renderer();
    editor   = new Editor();
    DocNode nd = new OptionDefsNode (str(od.getName()) + "@" + str(od.getDescription()), od);
    nd.icon(is.options).handler(new ehOptionDef());
    tree.insert (index, parent, nd, false);
    ListIterator i = od.getCondOption().listIterator();
    while (i.hasNext())
      insertElement ((CondOption) i.next(), nd, nd.getChildCount());
    return nd;
  }

  public void insertAt (int index) {
    ox.getOptionDef().add (index, od);
    ox.invalidate();
  }

  // Node labels hold the attributes joined by "@"; the handlers' changed() split them again.
  private DocNode insertElement (CondOption co, DocNode parent, int index) {
    String ref = co.getOptRef();
    DocNode nd = new OptionDefsNode (str(ref != null ? ref : co.getName()) + "@" +
                                     str(co.getRequire()), co);
    nd.icon(ref != null ? is.optRef : is.condOption).handler(new ehCondOption());
    tree.insert (index, parent, nd, false);
    ListIterator i = co.getCondValue().listIterator();
    while (i.hasNext())
      insertElement ((CondValue) i.next(), nd, nd.getChildCount());
    return nd;
  }

  private DocNode insertElement (CondValue cv, DocNode parent, int index) {
    DocNode nd = new OptionDefsNode (str(cv.get_Value()) + "@" + str(cv.getValRef()) + "@" +
                                     str(cv.getGrpRef()) + "@" + str(cv.getPathRef()) + "@" +
                                     str(cv.getPath()) + "@" + str(cv.getRequire()), cv);
    nd.icon(is.valueDef).handler(new ehCondValue());
    tree.insert (index, parent, nd, false);
    return nd;
  }

  private static String str (String s) {
    return s == null ? "" : s;
  }

  // An emptied field removes the attribute.
  private static String attr (String s) {
    return s.length() == 0 ? null : s;
  }

  /****************************************************
   * Edit methods.
   ****************************************************/

  private void select (DocNode nd) {
    TreePath tp = new TreePath (nd.getPath());
    tree.expandPath (tp);
    tree.setSelectionPath (tp);
  }

  // A new empty group directly after the group node gn, in the same options.
  private void newOptionDef (DocNode gn) {
    OptionDefTree t = new OptionDefTree (userEnv, null, ox);
    DocNode nd = t.insertAt (tree, gn.parent(), gn.parent().getIndex(gn) + 1);
    t.insertAt (ox.getOptionDef().indexOf(od) + 1);
    select (nd);
  }

  // The group node holds only CondOption nodes, so tree and list index are the same.
  private void newCondOption (DocNode gn, int index, Object act) {
    CondOption co = new CondOption();
    if (act.equals (userEnv.actOptRefNew))
      co.setOptRef("optionGroup");
    else
      co.setName("option");
    od.getCondOption().add (index, co);
    ox.invalidate();
    select (insertElement (co, gn, index));
  }

  // The CondOption node holds only CondValue nodes, so tree and list index are the same.
  private void newCondValue (DocNode on, int index, Object act) {
    CondValue cv = new CondValue();
    if (act.equals (userEnv.actValueRefNew))
      cv.setValRef("option");
    else if (act.equals (userEnv.actPropertyGroupRefNew))
      cv.setGrpRef("propertyGroup");
    else
      cv.set_Value("value");
    ((CondOption) on.content()).getCondValue().add (index, cv);
    ox.invalidate();
    select (insertElement (cv, on, index));
  }

  private void deleteElement (DocNode nd) {
    ox.deleteElement (nd.parent().content(), nd.content());
    ox.invalidate();
    tree.deleteNode (nd);
  }

  /****************************************************
   * The node class: its renderer and editor are those
   * of the group that built it.
   ****************************************************/

  public class OptionDefsNode extends DocNode {
    public OptionDefsNode (String label, Object obj) {
      super (label, obj);
    }
    public DocEditor getEditor() {
      return editor;
    }
    public DocRenderer getRenderer() {
      return renderer;
    }
  }

  /**************************************************** 
   * The local classes (each knows its own node content).
   ****************************************************/

  private class ehOptionDef extends EditHandler {
    public void selected () {
      enable (userEnv.actEdtText, this);
      enable (userEnv.actOptionDefNew, this);
      enable (userEnv.actCondOptionNew, this);
      enable (userEnv.actOptRefNew, this);
      enable (userEnv.actDelete, this);
    }
    public void actionPerformed (ActionEvent e) {
      Object s = e.getSource();
      if (s.equals (userEnv.actEdtText))
        editText (tree);
      if (s.equals (userEnv.actOptionDefNew))
        newOptionDef (node());
      if (s.equals (userEnv.actCondOptionNew) || s.equals (userEnv.actOptRefNew))
        newCondOption (node(), 0, s);
      if (s.equals (userEnv.actDelete))
        deleteElement (node());
    }
    public void changed () {
      String[] f = ((String) node().getUserObject()).split("@", 2);
      OptionDef o = (OptionDef) node().content();
      o.setName (attr(f[0]));
      o.setDescription (attr(f[1]));
      ox.invalidate();
    }
  }

  private class ehCondOption extends EditHandler {
    public void selected () {
      enable (userEnv.actEdtText, this);
      enable (userEnv.actCondOptionNew, this);
      enable (userEnv.actOptRefNew, this);
      enable (userEnv.actValueDefNew, this);
      enable (userEnv.actValueRefNew, this);
      enable (userEnv.actPropertyGroupRefNew, this);
      enable (userEnv.actDelete, this);
    }
    public void actionPerformed (ActionEvent e) {
      Object s = e.getSource();
      if (s.equals (userEnv.actEdtText))
        editText (tree);
      if (s.equals (userEnv.actCondOptionNew) || s.equals (userEnv.actOptRefNew))
        newCondOption (node().parent(), node().parent().getIndex(node()) + 1, s);
      if (s.equals (userEnv.actValueDefNew) || s.equals (userEnv.actValueRefNew) ||
          s.equals (userEnv.actPropertyGroupRefNew))
        newCondValue (node(), 0, s);
      if (s.equals (userEnv.actDelete))
        deleteElement (node());
    }
    public void changed () {
      String[] f = ((String) node().getUserObject()).split("@", 2);
      CondOption co = (CondOption) node().content();
      // The first field is the optRef of a reference, else the name.
      if (co.getOptRef() != null)
        co.setOptRef (attr(f[0]));
      else
        co.setName (attr(f[0]));
      co.setRequire (attr(f[1]));
      ox.invalidate();
    }
  }

  private class ehCondValue extends EditHandler {
    public void selected () {
      enable (userEnv.actEdtText, this);
      enable (userEnv.actValueDefNew, this);
      enable (userEnv.actValueRefNew, this);
      enable (userEnv.actPropertyGroupRefNew, this);
      enable (userEnv.actDelete, this);
    }
    public void actionPerformed (ActionEvent e) {
      Object s = e.getSource();
      if (s.equals (userEnv.actEdtText))
        editText (tree);
      if (s.equals (userEnv.actValueDefNew) || s.equals (userEnv.actValueRefNew) ||
          s.equals (userEnv.actPropertyGroupRefNew))
        newCondValue (node().parent(), node().parent().getIndex(node()) + 1, s);
      if (s.equals (userEnv.actDelete))
        deleteElement (node());
    }
    public void changed () {
      String[] f = ((String) node().getUserObject()).split("@", 6);
      CondValue cv = (CondValue) node().content();
      cv.set_Value (attr(f[0]));
      cv.setValRef (attr(f[1]));
      cv.setGrpRef (attr(f[2]));
      cv.setPathRef (attr(f[3]));
      cv.setPath (attr(f[4]));
      cv.setRequire (attr(f[5]));
      ox.invalidate();
    }
  }

  /**
   * Renderer: one column per attribute. The first column shrinks by 20 per tree level so the
   * later columns line up; columns take tenths of the host tree's view width.
   */
  private class Renderer extends DocRenderer {

    public Renderer () {
      super (tree.fontDefault);
    }

    protected Component nodeRenderer (DocNode node, boolean sel) {
      // The host renderer has just measured this row; its icon width and row height size the
      // labels.
      DocRenderer hr = (DocRenderer) tree.getCellRenderer();
      icnw = hr.icnw;
      sy   = hr.sy;
      int vw  = tree.viewWidth/10;
      int sx1 = vw*3 - node.getLevel()*20;
      nodePanel.removeAll();
      String s = (String) node.getUserObject();
      if (node.content() instanceof OptionDef) {
        String[] f = s.split("@", 2);
        addLabel(node.icon(), f[0], tree.fontBold, sx1, true);              // name
        addLabel(is.descr, f[1], tree.fontItalic, vw*7-15, true);           // description
      } else if (node.content() instanceof CondOption) {
        String[] f = s.split("@", 2);
        addLabel(node.icon(), f[0], tree.fontBold, sx1+vw*5, true);         // name or optRef
        addLabel(is.require, f[1], tree.fontDefault, vw*2-15, false);       // require
      } else {
        String[] f = s.split("@", 6);
        addLabel(node.icon(), f[0], tree.fontDefault, sx1, true);           // value
        addLabel(is.valueRef, f[1], tree.fontDefault, vw, false);           // valRef
        addLabel(is.propertyGroupRef, f[2], tree.fontDefault, vw, false);   // grpRef
        addLabel(is.pathRef, f[3], tree.fontDefault, vw, false);            // pathRef
        addLabel(is.locRel, f[4], tree.fontDefault, vw*2, false);           // path
        addLabel(is.require, f[5], tree.fontDefault, vw*2-15, false);       // require
      }
      nodePanel.setOpaque(sel);
      nodePanel.setVisible(true);
      return nodePanel;
    }
  }

  /**
   * Editor: a text field in place of each text label of the rendered row; the icon labels stay.
   * The node icon (the first label) is drawn by the tree's cell editor itself.
   */
  private class Editor extends DocEditor {
    private JTextField[] tf = new JTextField[6];
    private int nf;

    public Editor () {
      super();
      for (int i = 0; i < tf.length; i++) {
        tf[i] = new JTextField();
        tf[i].addKeyListener(this);
      }
    }

    protected Component nodeEditor (DocTree t, DocNode node, boolean sel, boolean expand, boolean leaf, int row) {
      // The host editor stored the node and tree in its own fields; this editor needs them for
      // nodeValue and the Enter/Escape keys.
      curTree = t;
      curNode = node;
      Component[] car = ((JComponent) t.getCellRenderer().getTreeCellRendererComponent(t,node,sel,expand,leaf,row,true)).getComponents();
      nodePanel.removeAll();
      nf = 0;
      for (int i = 1; i < car.length; i++) {
        JLabel aLabel = (JLabel) car[i];
        if (aLabel.getIcon() != null) {
          nodePanel.add(aLabel);
          continue;
        }
        Dimension d = aLabel.getPreferredSize();
        tf[nf].setText(aLabel.getText());
        tf[nf].setFont(aLabel.getFont());
        tf[nf].setPreferredSize(new Dimension(nf == 0 ? d.width-tg : d.width, d.height));
        nodePanel.add(tf[nf++]);
      }
      return nodePanel;
    }

    // Rebuilds the "@" form that the handlers' changed() split.
    protected Object nodeValue () {
      String s = tf[0].getText();
      for (int i = 1; i < nf; i++)
        s += "@" + tf[i].getText();
      return s;
    }
  }
}
