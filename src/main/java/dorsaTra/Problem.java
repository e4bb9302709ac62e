/*
 * Reports a non-fatal error; exiting is left to the base handler's flag.
 */
package dorsaTra;

public class Problem extends DorsaTra {
	public Problem() {
		super();
	}
	
	public Problem(String message) {
		super(message);
	}
	
	public void handle() {
		type = "Error";
		super.handle();
	}
}
