/*
 * Edits a tool set in one tab of the main tab pane, in the same way as the target set editor but
 * with a fixed toolbar. The constructor puts a ToolSetTree in a scroll pane inside pnlTree and a
 * vertical toolbar of shared UserEnv actions on the east side. Selecting the tab points the shared
 * Save and Save As actions at this panel and rebuilds Edit menu index 1. Saving writes
 * execEnv.toolSet and clears the dirty flag.
 */
package elviTra;

import dalneVik.ToolSetTree;

import dranoRo.ToolSetPnl;

import telmeZo.ExecEnv;
import telmeZo.UserEnv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  ToolSetEdit captures interactions in a tab folder
 *  that contains the editor for Tool Set descriptions.
 */
public class ToolSetEdit extends ToolSetPnl
                         implements ChangeListener,
                                    ActionListener,
                                    ComponentListener 
{
private JToolBar        tb;
private UserEnv         userEnv;
private ExecEnv         execEnv;
private ToolSetTree     tree;
/**
 * Unsaved-change flag; stateChanged uses it to decide whether the shared Save action is enabled.
 */
private boolean         dirty=false;

public ToolSetEdit(){
}
/**
 *  Creates a new <code>ToolSetEdit</code> instance.
 */
public ToolSetEdit(UserEnv userEnv)
{
super();
this.userEnv=userEnv;
execEnv=this.userEnv.execEnv;
tree=new ToolSetTree(this.userEnv);
tree.expandRow(0);
tree.setEditable(false);
JScrollPane pane=new JScrollPane(tree);
pnlTree.add(pane);
// The viewport's size changes go to componentResized, which gives the visible width to the tree.
pane.getViewport().addComponentListener(this);
// Must run after userEnv is set, because populate reads its actions.
setComponents();
}

/**
 * Sets the flag and returns its old value. Save is updated only while this tab is selected,
 * because other tabs share the action.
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

// Always writes to the current file's absolute path and then marks the set clean.
File f=execEnv.toolSet.getCurFile().getAbsoluteFile();

execEnv.toolSet.write(f);
isDirty(false);

}
private void setComponents()
{
tb=new JToolBar("Tool Set Edit");
tb.putClientProperty("JToolBar.isRollover",Boolean.TRUE);

populate(tb);

tb.setOrientation(SwingConstants.VERTICAL);
add(tb,BorderLayout.EAST);
}
/**
 * Lists the same actions, in the same order, as setEditMenu.
 */
private void populate(JToolBar tb){
tb.add(userEnv.actEdtText).setToolTipText("Edit Text");
tb.addSeparator();
tb.add(userEnv.actPreamblesNew).setToolTipText("New Preamble Set");
tb.add(userEnv.actPreambleNew).setToolTipText("New Preamble");
tb.add(userEnv.actToolNew).setToolTipText("New Tool");
tb.add(userEnv.actCommandNew).setToolTipText("New Command");
tb.add(userEnv.actSupportsNew).setToolTipText("New Support option");
tb.add(userEnv.actArgsNew).setToolTipText("New Command Arguments");
tb.add(userEnv.actCmdModNew).setToolTipText("Add Command Modifier");
tb.add(userEnv.actFlagNew).setToolTipText("New Exec Flags");
tb.addSeparator();
tb.add(userEnv.actDelete).setToolTipText("Delete Element");
}
private void setEditMenu(JMenu editMenu){

// Removing every item first lets the menu be rebuilt on each tab switch without doubling it.
editMenu.removeAll();
editMenu.add(new JMenuItem(userEnv.actEdtText));
editMenu.addSeparator();
editMenu.add(new JMenuItem(userEnv.actPreamblesNew));
editMenu.add(new JMenuItem(userEnv.actPreambleNew));
editMenu.add(new JMenuItem(userEnv.actToolNew));
editMenu.add(new JMenuItem(userEnv.actCommandNew));
editMenu.add(new JMenuItem(userEnv.actSupportsNew));
editMenu.add(new JMenuItem(userEnv.actArgsNew));
editMenu.add(new JMenuItem(userEnv.actCmdModNew));
editMenu.add(new JMenuItem(userEnv.actFlagNew));
editMenu.addSeparator();
editMenu.add(new JMenuItem(userEnv.actDelete));
}

/**
  * <code>stateChanged</code> sets toolbar visibility based on
  * current tab state.
  *
  * @param ce a <code>ChangeEvent</code> value.
  */
public void stateChanged(ChangeEvent ce)
{
Component p=tb.getParent();
if(userEnv.tbpMain.getSelectedComponent()==this){
  userEnv.disableTabActions();
  userEnv.actSave.setEnabled(dirty);
  // The BSB_HANDLER value records this panel on the shared Save and Save As actions.
  userEnv.actSave.putValue("BSB_HANDLER",this);
  userEnv.actSaveAs.setEnabled(true);
  userEnv.actSaveAs.putValue("BSB_HANDLER",this);

  tree.setGlobalActions(userEnv);
  userEnv.disableNodeActions();
  setEditMenu(userEnv.mbMain.getMenu(1));
  
  tree.checkNodeSelection();

  // When the toolbar's parent is not this panel, the third ancestor above that parent is made
  // visible; the else branch hides it.
  if(p!=this){p.getParent().getParent().getParent().setVisible(true);}
}else
  if(p!=this){p.getParent().getParent().getParent().setVisible(false);}

}
public void actionPerformed(ActionEvent e){
if(e.getSource().equals(userEnv.actSaveAs)){
  File curFile=execEnv.toolSet.getCurFile();
  File f=EditHandler.saveFile(curFile,"ToolSet");
  // A null file means the dialog was cancelled, so the method returns without writing.
  if(f==null)return;
  execEnv.toolSet.write(f);
  // Only a save to the current file clears dirty; saving to another path leaves the current file
  // unsaved.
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

// The component is the viewport, so the tree gets the visible width rather than its own width.
tree.setViewWidth(c.getWidth());
}
}
