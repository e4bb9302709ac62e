package jalmeZo;

import java.util.Date;

/** Simple Stopwatch */
public class StopWatch {
	java.util.Date started;

	/** create and start a stopwatch */
	public StopWatch() { super(); started = new java.util.Date(); }

	/** restart the stopwatch and return a date object marking the new time */
	public java.util.Date start() { return started = new java.util.Date();	}

	/** number of milliseconds since the stopwatch was (re)started */
	public long time() { return (new java.util.Date()).getTime() - started.getTime() ; }

} // simple stopwatch
