/*
 * Edits a target set in one tab of the main tab pane. A tree of the set sits in a scroll pane
 * inside pnlTree, and a vertical toolbar of shared UserEnv actions sits on the east side. When the
 * tab is selected, stateChanged points the shared Save and Save As actions at this panel, rebuilds
 * Edit menu index 1 and starts listening to bsbNotification. actionPerformed then writes
 * execEnv.targetSet to disk. A "TargetSetToolBar" property change swaps the toolbar and menu
 * between target actions and option-definition actions.
 */
package elviTra;

import dalneVik.OptionDefTree;
import dalneVik.TargetSetTree;

import dranoRo.TargetSetPnl;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  TargetSetEdit captures interactions in a tab folder
 *  that contains the editor for Target Set descriptions.
 */
public class TargetSetEdit extends TargetSetPnl
                           implements ChangeListener,
                                      ActionListener,
                                      ComponentListener,
                                      PropertyChangeListener
{
private JToolBar        tb;
private UserEnv         userEnv;
private ExecEnv         execEnv;
private TargetSetTree   tree;
/**
 * True while the toolbar and Edit menu hold the OptionDefTree actions; only propertyChange sets
 * it, and stateChanged reads it to rebuild the matching menu on later tab switches.
 */
private boolean         inOptions=false;
/**
 * Unsaved-change flag; isDirty(boolean) changes it and it decides whether Save is enabled when the
 * tab is selected.
 */
private boolean         dirty=false;

/**
 * Leaves userEnv, tree and tb null, so the other methods need the UserEnv constructor.
 */
public TargetSetEdit(){
}
/**
 *  Creates a new <code>TargetSetEdit</code> instance.
 */
public TargetSetEdit(UserEnv userEnv)
{
super();
this.userEnv=userEnv;
execEnv=this.userEnv.execEnv;
tree=new TargetSetTree(this.userEnv);
tree.expandRow(0);
tree.setEditable(false);
JScrollPane pane=new JScrollPane(tree);
pnlTree.add(pane);
// The viewport's resize events reach componentResized, which passes the visible width to the tree.
pane.getViewport().addComponentListener(this);
// Must run after userEnv is set, because populate reads its actions.
setComponents();
}

/**
 * Setter that returns the old value. Save is shared by all tabs, so it is enabled only when this
 * tab is the selected one. checkDirty runs on every call.
 */
public boolean isDirty(boolean dirty){
boolean previousDirty=this.dirty;
this.dirty=dirty;
if(userEnv.tbpMain.getSelectedComponent()==this)
  userEnv.actSave.setEnabled(dirty);
userEnv.checkDirty();
return previousDirty;
}
public boolean isDirty(){
return dirty;
}

public void saveCur(){

// Save always writes to the set's current file, using its absolute path.
File f=execEnv.targetSet.getCurFile().getAbsoluteFile();

execEnv.targetSet.write(f);
isDirty(false);

}
private void setComponents()
{
tb=new JToolBar("Target Set Edit");
tb.putClientProperty("JToolBar.isRollover",Boolean.TRUE);

// Adds the same actions, in the same order, as setEditMenu, so the toolbar and menu match.
populate(tb);

tb.setOrientation(SwingConstants.VERTICAL);
add(tb,BorderLayout.EAST);
}
private void populate(JToolBar tb){
tb.add(userEnv.actEdtText).setToolTipText("Edit Text");
tb.addSeparator();
tb.add(userEnv.actTargetIncNew).setToolTipText("New Target Include");
tb.add(userEnv.actTargetNew).setToolTipText("New Target");

tb.add(userEnv.actOptionDefNew).setToolTipText("New Option Group");
tb.add(userEnv.actTargetRefNew).setToolTipText("New Target Include");

tb.add(userEnv.actTargetDefNew).setToolTipText("New Target Definition");

tb.add(userEnv.actLocNew).setToolTipText("New Location Definition");

tb.add(userEnv.actTargetSourcesNew).setToolTipText("New Target Sources");
tb.add(userEnv.actSourceFilesNew).setToolTipText("New Sourcefile");

tb.addSeparator();
tb.add(userEnv.actDelete).setToolTipText("Delete Element");

tb.addSeparator();
tb.add(userEnv.actGenMake).setToolTipText("Generate Makefile");
}
private void setEditMenu(JMenu editMenu){

// Clearing the menu first keeps repeated tab switches from adding the same items twice.
editMenu.removeAll();
editMenu.add(new JMenuItem(userEnv.actEdtText));
editMenu.addSeparator();
editMenu.add(new JMenuItem(userEnv.actTargetIncNew));
editMenu.add(new JMenuItem(userEnv.actTargetNew));

editMenu.add(new JMenuItem(userEnv.actOptionDefNew));
editMenu.add(new JMenuItem(userEnv.actTargetRefNew));

editMenu.add(new JMenuItem(userEnv.actTargetDefNew));

editMenu.add(new JMenuItem(userEnv.actLocNew));

editMenu.add(new JMenuItem(userEnv.actTargetSourcesNew));
editMenu.add(new JMenuItem(userEnv.actSourceFilesNew));

editMenu.addSeparator();
editMenu.add(new JMenuItem(userEnv.actDelete));

editMenu.addSeparator();
editMenu.add(new JMenuItem(userEnv.actGenMake));
}

/**
  * <code>stateChanged</code> sets toolbar visibility based on
  * current tab state.
  *
  * @param ce a <code>ChangeEvent</code> value.
  */
public void stateChanged(ChangeEvent ce)
{
// The parent is read first because both branches need it.
Component p=tb.getParent();
if(userEnv.tbpMain.getSelectedComponent()==this){
  // The listener is registered only while the tab is selected and removed in the else branch, so
  // only the visible editor reacts to toolbar swaps.
  userEnv.bsbNotification.addPropertyChangeListener(this);
  userEnv.disableTabActions();
  userEnv.actSave.setEnabled(dirty);
  // The BSB_HANDLER value records this panel on the shared action.
  userEnv.actSave.putValue("BSB_HANDLER",this);
  userEnv.actSaveAs.setEnabled(true);
  userEnv.actSaveAs.putValue("BSB_HANDLER",this);

  tree.setGlobalActions(userEnv);
  userEnv.disableNodeActions();

  if(!inOptions)setEditMenu(userEnv.mbMain.getMenu(1));
  else OptionDefTree.setEditMenu(userEnv.mbMain.getMenu(1),userEnv);

  tree.checkNodeSelection();

  // If the toolbar is no longer inside this panel, its third ancestor above that parent is shown
  // here and hidden on deselection.
  if(p!=this){p.getParent().getParent().getParent().setVisible(true);}
}else{
  userEnv.bsbNotification.removePropertyChangeListener(this);

  if(p!=this){p.getParent().getParent().getParent().setVisible(false);}
}

}
public void actionPerformed(ActionEvent e){
if(e.getSource().equals(userEnv.actSaveAs)){
  File curFile=execEnv.targetSet.getCurFile();
  // A null result means no file was chosen, so nothing is written.
  File f=EditHandler.saveFile(curFile,"TargetSet");
  if(f==null)return;
  execEnv.targetSet.write(f);
  // Dirty is cleared only when the chosen file is the current one. For example, after Save As to a
  // different file the current file is still out of date, so the flag stays set.
  if(f.getAbsoluteFile().equals(curFile.getAbsoluteFile())){
    isDirty(false);
  }
  return;
}
if(e.getSource().equals(userEnv.actSave)){
  saveCur();
  return;
}
}
public void componentHidden(ComponentEvent ce){
}
public void componentShown(ComponentEvent ce){
}
public void componentMoved(ComponentEvent ce){
}
public void componentResized(ComponentEvent ce){
Component c=ce.getComponent();

tree.setViewWidth(c.getWidth());
}
 public void propertyChange(PropertyChangeEvent evt){
if(evt.getPropertyName().equals("TargetSetToolBar")){
  String tool=(String)evt.getNewValue();
  // The old buttons are cleared; the layout and redraw run once this event is done, after the new
  // set is added.
  tb.removeAll();
  tb.revalidate();
  tb.repaint();
  // Any value other than OPTION or TARGET leaves the toolbar empty and inOptions unchanged.
  if(tool.equals("OPTION")){
    inOptions=true;
    OptionDefTree.populate(tb,userEnv);
    OptionDefTree.setEditMenu(userEnv.mbMain.getMenu(1),userEnv);

  }else
  if(tool.equals("TARGET")){
    inOptions=false;
    populate(tb);
    setEditMenu(userEnv.mbMain.getMenu(1));
  }

}
}
}
