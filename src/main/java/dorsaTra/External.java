/*
 * Wraps a failure from XOM document loading and reports it with error positions. handle() sets
 * type and msg, appends line, column and text for validity or parsing causes using §§ markers,
 * then lets the base handler show it.
 */
package dorsaTra;

import nu.xom.ParsingException;
import nu.xom.ValidityException;

public class External extends DorsaTra {

	public External(Exception e) {
		super(e);
	}

	public External(String message, Exception e) {
		super(message, e);
	}
	
	@Override
	public void handle() {
		source = "";
		type = "External Error";
		msg = this.getMessage();
		if (msg == null) msg = "  unknown reason";

		Throwable e = this.getCause();
		// ValidityException extends ParsingException in XOM, so it must be tested first to get the
		// per-error list.
		if (e instanceof ValidityException) {
			handle((ValidityException)e);
		} else if (e instanceof ParsingException) {
			handle((ParsingException)e);
		}
		super.handle();
	}

	private void handle(ValidityException e) {
		type = "Document validation error";
		int errorCount = e.getErrorCount();
		msg += "§§Found " + errorCount + " error" + (errorCount!=1 ? "s" : "") + ":";
		for (int i = 0; i < errorCount; i++) {
			msg += "§§line " + e.getLineNumber(i) + ", column " + e.getColumnNumber(i) + ":";
			msg += "§§" + e.getValidityError(i);
		}		
	}
	
	private void handle(ParsingException e) {
		type = "Document parsing error";
		msg += "§§line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ":";
		msg += "§§" + e.getMessage();
	}
}
