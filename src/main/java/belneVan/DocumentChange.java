/*
 * Writes the item selected in a combo box into execEnv.settings, using the event's action command
 * as the setting name. Events from any other source leave the settings unchanged.
 */
package belneVan;

import telmeZo.ExecEnv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

public
class DocumentChange extends AbstractAction {

private ExecEnv execEnv = null;

 

public DocumentChange(ExecEnv ee) {
  execEnv = ee;
}


public void actionPerformed (ActionEvent ae) {

  JComboBox jcb;
  Object eObj = ae.getSource();
  String setting = ae.getActionCommand();
  String value = null;

  if (eObj instanceof JComboBox) {
    jcb = (JComboBox)eObj;
    value = (String)jcb.getSelectedItem();
  }

  // A combo box with nothing selected yields null, so the current setting is left unchanged.
  if (value != null)
    execEnv.settings.changeCurrent(setting, value);
}

}
