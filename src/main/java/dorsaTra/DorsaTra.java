/*
 * Unchecked exception base whose handle() reports it to the user. The text comes from msg or the
 * exception message, gains class names and stack frames when Globals verbosity flags allow, and
 * goes to an error dialog when Globals.gui is set, else to standard output. Subclasses set type,
 * source or msg, then call this handle().
 */
package dorsaTra;

import telmeZo.Globals;

import javax.swing.JOptionPane;

public class DorsaTra extends RuntimeException {
	protected String header = "BuSyB ";
	protected String type = "unspecified exception";
	protected String source = null;
	protected String msg = null;

	public DorsaTra() {
		this("Unknown reason");
	}
	
	public DorsaTra(String message) {
		super(message);
	}
	
	public DorsaTra(Exception e) {
		super(e);
	}
	
	public DorsaTra(String message, Exception e) {
		super(message, e);
	}
	
	public void handle() {
		// A subclass may already have set msg; otherwise the exception message is used, indented
		// by two spaces.
		if (msg == null && this.getMessage() != null) msg = "  " + this.getMessage();
		if (msg == null) msg = "  Unknown reason";
		// Subclasses mark line breaks with §§, so "a§§b" becomes a, a newline, then "  b".
		msg = msg.replaceAll("§§", Globals.NL + "  ");
		
		if (Globals.verboseExAll || (Globals.verboseExExt && this instanceof External)) {
			if (source == null) source = "";
			if (getClass().getName() != null) source += getClass().getName();
			if (getCause() != null) source += " (from: " + getCause().getClass().getName() + ")";
			StackTraceElement[] thisTrace = null, causeTrace = null;
			thisTrace = this.getStackTrace();
			Throwable cause = getCause();
			if (cause != null) causeTrace = getCause().getStackTrace();
			if (Globals.stackTraceLong) {
				msg += Globals.NL + "Stack Trace:" + Globals.NL;
				for (int i = 0; i < thisTrace.length; i++) {
					msg += thisTrace[i].toString() + Globals.NL;
				}
				// Cause frames are added only under the external flag, even when verboseExAll
				// opened this block.
				if (Globals.verboseExExt && causeTrace != null) {
					msg += "Stack Trace of External:" + Globals.NL;
					for (int i = 0; i < causeTrace.length; i++) {
						msg += causeTrace[i].toString() + Globals.NL;
					}
				}
			} else {
				msg += Globals.NL + "  in: " + thisTrace[0].toString(); 
			}
		}
		
		if (source == null) source = "";
		if (Globals.gui) {
			if (source.length() > 0) source += Globals.NL;	// put new line to split source and message
			JOptionPane.showMessageDialog(null, source + msg, header + type, JOptionPane.ERROR_MESSAGE);
		} else {
			System.out.println(header+type);
			if (source.length() > 0) System.out.println(source);
			System.out.println(msg);
		}
		if (Globals.earlyExit) System.exit(-1);
	}
}
