package belneVan;

import dorsaTra.DorsaTra;
import dorsaTra.External;

import galveNo.IconServer;

import telmeZo.UserEnv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public
class BelneVan extends AbstractAction {

//--------------------------------------------------------------------------
//
//    Base Action class.
//
//    Forwards each actionPerformed() event to the listener stored under
//    "BSB_HANDLER". A DorsaTra is handled in place, any other
//    exception is rethrown wrapped in External.
//
//--------------------------------------------------------------------------

protected UserEnv userEnv = null;


public BelneVan(UserEnv ue, String name, String icon) {
  super(name, IconServer.load(icon));
  userEnv = ue;
}


/**
 * Used where the caller already holds an Icon, so no path is loaded.
 */
public BelneVan(UserEnv ue, String name, Icon icon) {
  super(name, icon);
  userEnv = ue;
}


public void actionPerformed(ActionEvent ae) {
  try {
    // Without a stored listener this throws, which the general catch wraps in External.
    ActionListener bsbHandler = (ActionListener)getValue("BSB_HANDLER");
    // Re-issue the event with this action as its source
    bsbHandler.actionPerformed(new ActionEvent(this, ae.getID(), ae.getActionCommand(), ae.getModifiers()));
  }
  catch (DorsaTra be) {
    be.handle();
  }
  catch (Exception e) {
    throw new External(e);
  }
}

}
