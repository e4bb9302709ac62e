package belneVan;

import telmeZo.UserEnv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public
class BsbNotify extends AbstractAction {
//--------------------------------------------------------------------------
//
//    Action class for internal notification events.
//    Performing it does nothing.
//
//--------------------------------------------------------------------------

private UserEnv userEnv = null;


/**
 * Constructed with a name only, so this action carries no icon.
 */
public BsbNotify(UserEnv ue) {
  super("BSB Notification");
  userEnv = ue;
}


/**
 * Empty body: unlike BelneVan, no BSB_HANDLER listener is consulted.
 */
public void actionPerformed(ActionEvent ae) {
}

}
