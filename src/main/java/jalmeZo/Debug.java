package jalmeZo;

import javax.swing.JOptionPane;

/**
 *  Simple utility-class for debugging purposes
 *
 */
public class Debug {
	/**
	 * This halts the program, such that intermediate states in the debugging process can be viewed asynchronically.
	 **/
	public static void halt() {
		int chosen = JOptionPane.showConfirmDialog(null,
			"program halted (OK to continue, CANCEL to quit)",
			"BSB Debug",
			JOptionPane.OK_CANCEL_OPTION);
		// Closing the dialog returns as OK does; only CANCEL ends the VM, with status 0.
		if (chosen == JOptionPane.OK_OPTION) return;
		if (chosen == JOptionPane.CANCEL_OPTION) System.exit(0);
	}// debug-dialog
};
