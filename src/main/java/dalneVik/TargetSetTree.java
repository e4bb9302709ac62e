/*
 * Shows a target set document as an editable Swing tree and keeps the tree and the in-memory
 * document in step. setupNodes builds a node for each element, and each node's user object is that
 * element's attributes joined by '@'. The nested Renderer splits that string into labelled
 * columns, and the nested Editor turns those labels into text fields and combo boxes. When an
 * edited value is stored, treeNodesChanged calls the selected node's handler, whose changed()
 * parses the string back into the element's setters. On selection the handlers enable toolbar
 * actions and then run the new... and deleteElement methods, which change the document's lists and
 * then insert or remove the matching node.
 */
package dalneVik;

import telreBex.OptionDef;
import telreBex.SourceFile;
import telreBex.Sources;
import telreBex.Target;
import telreBex.TargetDef;
import telreBex.TargetInc;
import telreBex.TargetPath;
import telreBex.TargetRef;
import telreBex.TargetSet;

import veldeLio.OptionsExt;
import veldeLio.SettingsExt;
import veldeLio.SourceSetExt;
import veldeLio.TargetSetExt;

import elviTra.EditHandler;

import dorsaTra.DorsaTra;

import velvaDex.MainMakefile;

import galveNo.IconServer;

import telmeZo.ExecEnv;
import telmeZo.Globals;
import telmeZo.UserEnv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Javax.swing.JTree specific to TargetSetDoc document
 */
public class TargetSetTree extends DocTree
   implements TreeModelListener, TreeSelectionListener
{
   /**
    * Shared application state. It supplies the action objects the handlers enable and compare
    * against, the edit window's dirty flag and the toolbar notification.
    */
   UserEnv userEnv;
   /**
    * Taken from userEnv.execEnv. It gives the editor its path set, option set, tool set, makefile
    * location and source-set directory.
    */
   ExecEnv execEnv;
   /**
    * The target set document shown by this tree. The root and description nodes hold it as
    * content, other nodes hold its elements, and edits are written back into it.
    */
   TargetSetExt dx;
   /**
    * Icon server taken from userEnv; its fields supply node icons and the icons of the renderer's
    * column labels.
    */
   private IconServer is;
   /**
    * Reference to this tree for the inner handler classes, which pass it to editText.
    */
   private DocTree thisTree;
   private TreePath rp;
   /**
    * Kept as a field so the constructor can hand the same instance to both setCellRenderer and
    * DefaultTreeCellEditor.
    */
   private Renderer renderer;
   // splits a Sources node value into type, pathRef, sourceSet, target and the rest
   private static Pattern patSources = Pattern.compile("(.*@)(.*)@(.*)(@.*@.*)");
   // splits a SourceSet path into name and [member] parts
   static Pattern patSsMember = Pattern.compile("(.+)(\\[.*\\])(.*)");

   /**
    * Construct the JTree tree of TargetSetDoc document
    * @param userEnv shared UserEnv variables and methods
    */
   public TargetSetTree(UserEnv userEnv)
   {
      // The root node is labelled with the set's name and holds the TargetSet as its content, so
      // ehTargetSetName.changed can cast the content back and rename it.
      super(userEnv.execEnv.targetSet.getName(),userEnv.execEnv.targetSet);
      this.userEnv = userEnv;
      execEnv = this.userEnv.execEnv;
      dx = execEnv.targetSet;
      is = this.userEnv.is;
      thisTree = this;
      // setupNodes reads userEnv, dx and is, so it must run only after these fields are assigned.
      setupNodes();

      // set renderer/editor and tell model to watch the changes

      renderer = new Renderer(this);
      setCellRenderer(renderer);
      // DefaultTreeCellEditor supplies the editing component from Editor and uses the shared
      // renderer for icon and offset placement, so an edited row keeps the renderer's layout.
      Editor editor = new Editor(this);
      setCellEditor(new DefaultTreeCellEditor(this,renderer,editor));

      // The tree listens to its own model, so that inserts, removals and committed edits mark the
      // document dirty and finished edits flow back into the elements.
      getModel().addTreeModelListener(this);
      // Selection changes drive the toolbar choice and which actions the node's handler enables.
      addTreeSelectionListener(this);
   }
   /**
    *
    */
   public String getName()
   {
      // Returns the document's current name, not the root label, so a rename done through
      // ehTargetSetName shows here once its changed() has run.
      return dx.getName();
   }
   /**
    *
    */
   public void resync()
   {
      // Delegates to the document's rehash, the same call the handlers make after renaming
      // includes or targets. The tree nodes are not rebuilt.
      dx.rehash();
   }
   /**
    * Generate JTree nodes from TargetSetDoc
    */
   protected void setupNodes()
   {
      // The root gets the bold document icon and a handler that allows editing the name, adding an
      // include and adding a target.
      DocNode root = getRoot();
      root.icon(is.doc);
      root.style(Font.BOLD);
      root.handler(new ehTargetSetName());
      DocNode snDescr;
      DocNode snFile;

      // The description node takes a leading root slot ahead of the includes and targets. This is
      // why newTargetInc and newTarget add 1 when they turn a list index into a root child index.
      snDescr = add(null, dx.getDescription(), dx, false);
      snDescr.icon(is.descr);
      snDescr.style(Font.ITALIC);
      snDescr.handler(new ehTargetSetDescr());

      // The file path node hangs under the description, not under the root, so it does not shift
      // root indices. No handler is set on it here.
      snFile = add(snDescr,dx.getCurFile().getAbsolutePath(),dx,false);
      snFile.icon(is.locAbs);

      // All includes are appended before any target. newTarget relies on this order when it
      // subtracts the include count from a root index.
      ListIterator liti = dx.getTargetInc().listIterator();
      while (liti.hasNext()) {
         TargetInc ti = (TargetInc)liti.next();
         // Passing root.getChildCount() as the index appends each node at the end, keeping the
         // document's list order.
         insertElement(ti, root, root.getChildCount(), true);
      }
      // Targets follow the includes, and each one builds its own option, reference and definition
      // children.
      ListIterator lito = dx.getTarget().listIterator();
      while (lito.hasNext()) {
         Target t = (Target)lito.next();
         insertElement(t, root, root.getChildCount(), true);
      }
   }
   /**
    * Generate DocDodes for TargetInc set
    * @param ti TargetInc set, attributes and content text
    * @param dn parent node for this item
    * @param gn child index for inserting in order
    * @param visible scroll the new node into view
    */
   private DocNode insertElement(TargetInc ti, DocNode dn, int gn, boolean visible)
   {
      DocNode ndx;
      // A null include path or requirement becomes empty, so the encoded string always has four
      // fields: file@path@require@description. For example, file a.xml with no path or requirement
      // and description D gives 'a.xml@@@D'.
      String tip = ti.getIncludePath();
      if (tip == null)
         tip = "";
      String rq = ti.getRequire();
      if (rq == null)
         rq = "";
      // ehTargetInc.changed and renderTargetInc split on the first three '@' only, so the
      // description may itself contain '@' but the other fields may not.
      String tis = ti.getIncludeFile() + "@" + tip + "@" + rq + "@" +
                   ti.getDescription();
      // The element becomes the node's content. The handlers and the renderer find the object to
      // update, and pick the layout, through content().
      ndx = new DocNode(tis,ti);
      ndx.icon(is.targetInc);
      ndx.handler(new ehTargetInc());
      // Special rendering routes the node to the column layouts in Renderer and Editor instead of
      // the default single label.
      ndx.isSpecialRender(true);
      // The visible flag asks the tree to scroll the new node into view; children built during
      // setup pass false.
      insert(gn,dn,ndx,visible);
      return ndx;
   }
   /**
    * Generate DocNodes for Target set which includes generating DocNodes
    * for TargetRef and TargetDef elements
    * @param t Target setOptions, Targets and content text
    * @param dn parent node for this item
    * @param gn child index for inserting in order
    * @param visible scroll the new node into view
    */
   private DocNode insertElement(Target t, DocNode dn, int gn, boolean visible)
   {
      DocNode ndx;
      // A null autoNamed or requirement becomes empty, so the string is
      // name@autoNamed@require@description, split later in the same four-field way.
      String tan = t.getAutoNamed();
      if (tan == null)
         tan = "";
      String rq = t.getRequire();
      if (rq == null)
         rq = "";
      String ts = t.getName() + "@" + tan + "@" + rq + "@" + t.getDescription();
      ndx = new DocNode(ts,t);
      ndx.icon(is.target);
      ndx.handler(new ehTarget());
      ndx.isSpecialRender(true);
      insert(gn,dn,ndx,visible);

      // retrieve options from the settings element, attach to the target node
      SettingsExt ses = (SettingsExt)t.getSettings();
      // Settings must be present on every Target, but options may be null. The options object, or
      // null, is stored on the node through addInfo1 so newOptions can later tell whether one
      // exists.
      OptionsExt os = (OptionsExt)ses.getOptions();
      ndx.addInfo1(os);

      // Each option definition is added through its own OptionDefTree before the references and
      // definitions. newTargetRef and newTargetDef find the first free slot by counting these
      // leading OptionDef children.
      if (os != null) {
         ListIterator liod = os.getOptionDef().listIterator();
         while (liod.hasNext()) {
            OptionDef od = (OptionDef)liod.next();
            OptionDefTree ot = new OptionDefTree(userEnv, od, os);
            ot.addTo(this,ndx);
         }
      }

      // References and then definitions are appended in list order without scrolling. This gives
      // the child order options, TargetRefs, TargetDefs that the index arithmetic in newTargetRef
      // and newTargetDef expects.
      ListIterator li = t.getTargetRef().listIterator();
      while (li.hasNext()) {
         TargetRef tr = (TargetRef)li.next();
         insertElement(tr, ndx, ndx.getChildCount(), false);
      }

      ListIterator lidt = t.getTargetDef().listIterator();
      while (lidt.hasNext()) {
         TargetDef td = (TargetDef)lidt.next();
         insertElement(td, ndx, ndx.getChildCount(), false);
      }
      return ndx;
   }
   /**
    * Generate DocDodes for TargetRef set
    * @param tr TargetRef set, attributes and content text
    * @param dn parent node for this item
    * @param gn child index for inserting in order
    * @param visible scroll the new node into view
    */
   private DocNode insertElement(TargetRef tr, DocNode dn, int gn, boolean visible)
   {
      DocNode ndx;
      // Encodes target@require. With a null requirement the trailing '@' stays with nothing after
      // it, so for target lib the value is 'lib@', and ehTargetRef.changed still finds exactly one
      // separator.
      String trs = tr.getTarget() + "@";
      String rq = tr.getRequire();
      if (rq != null)
         trs += rq;
      ndx = new DocNode(trs,tr);
      ndx.icon(is.targetRef);
      ndx.handler(new ehTargetRef());
      ndx.isSpecialRender(true);
      insert(gn,dn,ndx,visible);
      return ndx;
   }
   /**
    * Generate DocNodes for TargetDef element which includes generating
    * DocNodes for TargetPath and Sources elements
    * @param td TargetDef set, attributes and content text
    * @param dn parent node for this item
    * @param gn child index for inserting in order
    * @param visible scroll the new node into view
    */
   private DocNode insertElement(TargetDef td, DocNode dn, int gn, boolean visible)
   {
      DocNode ndx,ndy;
      // Null or empty fields become empty, giving the four fields type@tool@localFlags@require
      // that ehTargetDef.changed and renderTargetDef split.
      String type = td.getType();
      if (type == null || type.length() == 0)
         type = "";
      String tool = td.getTool();
      if (tool == null || tool.length() == 0)
         tool = "";
      String lf1 = td.getLocalFlags();
      if (lf1 == null || lf1.length() == 0)
         lf1 = "";
      String rq = td.getRequire();
      if (rq == null || rq.length() == 0)
         rq = "";
      String trs = type + "@" + tool + "@" + lf1 + "@" + rq;
      ndx = new DocNode(trs,td);
      ndx.icon(is.targetDef);
      ndx.handler(new ehTargetDef());
      ndx.isSpecialRender(true);
      // The node returned by insert becomes the parent for the path and sources children below.
      ndy = insert(gn++,dn,ndx,visible);

      // Children are placed at explicit indices from 0: all TargetPaths first, then all Sources.
      // newSources relies on this when it counts leading TargetPath children, and newTargetPath
      // when it uses one index for both list and node.
      int g = 0;
      ListIterator li = td.getTargetPath().listIterator();
      while (li.hasNext()) {
         TargetPath tp = (TargetPath)li.next();
         insertElement(tp, ndy, g++, false);
      }

      ListIterator ls = td.getSources().listIterator();
      while (ls.hasNext()) {
         Sources ss = (Sources)ls.next();
         insertElement(ss, ndy, g++, false);
      }
      return ndy;
   }
   /**
    * Generate DocDodes for TargetPath set
    * @param tp TargetPath set, attributes and content text
    * @param dn parent node for this item
    * @param gn child index for inserting in order
    * @param visible scroll the new node into view
    */
   private DocNode insertElement(TargetPath tp, DocNode dn, int gn, boolean visible)
   {
      // Builds a leaf for one path entry. Null or empty fields become empty, giving
      // pathRef@path@require.
      DocNode ndx,ndy;
      String pr = tp.getPathRef();
      if (pr == null || pr.length() == 0)
         pr = "";
      String p = tp.getPath();
      if (p == null || p.length() == 0)
         p = "";
      String rq = tp.getRequire();
      if (rq == null || rq.length() == 0)
         rq = "";
      String trs = pr + "@" + p + "@" + rq;
      ndx = new DocNode(trs,tp);
      ndx.icon(is.pathRef);
      ndx.handler(new ehTargetPath());
      ndx.isSpecialRender(true);
      ndy = insert(gn,dn,ndx,visible);

      return ndy;
   }
   /**
    * Generate DocNode and child DocNodes for a Sources element
    * @param s Sources set, attributes and content text
    * @param dn parent node for this item
    * @param gn child index for inserting in order
    * @param visible scroll the new node into view
    */
   private DocNode insertElement(Sources s, DocNode dn, int gn, boolean visible)
   {
      DocNode ndx,ndy;
      // Globals.isEmpty decides which fields become empty strings. The result has six fields,
      // type@pathRef@sourceSet@target@localFlags@require, which ehSources.changed, renderSources
      // and the patSources pattern in showSourcesDialog all read in this order.
      String type = s.getType();
      if (Globals.isEmpty(type))
         type = "";
      String pr = s.getPathRef();
      if (Globals.isEmpty(pr))
         pr = "";
      String ss = s.getSourceSet();
      if (Globals.isEmpty(ss))
         ss = "";
      String st = s.getTarget();
      if (Globals.isEmpty(st))
         st = "";
      String lf1 = s.getLocalFlags();
      if (Globals.isEmpty(lf1))
         lf1 = "";
      String rq = s.getRequire();
      if (Globals.isEmpty(rq))
         rq = "";
      String sds = type + "@" + pr + "@" + ss + "@" + st + "@" + lf1 + "@" + rq;
      ndx = new DocNode(sds,s);
      ndx.icon(is.targetSources);
      ndx.handler(new ehSources());
      ndx.isSpecialRender(true);
      ndy = insert(gn,dn,ndx,visible);

      // SourceFiles take child slots from 0, which is why newSourceFile can use one index for both
      // list and node. g then continues past them for the nested definition.
      int g = 0;
      ListIterator li = s.getSourceFile().listIterator();
      while (li.hasNext()) {
         SourceFile sf = (SourceFile)li.next();
         insertElement(sf, ndy, g++, false);
      }
      TargetDef td = s.getTargetDef();
      if (td != null) {
         // only shown when it has TargetPath elements
         if (!td.getTargetPath().isEmpty()) {
            // The nested TargetDef node follows all SourceFile nodes. newTargetDef gets the same
            // position by skipping SourceFile children.
            insertElement(td, ndy, g++, false);
         }
      }

      return ndy;
   }
   /**
    * Generate DocDodes for SourceFile set
    * @param sf SourceFile set, attributes and content text
    * @param dn parent node for this item
    * @param gn child index for inserting in order
    * @param visible scroll the new node into view
    */
   private DocNode insertElement(SourceFile sf, DocNode dn, int gn, boolean visible)
   {
      DocNode ndx,ndy;
      // Null or empty fields become empty, giving pathRef@path@localFlags@require for
      // ehSourceFiles.changed and renderSourceFile.
      String pr = sf.getPathRef();
      if (pr == null || pr.length() == 0)
         pr = "";
      String p = sf.getPath();
      if (p == null || p.length() == 0)
         p = "";
      String lf1 = sf.getLocalFlags();
      if (lf1 == null || lf1.length() == 0)
         lf1 = "";
      String rq = sf.getRequire();
      if (rq == null || rq.length() == 0)
         rq = "";
      String trs = pr + "@" + p + "@" + lf1 + "@" + rq;
      ndx = new DocNode(trs,sf);
      ndx.icon(is.sourceFiles);
      ndx.handler(new ehSourceFiles());
      ndx.isSpecialRender(true);
      ndy = insert(gn,dn,ndx,visible);

      return ndy;
   }
   /**
    * Create a new TargetInc leaf and insert it at the node specified
    * @param dn parent node for this item
    * @param sb new TargetInc node will be inserted after this node
    */
   private void newTargetInc(DocNode dn, DocNode sb)
   {
      // sb's root child index is passed on as a list index. With the description at slot 0, an
      // include at list position k sits at root slot k+1. Passing k+1 therefore adds the new
      // include right after sb in the list, and the +1 in the other overload puts the node at slot
      // k+2, right after sb's node.
      int index = dn.getIndex(sb);
      newTargetInc(dn,index);
   }
   /**
    * Create a new TargetInc leaf and insert it at the node specified
    * @param dn parent node for this item
    * @param index new TargetInc node will be inserted at this index
    */
   private void newTargetInc(DocNode dn, int index)
   {
      // create new (empty) TargetInc
      TargetInc ti = new TargetInc();
      // A placeholder include with empty path and requirement, so the encoded string keeps all
      // four fields.
      ti.setIncludeFile("#inc-targets");
      ti.setIncludePath("");
      ti.setRequire("");
      ti.setDescription("Include Description");
      // The document list is changed and rehashed before the node is built, so the tree never
      // shows an element the document lacks.
      dx.getTargetInc().add(index,ti);
      dx.rehash();
      // Index 0 from the root handler gives list position 0 and root slot 1, the first include
      // right after the description.
      DocNode an = insertElement(ti, dn, index + 1, true);
      TreePath tp = new TreePath(an.getPath());
      expandPath(tp);
      // Selecting the new node fires valueChanged, which refreshes the enabled actions for it.
      setSelectionPath(tp);
   }
   /**
    * Create a new Target node and insert it at the node specified
    * @param dn parent node for this item
    * @param sb new Target node will be inserted after this node
    */
   private void newTarget(DocNode dn, DocNode sb)
   {
      // Example with root [descr, inc0, inc1, t0, t1]: sb = t0 at slot 3 gives list index 3 - 2 =
      // 1, so the new target goes after t0. The other overload then puts its node at 1 + 2 + 1 =
      // 4, also right after t0.
      int index = dn.getIndex(sb);
      newTarget(dn,index - dx.getTargetInc().size());
   }
   /**
    * Create a new Target node and insert it at the index of the parent node
    * @param dn parent node for this item
    * @param index new Target node will be inserted at this index
    */
   private void newTarget(DocNode dn, int index)
   {
      // create an empty Settings element
      SettingsExt ses = new SettingsExt();      
      // create an new (empty) Target
      Target t = new Target();
      // A fresh SettingsExt with no options is attached, so insertElement(Target) finds settings
      // with null options and adds no option nodes.
      t.setName("target");
      t.setAutoNamed("");
      t.setRequire("");
      t.setDescription("Target Description");
      t.setSettings(ses);
      // insert Target element into memory image
      dx.getTarget().add(index,t);
      dx.rehash();
      // insert new Target node into tree
      DocNode nodeTarget = insertElement(t, dn, index + dx.getTargetInc().size() + 1, true);
      TreePath tp = new TreePath(nodeTarget.getPath());
      expandPath(tp);     
      setSelectionPath(tp);
   }
   /**
    * Create a new OptionsSet set node and insert it below the selected node.
    * Option children can only exist if an OptionsSet exists, so check to be
    * sure it exists before generating option children nodes
    * @param target target node under which OptionsSet set will be inserted
    */
   private void newOptions(DocNode target)
   {
      // make sure OptionsSet is not already created before adding options
      OptionsExt o = (OptionsExt)target.addInfo1();
      // When the node holds no OptionsExt, a new one tied to execEnv is created and stored both in
      // the target's settings and on the node. Later calls then reuse it instead of replacing
      // existing options.
      if (o == null) {
         SettingsExt ses = (SettingsExt)((Target)target.content()).getSettings();
         o = new OptionsExt();
         o.setEnv(execEnv);
         ses.setOptions(o);
         target.addInfo1(o);
      }
      OptionDefTree ot = new OptionDefTree(userEnv, null, o); // insert empty OptionsSet
      // The options node is placed at child 0 of the target, ahead of references and definitions.
      // The selection goes to it rather than to the empty definition added inside it.
      DocNode ndoc = ot.insertAt(this,target,0);
      ot.insertAt(0); // also insert a new (empty) OptionDef
      TreePath tp = new TreePath(ndoc.getPath());
      expandPath(tp);
      setSelectionPath(tp);
   }
   /**
    * Create a new TargetRef leaf node and insert at parents child node
    * @param dn parent node for this item
    * @param ref TargetRef sibling node to be inserted after
    */
   private void newTargetRef(DocNode dn, DocNode ref)
   {
      // The requested slot is the one after ref. index + 1 is at least 1, so this path never takes
      // the special index-0 case of the other overload.
      int index = dn.getIndex(ref);
      newTargetRef(dn,index + 1);
   }
   /**
    * Create a new TargetRef leaf node and insert at parents index value
    * @param dn parent node for this item
    * @param index child index to insert at, 0 inserts after the options
    */
   private void newTargetRef(DocNode dn, int index)
   {
      String tSel;

      // fd counts the leading OptionDef children, the node slots ahead of the first TargetRef.
      // With children [opt, opt, ref0, ref1, def0], fd is 2.
      int fd = 0;
      while (dn.getChildCount() > fd) {
         DocNode cn = (DocNode)dn.getChildAt(fd);
         Object obj = cn.content();
         if (obj instanceof OptionDef)
            fd++;
         else
            break;
      }
      // Every name from dx.listAll() is offered. A null result means the dialog was cancelled, and
      // the method returns before anything changes.
      List sl = dx.listAll();
      Object []o = sl.toArray();
      tSel = (String)javax.swing.JOptionPane.showInputDialog(
         null, "Available Targets", "Select Target",
         javax.swing.JOptionPane.QUESTION_MESSAGE,is.targetRef,o,null);
      if (tSel == null)
         return;
      TargetRef tr = new TargetRef();
      tr.setTarget(tSel);
      tr.setRequire("");
      // dn must be a Target node. Both callers pass either the target itself or a TargetRef's
      // parent.
      Target t = (Target)dn.content();
      List ll = t.getTargetRef();
      // Index 0, from the Target handler, adds the reference at list 0 and node slot fd. Otherwise
      // the node slot minus fd gives the list index: after ref0 (slot 2) with fd 2, index 3
      // becomes list 1 and node 3.
      ll.add(index == 0 ? 0 : index - fd,tr);
      DocNode an = insertElement(tr, dn, index == 0 ? fd : index, true);
      TreePath tp = new TreePath(an.getPath());
      expandPath(tp);
      setSelectionPath(tp);
   }
   /**
    * Create a new TargetDef leaf node and insert after the given sibling
    * @param dn parent node for this item
    * @param ref TargetDef sibling node to be inserted after
    */
   private void newTargetDef(DocNode dn, DocNode ref)
   {
      int index = dn.getIndex(ref);
      newTargetDef(dn,index + 1);
   }
   /**
    * Create a new TargetDef leaf node and insert at parents index value
    * @param dn parent node for this item
    * @param index child index to insert at, 0 inserts after the leading children
    */
   private void newTargetDef(DocNode dn, int index)
   {
      // Need to find elements dn's children occupy before TargetDef's
      int fd = 0;
      // fd skips leading OptionDef, TargetRef and SourceFile children. Under a Target this passes
      // options and references. Under a Sources it passes the SourceFiles, so the definition comes
      // after them as in insertElement(Sources).
      while (dn.getChildCount() > fd) {
         DocNode cn = (DocNode)dn.getChildAt(fd);
         Object obj = cn.content();
         if (obj instanceof OptionDef) {
            fd++;
         }
         else  if (obj instanceof TargetRef) {
            fd++;
         }
         else  if (obj instanceof SourceFile) {
            fd++;
         }
         else break;
      }

      // create a prototype of new TargetDef and insert into datastore
      TargetPath tp = new TargetPath();
      // Each new TargetDef starts with one placeholder TargetPath. Under a Sources this
      // placeholder is also what lets the definition be shown, since insertElement(Sources) shows
      // a nested TargetDef only when it has paths.
      tp.setPathRef("pathref");
      tp.setPath("path");
      tp.setRequire("require");
      TargetDef td = new TargetDef();
      td.setType("type");
      td.setTool("tool");
      td.setLocalFlags("");
      td.setRequire("require");
      td.getTargetPath().add(tp);
      List gl;
      Object obj = dn.content();
      // Under a Target the definition is added to its list at the computed position. Under a
      // Sources it is set as the Sources' single nested definition, which its handler offers only
      // while none exists.
      if (obj instanceof Target) {
         Target trgt = (Target)obj;
         gl = trgt.getTargetDef();
         gl.add(index == 0 ? 0 : index - fd,td);
      }
      else if (obj instanceof Sources) {
         Sources s = (Sources)obj;
         s.setTargetDef(td);
      }

      // Example under a Target with children [opt, ref0, def0]: fd is 2. Index 0 inserts at list 0
      // and node slot 2. Adding after def0 passes index 3, which is list 1 and node 3.
      DocNode an = insertElement(td, dn, index == 0 ? fd : index, true);
      TreePath tp1 = new TreePath(an.getPath());
      expandPath(tp1);
      setSelectionPath(tp1);
   }
   /**
    * Create a new TargetPath leaf node and insert after the given sibling
    * @param dn parent node for this item
    * @param ref TargetPath sibling node to be inserted after
    */
   private void newTargetPath(DocNode dn, DocNode ref)
   {
      int index = dn.getIndex(ref);
      // The requested slot is the one after ref among the TargetDef's children.
      newTargetPath(dn,index + 1);
   }
   /**
    * Create a new TargetPath leaf node and insert at parents index value
    * @param dn parent node for this item
    * @param index child index to insert at
    */
   private void newTargetPath(DocNode dn, int index)
   {
      TargetPath tp = new TargetPath();
      tp.setPathRef("pathref");
      tp.setPath("path");
      tp.setRequire("require");
      // dn is the TargetDef node. TargetPaths fill its first child slots, so the same index serves
      // for the list and the tree, and index 0 makes the new path the first one.
      TargetDef td = (TargetDef)dn.content();
      List l = td.getTargetPath();
      l.add(index,tp);
      DocNode an = insertElement(tp, dn, index, true);
      TreePath tp1 = new TreePath(an.getPath());
      expandPath(tp1);
      setSelectionPath(tp1);
   }
   /**
    * Create a new Sources leaf node and insert after the given sibling
    * @param dn parent node for this item
    * @param ref Sources sibling node to be inserted after
    */
   private void newSources(DocNode dn, DocNode ref)
   {
      int index = dn.getIndex(ref);
      newSources(dn,index + 1);
   }
   /**
    * Create a new Sources leaf node and insert at parents index value
    * @param dn parent node for this item
    * @param index child index to insert at, 0 inserts after the TargetPaths
    */
   private void newSources(DocNode dn, int index)
   {
      // fd counts the leading TargetPath children. With two paths and one Sources, adding after
      // that Sources (slot 2) passes index 3, which becomes list index 1 and node slot 3. Index 0
      // puts the new Sources first, right after the paths.
      int fd = 0;
      while (dn.getChildCount() > fd) {
         DocNode cn = (DocNode)dn.getChildAt(fd);
         Object obj = cn.content();
         if (obj instanceof TargetPath)
            fd++;
         else
            break;
      }
      // Only type, flags and requirement are set. The other fields are left unset, and
      // insertElement(Sources) turns them into empty fields through Globals.isEmpty.
      Sources s = new Sources();
      s.setType("type");
      s.setLocalFlags("");
      s.setRequire("require");
      TargetDef td = (TargetDef)dn.content();
      List gl = td.getSources();
      gl.add(index == 0 ? 0 : index - fd,s);
      DocNode an = insertElement(s, dn, index == 0 ? fd : index, true);
      TreePath tp = new TreePath(an.getPath());
      expandPath(tp);
      setSelectionPath(tp);
   }
   /**
    * Create a new SourceFile leaf node and insert after the given sibling
    * @param dn parent node for this item
    * @param ref SourceFile sibling node to be inserted after
    */
   private void newSourceFile(DocNode dn, DocNode ref)
   {
      int index = dn.getIndex(ref);
      // The requested slot is the one after ref under the same Sources node.
      newSourceFile(dn,index + 1);
   }
   /**
    * Create a new SourceFile leaf node and insert at parents index value
    * @param dn parent node for this item
    * @param index child index to insert at
    */
   private void newSourceFile(DocNode dn, int index)
   {
      SourceFile sf = new SourceFile();
      sf.setPathRef("pathref");
      sf.setPath("path");
      sf.setLocalFlags("");
      sf.setRequire("require");
      // SourceFiles are the first children of a Sources node, so the same index serves for its
      // list and its node.
      Sources s = (Sources)dn.content();
      List l = s.getSourceFile();
      l.add(index,sf);
      DocNode an = insertElement(sf, dn, index, true);
      TreePath tp = new TreePath(an.getPath());
      expandPath(tp);
      setSelectionPath(tp);
   }
   /**
    * Delete an element node and it's content, returning parent content
    * @param select deletion node
    * @return object content of parent node
    */
   private Object deleteElement(DocNode select)
   {
      // The document removes the element from its parent's content first, then the node is
      // deleted. The parent content is returned to the caller.
      Object keyGone = select.content();
      DocNode p = (DocNode)select.getParent();
      Object keyParent = p.content();
      dx.deleteElement(keyParent,keyGone);
      deleteNode(select);
      return keyParent;
   }
   /**
    *
    */
   public void treeStructureChanged(TreeModelEvent e)
   {
      // Any structural change to the model marks the target set edit as modified.
      userEnv.targetSetEdit.isDirty(true);
   }
   /**
    *
    */
   public void treeNodesInserted(TreeModelEvent e)
   {
      userEnv.targetSetEdit.isDirty(true);
   }
   /**
    *
    */
   public void treeNodesRemoved(TreeModelEvent e)
   {
      userEnv.targetSetEdit.isDirty(true);
   }
   /**
    *
    */
   public void treeNodesChanged(TreeModelEvent e)
   {
      // This runs after an edited value is stored in the node. The selected node's handler parses
      // the new string back into its element, then treeUpdate runs with the possibly renamed
      // document name.
      setEditable(false); // turn off editing after last click

      // With no selection the element is left unchanged, but treeUpdate still runs and the
      // document is still marked dirty.
      DocNode n = (DocNode)getLastSelectedPathComponent();
      if (n != null) {
         EditHandler h = n.handler();
         h.changed();  // reset attributes for the node
      }

      treeUpdate(dx.getName());
      userEnv.targetSetEdit.isDirty(true);
   }
   /**
    *
    */
   public void valueChanged(TreeSelectionEvent e)
   {
      boolean optFound = false;
      DocNode n = (DocNode)getLastSelectedPathComponent();
      if (n == null) {
         return;
      }

      // Walks the path from the root to the selected node. If any node on it holds an OptionDef,
      // the option toolbar is requested; otherwise the target toolbar is.
      TreeNode [] tna = n.getPath();
      for (int i=0; i < tna.length; i++) {
         DocNode dn = (DocNode)tna[i];
         Object co = dn.content();
         if (co instanceof OptionDef) {
            optFound = true;
            break;
         }
      }
      if (optFound)
         userEnv.bsbNotification.putValue("TargetSetToolBar", "OPTION");
      else
         userEnv.bsbNotification.putValue("TargetSetToolBar", "TARGET");
      // All node actions are disabled before checkNodeSelection runs, so only the actions enabled
      // after this point stay active.
      userEnv.disableNodeActions();
      checkNodeSelection();
      // After a selection the tree is left non-editable, as it also is after an edit is committed.
      setEditable(false);
   }
   /**
    * Name of TargetSet file
    */
   private class ehTargetSetName extends EditHandler
   {
      public void selected()
      {
         // These are the root-level actions: edit the name, add an include, add a target.
         enable(userEnv.actEdtText,this);
         enable(userEnv.actTargetIncNew,this);
         enable(userEnv.actTargetNew,this);
      }

      public void actionPerformed(ActionEvent e)
      {
         // Each check compares the event source with a shared action object, so one handler serves
         // every action it enabled.
         if (e.getSource().equals(userEnv.actEdtText))
            editText(thisTree);
         if (e.getSource().equals(userEnv.actTargetIncNew))
            newTargetInc(node(),0);
         if (e.getSource().equals(userEnv.actTargetNew))
            newTarget(node(),0);
      }

      public void changed()
      {
         // The root's user object is the bare name, not an '@' string, so it becomes the set's
         // name directly.
         TargetSet s = (TargetSet)node().content();
         s.setName(node().getUserObject().toString());
      }
   }
   /**
    * Description of TargetSet file
    */
   private class ehTargetSetDescr extends EditHandler
   {
      public void selected()
      {
         enable(userEnv.actEdtText,this);
      }

      public void actionPerformed(ActionEvent e)
      {
         // Only the edit-text action is enabled for this node, so any action opens the text
         // editor.
         editText(thisTree);
      }

      public void changed()
      {
         TargetSet s = (TargetSet)node().content();
         // The description node's content is the document itself, so the whole label becomes its
         // description.
         s.setDescription(node().getUserObject().toString());
      }
   }
   /**
    * TargetSetTree TargetInc element
    */
   private class ehTargetInc extends EditHandler
   {
      public void selected()
      {
         enable(userEnv.actEdtText,this);
         enable(userEnv.actTargetIncNew,this);
         // An include can always be deleted; targets, by contrast, are guarded in
         // ehTarget.selected.
         enable(userEnv.actDelete,this);
      }

      public void actionPerformed(ActionEvent e)
      {
         if (e.getSource().equals(userEnv.actEdtText))
            editText(thisTree);
         if (e.getSource().equals(userEnv.actTargetIncNew))
            newTargetInc((DocNode)node().getParent(), node());
         if (e.getSource().equals(userEnv.actDelete))
            deleteElement(node());
      }

      public void changed()
      {
         // Splits on the first three '@' into file, path and requirement; the rest, '@' included,
         // is the description. 'a.xml@p@r@x@y' gives description 'x@y'. The document is rehashed
         // after the change.
         String s = (String)node().getUserObject();
         TargetInc ti = (TargetInc)node().content();
         int i = 0;
         int ie = s.indexOf("@");
         ti.setIncludeFile(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         ti.setIncludePath(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         ti.setRequire(s.substring(i,ie));
         ti.setDescription(s.substring(ie+1));
         dx.rehash();
      }
   }
   /**
    * TargetSetTree Target element
    */
   private class ehTarget extends EditHandler
   {
      public void selected()
      {
         enable(userEnv.actEdtText,this);
         enable(userEnv.actTargetNew,this);
         enable(userEnv.actOptionDefNew,this);
         enable(userEnv.actTargetRefNew,this);
         enable(userEnv.actTargetDefNew,this);
         // Delete is offered only while the root has more than two children. With root [descr, t0]
         // the last target stays; with [descr, inc0, t0] it may be deleted, because includes count
         // toward the total.
         if (node().getParent().getChildCount() > 2)
            enable(userEnv.actDelete,this);
         enable(userEnv.actGenMake,this);
      }

      public void actionPerformed(ActionEvent e)
      {
         if (e.getSource().equals(userEnv.actEdtText))
            editText(thisTree);
         if (e.getSource().equals(userEnv.actTargetNew))
            newTarget((DocNode)node().getParent(), node());
         // newOptions reuses an existing OptionsExt on the node, or creates one if there is none.
         if (e.getSource().equals(userEnv.actOptionDefNew))
            newOptions(node());
         // Index 0 places a new reference after the option nodes, and a new definition after the
         // options and references.
         if (e.getSource().equals(userEnv.actTargetRefNew))
            newTargetRef(node(),0);
         if (e.getSource().equals(userEnv.actTargetDefNew))
            newTargetDef(node(),0);
         if (e.getSource().equals(userEnv.actDelete))
            deleteElement(node());
         if (e.getSource().equals(userEnv.actGenMake)) {
            // The target's name is marked as selected in the document before MainMakefile is
            // constructed from execEnv; no reference to the new object is kept.
            dx.selected(((Target)node().content()).getName());
            new MainMakefile(userEnv.execEnv);
         }
      }

      public void changed()
      {
         // The same four-field split as for includes: name, autoNamed and requirement up to the
         // third '@', and the rest as description. The document is rehashed after the change.
         String s = (String)node().getUserObject();
         Target t = (Target)node().content();
         int i = 0;
         int ie = s.indexOf("@");
         t.setName(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         t.setAutoNamed(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         t.setRequire(s.substring(i,ie));
         t.setDescription(s.substring(ie+1));
         dx.rehash();
      }
   }
   /**
    * TargetSetTree TargetRef element
    */
   private class ehTargetRef extends EditHandler
   {
      public void selected()
      {
         enable(userEnv.actEdtText,this);
         enable(userEnv.actTargetRefNew,this);
         enable(userEnv.actDelete,this);
      }

      public void actionPerformed(ActionEvent e)
      {
         if (e.getSource().equals(userEnv.actEdtText))
            editText(thisTree);
         if (e.getSource().equals(userEnv.actTargetRefNew))
            newTargetRef((DocNode)node().getParent(),node());
         if (e.getSource().equals(userEnv.actDelete))
            deleteElement(node());
      }

      public void changed()
      {
         // Only the first '@' separates the target name from the requirement; everything after it
         // is the requirement.
         String s = (String)node().getUserObject();
         TargetRef tr = (TargetRef)node().content();
         int ie = s.indexOf("@");
         tr.setTarget(s.substring(0,ie));
         tr.setRequire(s.substring(ie+1));
      }
   }
   /**
    * TargetSetTree TargetDef element
    */
   private class ehTargetDef extends EditHandler
   {
      public void selected()
      {
         enable(userEnv.actEdtText,this);
         // A Sources holds a single nested TargetDef, so a sibling can be added only when the
         // parent is a Target.
         if (!(((DocNode)node().getParent()).content() instanceof Sources))
            enable(userEnv.actTargetDefNew,this);
         enable(userEnv.actLocNew,this);
         enable(userEnv.actTargetSourcesNew,this);
         enable(userEnv.actDelete,this);
      }

      public void actionPerformed(ActionEvent e)
      {
         if (e.getSource().equals(userEnv.actEdtText))
            editText(thisTree);
         if (e.getSource().equals(userEnv.actTargetDefNew))
            newTargetDef((DocNode)node().getParent(),node());
         // Paths and Sources are both added with index 0: a path becomes the first child, and a
         // Sources goes right after the existing paths.
         if (e.getSource().equals(userEnv.actLocNew))
            newTargetPath(node(),0);
         if (e.getSource().equals(userEnv.actTargetSourcesNew))
            newSources(node(),0);
         if (e.getSource().equals(userEnv.actDelete))
            deleteElement(node());
      }

      public void changed()
      {
         // Splits on the first three '@' into type, tool and local flags; the rest is the
         // requirement.
         String s = (String)node().getUserObject();
         TargetDef td = (TargetDef)node().content();
         int i = 0;
         int ie = s.indexOf("@");
         td.setType(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         td.setTool(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         td.setLocalFlags(s.substring(i,ie));
         td.setRequire(s.substring(ie+1));
      }
   }
   /**
    * TargetSetTree TargetPath element
    */
   private class ehTargetPath extends EditHandler
   {
      public void selected()
      {
         enable(userEnv.actEdtText,this);
         enable(userEnv.actLocNew,this);
         enable(userEnv.actDelete,this);
      }

      public void actionPerformed(ActionEvent e)
      {
         if (e.getSource().equals(userEnv.actEdtText))
            editText(thisTree);
         if (e.getSource().equals(userEnv.actLocNew))
            newTargetPath((DocNode)node().getParent(),node());
         if (e.getSource().equals(userEnv.actDelete))
            deleteElement(node());
      }

      public void changed()
      {
         // The first two '@' separate pathRef and path; the rest is the requirement.
         String s = (String)node().getUserObject();
         TargetPath tp = (TargetPath)node().content();
         int i = 0;
         int ie = s.indexOf("@");
         tp.setPathRef(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         tp.setPath(s.substring(i,ie));
         tp.setRequire(s.substring(ie+1));
      }
   }
   /**
    * TargetSetTree Sources element
    */
   private class ehSources extends EditHandler
   {
      public void selected()
      {
         enable(userEnv.actEdtText,this);
         enable(userEnv.actTargetSourcesNew, this);
         enable(userEnv.actSourceFilesNew, this);
         // A nested TargetDef can be added only while this Sources has none.
         if ( ((Sources)node().content()).getTargetDef() == null) {
            enable(userEnv.actTargetDefNew, this);
         }
         enable(userEnv.actDelete,this);
      }

      public void actionPerformed(ActionEvent e)
      {
         if (e.getSource().equals(userEnv.actEdtText))
            editText(thisTree);
         // A sibling Sources is added under the parent TargetDef, right after this one.
         if (e.getSource().equals(userEnv.actTargetSourcesNew))
            newSources((DocNode)node().getParent(),node());
         if (e.getSource().equals(userEnv.actSourceFilesNew))
            newSourceFile(node(),0);
         if (e.getSource().equals(userEnv.actTargetDefNew))
            newTargetDef(node(),0);
         if (e.getSource().equals(userEnv.actDelete))
            deleteElement(node());
      }

      public void changed()
      {
         // Reads the six fields in the order written by insertElement(Sources) and
         // Editor.nodeValue. The sourceSet and target fields come from the one editor field that
         // showSourcesDialog fills.
         String s = (String)node().getUserObject();
         Sources ss = (Sources)node().content();
         int i = 0;
         int ie = s.indexOf("@");
         ss.setType(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         ss.setPathRef(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         ss.setSourceSet(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         ss.setTarget(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         ss.setLocalFlags(s.substring(i,ie));
         ss.setRequire(s.substring(ie+1));
      }
   }
   /**
    * TargetSetTree SourceFile element
    */
   private class ehSourceFiles extends EditHandler
   {
      public void selected()
      {
         enable(userEnv.actEdtText,this);
         enable(userEnv.actSourceFilesNew,this);
         enable(userEnv.actDelete,this);
      }

      public void actionPerformed(ActionEvent e)
      {
         if (e.getSource().equals(userEnv.actEdtText))
            editText(thisTree);
         if (e.getSource().equals(userEnv.actSourceFilesNew))
            newSourceFile((DocNode)node().getParent(),node());
         if (e.getSource().equals(userEnv.actDelete))
            deleteElement(node());
      }

      public void changed()
      {
         // The first three '@' separate pathRef, path and local flags; the rest is the
         // requirement.
         String s = (String)node().getUserObject();
         SourceFile sf = (SourceFile)node().content();
         int i = 0;
         int ie = s.indexOf("@");
         sf.setPathRef(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         sf.setPath(s.substring(i,ie));
         i = ie + 1;
         ie = s.indexOf("@",i);
         sf.setLocalFlags(s.substring(i,ie));
         sf.setRequire(s.substring(ie+1));
      }
   }
   /**
    * Renderer for data in TargetSetTree
    */
   private static class Renderer extends DocRenderer
   {
      /**
       * A tenth of the tree's view width, recomputed on every render; the four column widths are
       * derived from it.
       */
      int vw;
      /**
       * Column widths used by the render methods. renderSources halves sx1 for its own layout, and
       * the next nodeRenderer call sets it again.
       */
      int sx1,sx2,sx3,sx4;
      private final TargetSetTree owner;

      public Renderer(TargetSetTree tst)
      {
         super(tst.fontDefault);
         owner = tst;
      }
      // specific renders are added as they are needed
      protected Component nodeRenderer(
         DocNode node, boolean isSelected)
      {
         if (!node.isSpecialRender())
            return super.nodeRenderer(node,isSelected);
         // With viewWidth 1000, vw is 100. A node at level 2 gets sx1 = 300 - 40 = 260, sx2 = sx3
         // = 200 and sx4 = 285. sx1 shrinks by 20 per level to offset the deeper indent.
         vw = owner.viewWidth/10;
         sx1 = vw*3 - node.getLevel()*20;
         sx2 = vw*2;
         sx3 = vw*2;
         sx4 = vw*3 - 15;
         // One shared nodePanel is cleared and refilled for every node, so the returned component
         // only holds this node's layout until the next call.
         nodePanel.removeAll();
         String s = (String)(node.getUserObject());

         if (node.content() instanceof TargetInc)
            renderTargetInc(node,s);
         else if (node.content() instanceof Target)
            renderTarget(node,s);
         else if (node.content() instanceof TargetRef)
            renderTargetRef(node,s);
         else if (node.content() instanceof TargetDef)
            renderTargetDef(node,s);
         else if (node.content() instanceof TargetPath)
            renderTargetPath(node,s);
         else if (node.content() instanceof Sources)
            renderSources(node,s);
         else if (node.content() instanceof SourceFile)
            renderSourceFile(node,s);
         // The panel is opaque only for a selected row, so only that row paints its background.
         nodePanel.setOpaque(isSelected);

         // The renderer's own component is hidden and the filled panel is returned in its place.
         setVisible(false);
         nodePanel.setVisible(true);
         return nodePanel;
      }

      private void renderTargetInc(DocNode node, String s)
      {
         int ie = 0;
         int i = 0;
         // Uses the same first-three-'@' split as ehTargetInc.changed. The Editor later reads
         // these columns back by position, with the text of the four labels at components 1, 3, 5
         // and 7.
         ie = s.indexOf("@");
         addLabel(node.icon(),s.substring(i,ie),owner.fontDefault,sx1,true).setToolTipText("Include TargetSet");
         i = ie + 1;
         ie = s.indexOf("@",i);
         addLabel(owner.is.pathRef,s.substring(i,ie),owner.fontDefault,sx2,false).setToolTipText("PathSet reference");
         i = ie + 1;
         ie = s.indexOf("@",i);
         addLabel(owner.is.require,s.substring(i,ie),owner.fontDefault,sx3,false).setToolTipText("Include requirement");
         addLabel(owner.is.descr,s.substring(ie+1),owner.fontItalic,sx4,false).setToolTipText("Include description");
      }

      private void renderTarget(DocNode node, String s)
      {
         int ie = 0;
         int i = 0;
         ie = s.indexOf("@");
         // The target name is drawn in bold in the first column, followed by the autoNamed,
         // requirement and description columns.
         addLabel(node.icon(),s.substring(i,ie),owner.fontBold,sx1,true).setToolTipText("Target name");
         i = ie + 1;
         ie = s.indexOf("@",i);
         addLabel(owner.is.autoNamed,s.substring(i,ie),owner.fontDefault,sx2,false).setToolTipText("Target autoNamed");
         i = ie + 1;
         ie = s.indexOf("@",i);
         addLabel(owner.is.require,s.substring(i,ie),owner.fontDefault,sx3,false).setToolTipText("Target requirement");
         addLabel(owner.is.descr,s.substring(ie+1),owner.fontItalic,sx4,false).setToolTipText("Target description");
      }

      private void renderTargetRef(DocNode node, String s)
      {
         int ie = 0;
         int i = 0;
         ie = s.indexOf("@");
         // A reference spans the first three columns for the target name, leaving sx4 for the
         // requirement.
         addLabel(node.icon(),s.substring(i,ie),owner.fontBold,sx1+sx2+sx3,true);
         i = ie + 1;
         String r = s.substring(i);
         addLabel(owner.is.require,r,owner.fontDefault,sx4,false);
      }

      private void renderTargetDef(DocNode node, String s)
      {
         // A leading icon-only column of width icnw comes first, so the type column is narrowed by
         // icnw. In the editor, the type text then appears at car[3].
         addLabel(owner.is.targetDef,"",owner.fontDefault,icnw,true);
         int ie = 0;
         int i = 0;
         ie = s.indexOf("@");
         String t = s.substring(i,ie);
         addLabel(owner.is.targetTypes,t,owner.fontBold,sx1-icnw,false);
         i = ie + 1;
         // Each field is cut from the front of s in turn, leaving the requirement as the
         // remainder.
         s = s.substring(ie+1);
         ie = s.indexOf("@");
         String p = s.substring(0,ie);
         addLabel(owner.is.tool,p,owner.fontDefault,sx2,false);
         i = ie + 1;
         s = s.substring(ie+1);
         ie = s.indexOf("@");
         String lfs = s.substring(0,ie);
         addLabel(owner.is.flags,lfs,owner.fontDefault,sx3,false);
         i = ie + 1;
         String r =s.substring(i);
         addLabel(owner.is.require,r,owner.fontDefault,sx4,false);
      }

      private void renderTargetPath(DocNode node, String s)
      {
         String pr = "";
         String p = "";
         String r = "";
         int ie = 0;
         int i = 0;
         ie = s.indexOf("@");
         pr = s.substring(i,ie);
         i = ie + 1;
         s = s.substring(ie+1);
         ie = s.indexOf("@");
         p = s.substring(0,ie);
         r = s.substring(ie+1);
         // With a pathRef, its column widens to sx1 + sx2 and the path gets sx3. Without one, the
         // empty pathRef gets sx1 and the path widens to sx2 + sx3. Either way the two columns sum
         // to sx1 + sx2 + sx3.
         int x1 =  sx1 + (pr.length() > 0 ? sx2 : 0);
         int x2 =  sx3 + (pr.length() > 0 ? 0 : sx2);
         addLabel(owner.is.pathRef,pr,owner.fontBold,x1,true);
         addLabel(owner.is.locRel,p,owner.fontDefault,x2,false);
         addLabel(owner.is.require,r,owner.fontDefault,sx4,false);
      }

      private void renderSources(DocNode node, String s)
      {
         String t = "";
         String pr = "";
         String sr = "";
         String st = "";
         String lf = "";
         String r = "";
         // A leading icon-only column, as in renderTargetDef. Its text t is still empty at this
         // point.
         addLabel(node.icon(),t,owner.fontDefault,icnw,true);
         int ie = 0;
         int i = 0;
         ie = s.indexOf("@");
         t = s.substring(i,ie);
         i = ie + 1;
         s = s.substring(ie+1);
         ie = s.indexOf("@");
         pr = s.substring(0,ie);
         i = ie + 1;
         s = s.substring(ie+1);
         ie = s.indexOf("@");
         sr = s.substring(0,ie);
         i = ie + 1;
         s = s.substring(ie+1);
         ie = s.indexOf("@");
         st = s.substring(0,ie);
         i = ie + 1;
         s = s.substring(ie+1);
         ie = s.indexOf("@");
         lf = s.substring(0,ie);
         i = ie + 1;
         s = s.substring(ie+1);
         r = s;
         // With a pathRef, the first column is shared: type gets sx1/2 - icnw and pathRef gets
         // sx1/2. Its extra label pair brings the row from 10 to 12 components, which editSources
         // detects through car.length.
         sx1 = (pr.length() > 0) ? sx1/2 : sx1;
         addLabel(owner.is.targetTypes,t,owner.fontBold,sx1-icnw,false);
         if (pr.length() > 0)
            addLabel(owner.is.pathRef,pr,owner.fontDefault,sx1,false);
         // Only one of sourceSet and target is shown in this column: the sourceSet with its own
         // icon if set, otherwise the target with the target-reference icon.
         if (sr.length() > 0)
            addLabel(owner.is.sourceSetRef,sr,owner.fontDefault,sx2,false);
         else
            addLabel(owner.is.targetRef,st,owner.fontDefault,sx2,false);
         addLabel(owner.is.flags,lf,owner.fontDefault,sx3,false);
         addLabel(owner.is.require,r,owner.fontDefault,sx4,false);
      }

      private void renderSourceFile(DocNode node, String s)
      {
         String t = "";
         String pr = "";
         String p = "";
         String lf = "";
         String r = "";
         // A leading icon-only column, then pathRef in bold, path, flags and requirement.
         addLabel(node.icon(),t,owner.fontDefault,icnw,true);
         int ie = 0;
         int i = 0;
         ie = s.indexOf("@");
         pr = s.substring(i,ie);
         i = ie + 1;
         s = s.substring(ie+1);
         ie = s.indexOf("@");
         p = s.substring(0,ie);
         i = ie + 1;
         s = s.substring(ie+1);
         ie = s.indexOf("@");
         lf = s.substring(0,ie);
         i = ie + 1;
         r = s.substring(ie+1);
         addLabel(owner.is.pathRef,pr,owner.fontBold,sx1-icnw,true);
         addLabel(owner.is.locRel,p,owner.fontDefault,sx2,false);
         addLabel(owner.is.flags,lf,owner.fontDefault,sx3,false);
         addLabel(owner.is.require,r,owner.fontDefault,sx4,false);
      }
   }
   /**
    * Editor for data in TargetSetTree
    */
   static class Editor extends DocEditor
   {
      /**
       * Components of the rendered row for the node being edited. The edit methods copy text, font
       * and size from these labels by position, so their indices must match the Renderer's label
       * order.
       */
      private Component [] car;
      /**
       * tf1 to tf5 are reused across edits. Which field each holds depends on the node type, and
       * nodeValue reads them back in the same per-type order.
       */
      JTextField tf1;
      private JTextField tf2,tf3;
      JTextField tf4,tf5;
      /**
       * cb1 is recreated by each edit method with that node type's choices, and nodeValue reads
       * its selected item.
       */
      JComboBox cb1;
      private JComboBox cb2;
      private int cbLim = 0;
      final TargetSetTree owner;

      public Editor(TargetSetTree tst)
      {
         super();
         owner = tst;
         tf1 = new JTextField();
         tf2 = new JTextField();
         tf3 = new JTextField();
         tf4 = new JTextField();
         tf5 = new JTextField();
         // The editor itself listens to keys typed in every text field, and each new combo box is
         // registered the same way.
         tf1.addKeyListener(this);
         tf2.addKeyListener(this);
         tf3.addKeyListener(this);
         tf4.addKeyListener(this);
         tf5.addKeyListener(this);
      }
      protected Component nodeEditor(DocTree tree, DocNode node,
         boolean isSelected, boolean expanded, boolean isLeaf, int row)
      {
         if (!node.isSpecialRender())
            return super.nodeEditor(tree,node,isSelected,expanded,isLeaf,row);

         // The renderer lays out this node first, so car holds exactly the labels the row shows,
         // including optional ones such as a Sources pathRef.
         JComponent jcr = (JComponent)tree.getCellRenderer().
            getTreeCellRendererComponent( tree, node,isSelected, expanded, isLeaf, row, true);
         car = jcr.getComponents();
         // The panel is rebuilt. Labels taken from car are moved into it as captions, while the
         // text fields and combos take the place of the value labels they copy.
         nodePanel.removeAll();
         String s = (String)(node.getUserObject());

         if (node.content() instanceof TargetInc)
            editTargetInc(s);
         else if (node.content() instanceof Target)
            editTarget(s);
         else if (node.content() instanceof TargetRef)
            editTargetRef(s);
         else if (node.content() instanceof TargetDef)
            editTargetDef(s);
         else if (node.content() instanceof TargetPath)
            editTargetPath(s);
         else if (node.content() instanceof Sources)
            editSources(s);
         else if (node.content() instanceof SourceFile)
            editSourceFile(s);
         else
         	return super.nodeEditor(tree,node,isSelected,expanded,isLeaf,row);
         return nodePanel;
      }

   // Methods for extracting modified edit  elements and editing them

      protected Object nodeValue()
      {
         // Rebuilds the '@' string in the same field order insertElement wrote, so the handler's
         // changed() can parse it once the edit is stored.
         if (!curNode.isSpecialRender())
            return super.nodeValue();
         if (curNode.content() instanceof TargetInc) {
            // tf1 is the include file, cb1 the pathRef, tf2 the requirement and tf3 the
            // description.
            return tf1.getText() + "@" +
                   cb1.getSelectedItem() + "@" +
                   tf2.getText() + "@" +
                   tf3.getText();
         }
         else if (curNode.content() instanceof Target) {
            // tf1 is the name, cb1 the autoNamed value, tf2 the requirement and tf3 the
            // description.
            return tf1.getText() + "@" +
                   cb1.getSelectedItem() + "@" +
                   tf2.getText() + "@" +
                   tf3.getText();
         }
         else if (curNode.content() instanceof TargetRef) {
            // cb1 is the chosen target and tf2 the requirement, matching the target@require form.
            return cb1.getSelectedItem() + "@" + tf2.getText();
         }
         else if (curNode.content() instanceof TargetDef) {
            // tf1 is the type, cb1 the tool, tf2 the local flags and tf3 the requirement.
            return tf1.getText() + "@" +
                   cb1.getSelectedItem() + "@" +
                   tf2.getText() + "@" +
                   tf3.getText();
         }
         else if (curNode.content() instanceof TargetPath) {
            // cb1 is the pathRef, tf1 the directory and tf2 the requirement.
            return cb1.getSelectedItem() + "@" +
               tf1.getText() + "@" +
               tf2.getText();
         }
         else if (curNode.content() instanceof Sources) {
            String ss = "";
            // tf4 holds either a target name or a source-set path, and tf5 the pathRef. If
            // dx.named throws for the text, it is written as the sourceSet field and the target
            // field is left empty. For example 'src/a.xml[*]' gives
            // type@pr@src/a.xml[*]@@flags@req, while a known target lib gives
            // type@pr@@lib@flags@req.
            String target = tf4.getText();
            String pr = tf5.getText();
            try {
               owner.dx.named(target);
            }
            catch (Exception e) {
               ss = target;
               target = "";
            }
            return tf1.getText() + "@" + pr + "@" + ss + "@" +
                   target + "@" +
                   tf2.getText() + "@" +
                   tf3.getText();
         }
         else if (curNode.content() instanceof SourceFile) {
            // cb1 is the pathRef, tf1 the file path, tf2 the local flags and tf3 the requirement.
            return cb1.getSelectedItem() + "@" +
               tf1.getText() + "@" +
               tf2.getText() + "@" +
               tf3.getText();
         }
         return super.nodeValue();
      }

      private void editTargetInc(final String s)
      {
         // Build action for selecting new file
         ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               // fetch current selected pathSet
               String ref = (String)cb1.getSelectedItem();
               // With no pathRef chosen, the file dialog starts at the document's own file;
               // otherwise at the pathRef's full path. The chosen path is then made relative to
               // that start location.
               if (ref.length() > 0)
                  ref = owner.execEnv.pathSet.fullPath(ref);
               File loc = (ref.length() > 0) ? new File(ref) : owner.dx.getCurFile();
               File f = EditHandler.selectFile(loc,"TargetSet");
               if (f != null) {
                  String pn = f.getPath();
                  if(loc != null) {
                     pn = EditHandler.relativePath(loc,pn);
                  }
                  tf1.setText(pn);
                  tf1.requestFocusInWindow();
               }
            }
         };
         JLabel jl;
         Dimension pd;
         //----------- text for Include File full path ------------------
         jl = (JLabel)car[1];
         tf1.setText(jl.getText());
         tf1.setFont(jl.getFont());
         pd = jl.getPreferredSize();
         // The text field is narrowed by icnw and tg, so the browse button of width icnw fits into
         // the space the label took.
         pd.width -= tg+owner.icnw;
         tf1.setPreferredSize(pd);
         nodePanel.add(tf1);
         // The browse button shows the locRel icon when the include file text is non-empty, and
         // locAbs when it is empty.
         Icon icn = jl.getText().length() > 0 ?
            owner.is.locRel : owner.is.locAbs;
         //----------- path by File selection dialog ------------------
         JButton jb1 = new JButton(icn);
         jb1.setPreferredSize(new Dimension(owner.icnw,owner.icnw));
         jb1.addActionListener(al);
         nodePanel.add(jb1);
         //----------- pathSet --------------------
         nodePanel.add(car[2]);
         ((JLabel)car[2]).setVisible(true);
         //----------- combo-box for PathRef selection ------------------
         jl = (JLabel)car[3]; //-- pathset ref --
         // An empty entry is appended so that 'no pathRef' can be chosen.
         List l = owner.execEnv.pathSet.getList()[0];
         l.add("");
         cb1 = new JComboBox(l.toArray());
         // Selecting the label's current text keeps the existing value as the default choice.
         cb1.setSelectedItem(jl.getText());
         cb1.addKeyListener(this);
         cb1.setFont(jl.getFont());
         cb1.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(cb1);
         //----------- describeConds --------------------
         nodePanel.add(car[4]);
         ((JLabel)car[4]).setVisible(true);
         //----------- text for Require --------------------
         jl = (JLabel)car[5]; //-- require --
         tf2.setText(jl.getText());
         tf2.setFont(jl.getFont());
         tf2.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf2);
         //----------- describeElements --------------------
         nodePanel.add(car[6]);
         ((JLabel)car[6]).setVisible(true);
         //----------- text for description --------------------
         jl = (JLabel)car[7]; //-- describeElement text --
         tf3.setText(jl.getText());
         tf3.setFont(jl.getFont());
         tf3.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf3);
      }

      private void editTarget(String s)
      {
         JLabel jl;
         Dimension pd;
         //----------- text for Target name ----------------------
         jl = (JLabel)car[1];
         tf1.setText(jl.getText());
         tf1.setFont(jl.getFont());
         pd = jl.getPreferredSize();
         pd.width -= tg;
         tf1.setPreferredSize(pd);
         nodePanel.add(tf1);
         //----------- combo-box for Target AutoNamed id ------------------
         Vector v = new Vector();
         v.add("");
         // ls[0] holds values and ls[1] condition ids, read in step. Only values whose id equals
         // 'AutoNamed' are offered, after an empty choice.
         Vector [] ls = owner.execEnv.optionSet.getCondValueList();
         ListIterator values = ls[0].listIterator();
         ListIterator lcLst = ls[1].listIterator();
         while(lcLst.hasNext()) {
            String value = (String)values.next();
            Object id = lcLst.next();
            if (id.equals("AutoNamed"))
               v.add(value);
         }
         //----------- describeConds ----------------------
         nodePanel.add(car[2]);
         ((JLabel)car[2]).setVisible(true);
         jl = (JLabel)car[3];
         cb1 = new JComboBox(v.toArray());
         cb1.setSelectedItem(jl.getText());
         cb1.addKeyListener(this);
         cb1.setFont(jl.getFont());
         cb1.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(cb1);
         //----------- text for Require --------------------
         nodePanel.add(car[4]);
         ((JLabel)car[4]).setVisible(true);
         jl = (JLabel)car[5]; 
         tf2.setText(jl.getText());
         tf2.setFont(jl.getFont());
         tf2.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf2);
         //----------- describeElements --------------------
         nodePanel.add(car[6]);
         ((JLabel)car[6]).setVisible(true);
         //----------- text for description --------------------
         jl = (JLabel)car[7]; //-- target text --
         tf3.setText(jl.getText());
         tf3.setFont(jl.getFont());
         tf3.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf3);
      }

      private void editTargetRef(String s)
      {
         JLabel jl;
         Dimension pd;
         //----------- combo-box for target selection ------------
         jl = (JLabel)car[1];
         // Offers every name from dx.listAll(), the same choices newTargetRef shows.
         cb1 = new JComboBox(owner.dx.listAll().toArray());
         cb1.setSelectedItem(jl.getText());
         cb1.addKeyListener(this);
         cb1.setFont(jl.getFont());
         pd = jl.getPreferredSize();
         pd.width -= tg;
         cb1.setPreferredSize(pd);
         nodePanel.add(cb1);
         //----------- describeElement --------------------
         jl = (JLabel)car[2]; //-- describeElement --
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for Require --------------------
         jl = (JLabel)car[3]; //-- require --
         tf2.setText(jl.getText());
         tf2.setFont(jl.getFont());
         tf2.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf2);
      }

      private void editTargetDef(String s)
      {
         JLabel jl;
         Dimension pd;
         //----------- describeElements --------------------
         jl = (JLabel)car[2];
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for Type --------------------
         jl = (JLabel)car[3]; //-- type text --
         jl.setVisible(true);
         tf1.setText(jl.getText());
         tf1.setFont(jl.getFont());
         pd = jl.getPreferredSize();
         pd.width -= tg;
         tf1.setPreferredSize(pd);
         nodePanel.add(tf1);
         //----------- describeElements --------------------
         jl = (JLabel)car[4];
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- combo-box for Tool --------------------
         jl = (JLabel)car[5]; // tool text
         // The tool choices are the tool set's names plus an empty entry.
         List lst = owner.execEnv.toolSet.getToolNames();
         lst.add("");
         cb1 = new JComboBox(lst.toArray());
         cb1.setSelectedItem(jl.getText());
         cb1.addKeyListener(this);
         cb1.setFont(jl.getFont());
         cb1.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(cb1);
         //----------- describeElement flags --------------------
         jl = (JLabel)car[6];
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for LocalFlags --------------------
         jl = (JLabel)car[7]; 
         tf2.setText(jl.getText());
         tf2.setFont(jl.getFont());
         tf2.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf2);
         //----------- describeElement requires --------------------
         jl = (JLabel)car[8]; 
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for Require --------------------
         jl = (JLabel)car[9];
         tf3.setText(jl.getText());
         tf3.setFont(jl.getFont());
         tf3.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf3);
      }

      private void editTargetPath(String s)
      {
         // Build action for selecting new directory
         ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               // fetch current selected pathSet
               String ref = (String)cb1.getSelectedItem();
               if (ref.length() > 0)
                  ref = owner.execEnv.pathSet.fullPath(ref);
               // With no pathRef, the directory dialog starts at execEnv.makefileLoc. The chosen
               // directory is made relative to the start location whenever that is not null.
               File loc = (ref.length() > 0) ? new File(ref) :
                  owner.userEnv.execEnv.makefileLoc;
               // get the target directory, relative to the pathSet ref
               File f = EditHandler.selectDir(loc,"target");
               if (f != null) {
                  String pn = f.getPath();
                  if(loc != null) {
                     pn = EditHandler.relativePath(loc,pn);
                  }
                  tf1.setText(pn);
                  tf1.requestFocusInWindow();
               }
            }
         };
         JLabel jl;
         Dimension pd;
         //----------- combo-box for PathSet selection ------------
         jl = (JLabel)car[1];
         // The same pathRef choices as for includes, with an empty entry appended.
         List l = owner.execEnv.pathSet.getList()[0];
         l.add("");
         cb1 = new JComboBox(l.toArray());
         cb1.setSelectedItem(jl.getText());
         cb1.addKeyListener(this);
         cb1.setFont(jl.getFont());
         pd = jl.getPreferredSize();
         pd.width -= tg;
         cb1.setPreferredSize(pd);
         nodePanel.add(cb1);
         Icon icn = jl.getText().length() > 0 ?
            owner.is.locRel : owner.is.locAbs;
         //----------- path by File selection dialog ------------------
         JButton jb1 = new JButton(icn);
         jb1.setPreferredSize(new Dimension(owner.icnw,owner.icnw));
         jb1.addActionListener(al);
         nodePanel.add(jb1);
         //----------- text for directory --------------------
         jl = (JLabel)car[3];
         // car[3] is the path text. car[2], the path icon label, is not placed; the browse button
         // takes its spot instead.
         tf1.setText(jl.getText());
         tf1.setFont(jl.getFont());
         tf1.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf1);
         //----------- describeElements --------------------
         jl = (JLabel)car[4]; // -- describeElements
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for Require --------------------
         jl = (JLabel)car[5]; //-- Require --
         tf2.setText(jl.getText());
         tf2.setFont(jl.getFont());
         tf2.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf2);
      }

      private void editSources(String s)
      {
         // jb1 is final so the listener can use it as the dialog's anchor. The dialog writes its
         // result into tf5 (pathRef) and tf4 (sourceSet or target).
         final JButton jb1 = new JButton();
         // Build action for editing sources
         ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               // s is the node's encoded string from when editing began; the dialog reads the
               // current sourceSet and target from it.
               showSourcesDialog(jb1,s,tf5,tf4);
            }
         };
         JLabel jl;
         Dimension pd;
         //----------- describeElements --------------------
         jl = (JLabel)car[2];
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for type --------------------
         jl = (JLabel)car[3]; //-- type text --
         tf1.setText(jl.getText());
         tf1.setFont(jl.getFont());
         pd = jl.getPreferredSize();
         pd.width -= tg;
         tf1.setPreferredSize(pd);
         nodePanel.add(tf1);
         int off = 0; // offset when a pathRef label pair is shown
         //----------- text for pathRef --------------------
         String pr = "";
         // The renderer adds a pathRef label pair only for a non-empty pathRef, giving 12
         // components instead of 10. off shifts every later index by 2 in that case.
         if (car.length > 10) {
            jl = (JLabel)car[4]; //-- pathRef --
            jl.setVisible(true);
            nodePanel.add(jl);
            jl = (JLabel)car[5]; //-- pathRef text --
            pr = jl.getText();
            tf5.setText(pr);
            tf5.setFont(jl.getFont());
            tf5.setPreferredSize(jl.getPreferredSize());
            nodePanel.add(tf5);
            off = 2;
         }
         else
            tf5.setText("");
         // The button takes the icon of the sourceSet/target column, so it shows which of the two
         // is set.
         jb1.setIcon(((JLabel)car[off+4]).getIcon());
         jb1.setToolTipText("specify sources attributes");
         jb1.setPreferredSize(new Dimension(owner.icnw,owner.icnw));
         jb1.addActionListener(al);
         nodePanel.add(jb1);
         //----------- text for SourceSet/Target  --------------------
         jl = (JLabel)car[off+5]; //-- define sources by target
         tf4.setText(jl.getText());
         tf4.setFont(jl.getFont());
         tf4.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf4);
         //----------- describeElements --------------------
         jl = (JLabel)car[off+6]; //-- describeElements
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for localflag --------------------
         jl = (JLabel)car[off+7]; //-- local flags --
         tf2.setText(jl.getText());
         tf2.setFont(jl.getFont());
         tf2.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf2);
         //----------- describeElements --------------------
         jl = (JLabel)car[off+8]; //-- describeElements
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for Require --------------------
         jl = (JLabel)car[off+9]; //-- Require --
         tf3.setText(jl.getText());
         tf3.setFont(jl.getFont());
         tf3.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf3);
      }

      private void editSourceFile(String s)
      {
         // Build action for selecting new file
         ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               // fetch current selected pathSet
               String ref = (String)cb1.getSelectedItem();
               // The start directory comes from pathSet.getPath here. With no pathRef, or a null
               // result, loc stays null and the chosen path is kept as returned.
               if (ref.length() > 0)
                  ref = owner.execEnv.pathSet.getPath(ref);
               File loc = (ref != null && ref.length() > 0) ?
                  new File(ref) : null;
               // get the source file path, relative to the pathSet ref
               File f = EditHandler.selectFile(loc,"source");
               if (f != null) {
                  String pn = f.getPath();
                  if(loc != null) {
                     pn = EditHandler.relativePath(loc,pn);
                  }
                  tf1.setText(pn);
                  tf1.requestFocusInWindow();
               }
            }
         };
         JLabel jl;
         Dimension pd;
         //----------- describeElements --------------------
         jl = (JLabel)car[2]; //-- describeElements
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- combo-box for PathSet selection ------------
         jl = (JLabel)car[3];
         // The same pathRef choices, with an empty entry appended.
         List l = owner.execEnv.pathSet.getList()[0];
         l.add("");
         cb1 = new JComboBox(l.toArray());
         cb1.setSelectedItem(jl.getText());
         cb1.addKeyListener(this);
         cb1.setFont(jl.getFont());
         pd = jl.getPreferredSize();
         pd.width -= tg;
         cb1.setPreferredSize(pd);
         nodePanel.add(cb1);
         //----------- path by File selection dialog ------------------
         Icon icn = jl.getText().length() > 0 ?
            owner.is.locRel : owner.is.locAbs;
         JButton jb1 = new JButton(icn);
         jb1.setPreferredSize(new Dimension(owner.icnw,owner.icnw));
         jb1.addActionListener(al);
         nodePanel.add(jb1);
         //----------- text for Directory/File  --------------------
         jl = (JLabel)car[5]; //-- file text --
         // car[5] is the file text. car[4], its icon label, is replaced by the browse button.
         tf1.setText(jl.getText());
         tf1.setFont(jl.getFont());
         tf1.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf1);
         //----------- describeElements --------------------
         jl = (JLabel)car[6]; //-- describeElements
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for localflag --------------------
         jl = (JLabel)car[7]; //-- local flags --
         tf2.setText(jl.getText());
         tf2.setFont(jl.getFont());
         tf2.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf2);
         //----------- describeElements --------------------
         jl = (JLabel)car[8]; //-- describeElements
         jl.setVisible(true);
         nodePanel.add(jl);
         //----------- text for Require --------------------
         jl = (JLabel)car[9]; //-- Require --
         tf3.setText(jl.getText());
         tf3.setFont(jl.getFont());
         tf3.setPreferredSize(jl.getPreferredSize());
         nodePanel.add(tf3);
      }

      final JDialog showSourcesDialog(JComponent jp, String sdef,
         JTextField tfp, JTextField tfs)
      {
         String  srcTarget, srcSourceSet;
         srcTarget = srcSourceSet = "";
         // Reads the current sourceSet and target from the six-field string. For
         // 'c@@src/a.xml@@-O@', group 2 is 'src/a.xml' and group 3 is empty. Without a match, both
         // stay empty.
         Matcher ms = TargetSetTree.patSources.matcher(sdef);
         if (ms.find()) {
            srcSourceSet = ms.group(2);
            srcTarget = ms.group(3);
         }
         // The dialog is modal, so show() at the end blocks until OK or Cancel disposes it.
         final JDialog dialog = new JDialog(owner.userEnv,
            "Specify Source", true);
         final Container mdeCont = dialog.getContentPane(); // modal dialog's content pane

         // Only names ending in '.xml' count as simple source sets. The suffix is cut off for
         // display and added back by checkFile.
         FilenameFilter fn = new FilenameFilter() {public boolean accept(File dir, String name) {
            return name.endsWith(".xml") ? true : false;
         }};

         // first row of panel, sources selection
         final JPanel selPnl = new JPanel();
         final JPanel optPnl = new JPanel(new BorderLayout());
         selPnl.setBorder(new TitledBorder("Sources type"));
         ButtonGroup grp = new ButtonGroup();
         final JRadioButton rbSourceSet = new JRadioButton("SourceSet");
         final JRadioButton rbTarget = new JRadioButton("Target");
         final JRadioButton rbNone = new JRadioButton("None");
         rbSourceSet.setActionCommand("SourceSet");
         rbTarget.setActionCommand("Target");
         rbNone.setActionCommand("None");
         grp.add(rbNone);
         grp.add(rbTarget);
         grp.add(rbSourceSet);
         selPnl.add(rbNone);
         selPnl.add(rbTarget);
         selPnl.add(rbSourceSet);
         mdeCont.add(selPnl,"North");

         // post-selection list
         optPnl.setBorder(new TitledBorder("Sources attributes"));
         // target selector
         final JPanel choicePnl = new JPanel();
         // The Targets combo offers every name from dx.listAll(), the same choices as
         // newTargetRef.
         final JComboBox cbTg = new JComboBox((Vector)owner.dx.listAll());
         JPanel tgtPnl = new JPanel();
         tgtPnl.setBorder(new TitledBorder("Targets"));
         tgtPnl.add(cbTg);
         // PathRef chooser
         final JComboBox cbPr = new JComboBox(
            owner.execEnv.pathSet.getList()[0]);
         // The pathRef combo starts on the editor's current pathRef text.
         cbPr.setSelectedItem(tfp.getText());
         cbPr.setActionCommand("pathRefSelected");
         // PathRef panel
         JPanel prfPnl = new JPanel();
         prfPnl.setBorder(new TitledBorder("PathRefs"));
         prfPnl.add(cbPr);
         // List of simple sourceSets in Project ssDir
         String [] sFileNames = owner.execEnv.getSourceSetDir().list(fn);
         Vector sl = new Vector();
         for(int i=0;i<sFileNames.length;i++)
            sl.add(sFileNames[i].substring(0,sFileNames[i].lastIndexOf(".xml")));
         // An empty choice is appended last, meaning that no simple source set is chosen and the
         // path field is used instead.
         final JComboBox cbSs = new JComboBox(sl);
         cbSs.addItem("");
         cbSs.setActionCommand("simpleSelected");
         final JPanel ssPnl = new JPanel();
         ssPnl.setBorder(new TitledBorder("simple SourceSets"));
         ssPnl.add(cbSs);
         // add all sourceSet selectors
         choicePnl.add(tgtPnl);
         choicePnl.add(prfPnl);
         choicePnl.add(ssPnl);

         // Panel for all sourceSet path maintenance
         final JPanel pathPnl = new JPanel();
         final JTextField tfil = new JTextField("",20);
         tfil.setActionCommand("pathChanged");
         JPanel pDir = new JPanel(); // path details
         pDir.setBorder(new TitledBorder("SourceSet Path"));
         pDir.add(tfil);
         final JComboBox cbm = new JComboBox();
         Dimension cbd = cbm.getPreferredSize();
         // The member combo gets a fixed width of 100 because it starts empty and is filled later
         // by checkFile.
         cbd.width = 100;
         cbm.setPreferredSize(cbd);
         JPanel pMbr = new JPanel();
         pMbr.setBorder(new TitledBorder("SourceSet Member"));
         pMbr.add(cbm);
         final JButton btnSel = new JButton("Select");
         btnSel.setActionCommand("Select");
         pathPnl.add(pDir);
         pathPnl.add(pMbr);
         pathPnl.add(btnSel);

         // join to lower section
         optPnl.add(choicePnl,"North");
         optPnl.add(pathPnl,"South");
         mdeCont.add(optPnl, "Center");

         // add ok/cancel buttons
         JPanel btnPnl = new JPanel();
         final JButton cB = new JButton("Cancel");
         final JButton oB = new JButton("OK");
         cB.setActionCommand("cancel");
         oB.setActionCommand("ok");
         btnPnl.add(cB);
         btnPnl.add(oB);
         mdeCont.add(btnPnl,"South");

         // action listener's for source selection & ok/cancel buttons
         ActionListener al = new ActionListener() {
            // Setting selections on the combos inside this handler fires the same listener again,
            // and inAction makes those nested events return at once. members keeps the member
            // count of the last source set read.
            private boolean inAction = false; // disarm reentrant
            private int members = 0;
            public void actionPerformed(ActionEvent e)
            {
               if (inAction) return;
               inAction = true;
               if ("SourceSet".equals(e.getActionCommand())) {
                  // The flags control, in order: target combo, pathRef combo, simple-set combo,
                  // path field, member combo and Select button. 1 enables, 0 disables and -1
                  // leaves a control unchanged. checkFile is then seeded from the editor's current
                  // pathRef and sourceSet text.
                  enable(0,1,1,1,0,1);
                  checkFile(tfp.getText(),tfs.getText());
               }
               else if ("Target".equals(e.getActionCommand())) {
                  enable(1,0,0,0,0,0);
                  cbTg.setSelectedItem(tfs.getText());
               }
               else if ("None".equals(e.getActionCommand())) {
                  enable(0,0,0,0,0,0);
               }
               else if ("simpleSelected".equals(e.getActionCommand())) {
                  // Clearing the simple choice returns to path mode, using the pathRef and the
                  // typed path. Choosing a simple set checks it by name with no pathRef, and
                  // disables pathRef, path and Select.
                  if ("".equals(cbSs.getSelectedItem())) {
                     checkFile((String)cbPr.getSelectedItem(),tfil.getText());
                     enable(0,1,1,1,members,1);
                  }
                  else {
                     checkFile("",(String)cbSs.getSelectedItem());
                     enable(0,0,1,0,members,0);
                  }
               }
               else if ("pathRefSelected".equals(e.getActionCommand())) {
                  // An empty pathRef is passed as "" so that checkFile takes its no-pathRef
                  // branch.
                  if ("".equals(cbPr.getSelectedItem())) {
                     checkFile("",tfil.getText());
                  }
                  else
                     checkFile((String)cbPr.getSelectedItem(),tfil.getText());
               }
               else if ("pathChanged".equals(e.getActionCommand())) {
                  checkFile((String)cbPr.getSelectedItem(),tfil.getText());
               }
               else if ("Select".equals(e.getActionCommand())) {
                  // The file dialog starts at the pathRef's full path if one is chosen. Otherwise
                  // it starts at the typed path's parent when that is absolute, and else at the
                  // document's folder. With a pathRef the result is stored relative to it; without
                  // one, the full path is kept.
                  String pathRef = (String)cbPr.getSelectedItem();
                  File sub = new File(tfil.getText());
                  File rdir = sub.getParentFile();
                  if (rdir == null || !rdir.isAbsolute()) {
                     rdir = owner.dx.getCurFile().getParentFile();
                  }
                  if (!Globals.isEmpty(pathRef)) {
                     rdir = new File(owner.execEnv.pathSet.fullPath(pathRef));
                  }
                  File f = EditHandler.selectFile(rdir,"SourceSet");
                  if (f != null) {
                     if (Globals.isEmpty(pathRef))
                        tfil.setText(f.getPath());
                     else {
                        String s = EditHandler.relativePath(rdir,f.getPath());
                        tfil.setText(s);
                     }
                  }
               }
               else if ("cancel".equals(e.getActionCommand()))
                  dialog.dispose();
               else if ("ok".equals(e.getActionCommand())) {
                  // Writes the choice back into the editor fields. None clears both. Target puts
                  // the chosen target in tfs and clears tfp. SourceSet puts the simple name or
                  // typed path plus the member suffix, such as 'src/a.xml' + '[lib]', into tfs and
                  // the pathRef into tfp.
                  if (rbNone.isSelected()) {
                     tfs.setText("");
                     tfp.setText("");
                  }
                  else if (rbTarget.isSelected()) {
                     tfs.setText(((String)cbTg.getSelectedItem()));
                     tfp.setText("");
                  }
                  else if (rbSourceSet.isSelected()) {
                     String path = (String)cbSs.getSelectedItem();
                     if ("".equals(path)) {
                        path = tfil.getText();
                     }
                     tfs.setText(path +
                        cbm.getSelectedItem());
                     tfp.setText((String)cbPr.getSelectedItem());
                  }
                  dialog.dispose();
               }
               // The guard is released after every handled event, cancel and ok included.
               inAction = false;
            }

            // check file and adjust selection criteria
            public String checkFile(String pathRef, String path)
            {
               // A trailing '[member]' is split off: 'src/a.xml[lib]' gives ssName 'src/a.xml' and
               // ssMember '[lib]'. The member combo is emptied first and refilled only when a file
               // is found.
               String ssName = path;
               String ssMember = "";
               String fp = "";
               Matcher mm = TargetSetTree.patSsMember.matcher(ssName);
               cbm.removeAllItems();
               if (mm.find()) {
                  ssName = mm.group(1) + mm.group(3);
                  ssMember = mm.group(2);
               }
               File chkFile;
               // first check is to select from simple sourceSet
               if (Globals.isEmpty(pathRef)) {
                  enable(-1,-1,1,-1,-1,-1);
                  cbPr.setSelectedItem("");
                  fp = ssName;
                  chkFile = new File(fp);
                  if (chkFile.isAbsolute()) {
                     // full path selects no simple sourceSet
                     cbSs.setSelectedItem("");
                     tfil.setText(chkFile.getPath());
                  }
                  else {
                     //check path 
                     chkFile = new File(owner.dx.getCurFile().
                        getParent(),ssName);
                     if (chkFile.exists()) {
                        cbSs.setSelectedItem("");
                        tfil.setText(ssName);
                        enable(0,1,1,1,0,1);
                     }
                     else {
                        // check simple sourceSet name
                        chkFile = new File(owner.execEnv.getSourceSetDir(),
                           ssName + ".xml");
                        if (chkFile.exists()) {
                           cbSs.setSelectedItem(ssName);
                           tfil.setText(ssName);
                           enable(0,0,1,0,0,0);
                        }
                     }
                  }
               }
               // or is to try against development sourceSet
               else {
                  // With a pathRef, the path is resolved through pathSet.fullPath(pathRef, ssName)
                  // and selected only if it exists.
                  cbPr.setSelectedItem(pathRef);
                  fp = owner.execEnv.pathSet.fullPath(pathRef,ssName);
                  chkFile = new File(fp);
                  if (chkFile.exists()) {
                     cbSs.setSelectedItem("");
                     tfil.setText(ssName);
                     enable(0,1,0,1,0,1);
                  }
               }
               // Only an existing regular file enables OK. Its members are read by opening the
               // path with a '[*]' suffix through SourceSetExt.read.
               if (chkFile.exists() && chkFile.isFile()) {
                  File smf = new File(chkFile.getPath() + "[*]");
                  SourceSetExt ss = null;
                  try {
                     ss = SourceSetExt.read(owner.execEnv,smf);
                  }
                  catch (DorsaTra be) {
                     // A read error is handled by the exception itself. The method then returns
                     // ssName, leaving OK and the control states as they were.
                     be.handle();
                     return ssName;
                  }
                  Vector msl = ss.members();
                  // With members, the list is '[*]' followed by '[name]' for each member, and the
                  // member parsed from the path is reselected. Without members, a single empty
                  // entry keeps the OK result free of a suffix.
                  int i = members = msl.size();
                  if (i > 0) {
                     cbm.addItem("[*]");
                     ListIterator mslc = msl.listIterator();
                     while(mslc.hasNext()) {
                        ss = (SourceSetExt)mslc.next();
                        String mn = ss.getName();
                        cbm.addItem("[" + mn + "]");
                     }
                     cbm.setSelectedItem(ssMember);
                  }
                  else
                     cbm.addItem("");
                  oB.setEnabled(true);
               }
               else {
                  oB.setEnabled(false);
               }
               // member selection only when the SourceSet has members
               enable(-1,-1,-1,-1,members,-1);
               return ssName;
            }

            // Negative arguments leave a control unchanged, so callers such as checkFile can
            // adjust single controls without restating the others.
            private void enable(int tg, int pr, int ls, int ss, int mm, int ms)
            {
               if (tg >= 0) cbTg.setEnabled(tg > 0);
               if (pr >= 0) cbPr.setEnabled(pr > 0);
               if (ls >= 0) cbSs.setEnabled(ls > 0);
               if (ss >= 0) tfil.setEnabled(ss > 0);
               if (mm >= 0) cbm.setEnabled(mm > 0);
               if (ms >= 0) btnSel.setEnabled(ms > 0);
            }
         };

         // detect type of sources & enable respective components
         if (!Globals.isEmpty(srcTarget)) {
            // Target wins when both a target and a sourceSet are set. The initial mode is applied
            // by calling the listener directly, before it is registered on any control.
            rbTarget.setSelected(true);
            al.actionPerformed(new ActionEvent(rbTarget,
               0,"Target"));
         }
         else if (!Globals.isEmpty(srcSourceSet)) {
            rbSourceSet.setSelected(true);
            al.actionPerformed(new ActionEvent(rbSourceSet,
               0,"SourceSet"));
         }
         else {
            rbNone.setSelected(true);
            al.actionPerformed(new ActionEvent(rbNone,
               0,"None"));
         }
         // Listeners are attached only after the initial state is set up, so that setup does not
         // fire them.
         rbSourceSet.addActionListener(al);
         rbTarget.addActionListener(al);
         rbNone.addActionListener(al);
         cbPr.addActionListener(al);
         cbSs.addActionListener(al);
         tfil.addActionListener(al);
         btnSel.addActionListener(al);
         cB.addActionListener(al);
         oB.addActionListener(al);

         // show the modal dialog
         dialog.pack();
         // The dialog is centered over the editor's button.
         dialog.setLocationRelativeTo(jp);
         // show() on this modal dialog returns only after dispose, so the returned dialog is
         // already closed.
         dialog.show();
         // modal dialog is waiting here until ok/cancel
         return dialog;
      }
   }
}
