/*
 * Reports the exception as a fatal error, then always terminates the process.
 */
package dorsaTra;

public class Panic extends DorsaTra {
	public Panic() {
		super();
	}
	
	public Panic(String message) {
		super(message);
	}
	
	public void handle() {
		type = "Fatal Error";
		super.handle();
		System.exit(-1);
	}
}
