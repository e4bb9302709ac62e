package telmeZo;

// ----- Status Information -----
/**
 * Output of runtime status information.
 * This class implements a singleton pattern to provide one central
 * runtime information method. It is based on the given value of the 
 * {@link Globals#reporting reporting} level.
 * */
public class StateInfo
{
  // ---------- static resources ----------
  private static StateInfo me = null;   // singleton

  // ---------- static methods ----------
  /**
   * Get instance of singleton.
   * This method assures the singleton pattern. The object is only
   * created on demand and is available until the end of the JVM.
   * <br>
   * */
  public static StateInfo getInstance()
  {
    // The instance is created on first use and kept for the lifetime of the JVM.
    if (me == null) {
      me = new StateInfo();
    }
    return me;
  }


  // ---------- object definition ----------
  /**
   * Report the given message.
   * Check the {@link Globals#reporting reporting} level and decides
   * if the message should be displayed on the standard output. If the
   * current application mode is set to {@link Globals#gui GUI} mode,
   * the report is suppressed.
   * <br>
   * */
  public void report(String message)
  {
    // -- do nothing if reporting isn't wanted --
    if (Globals.reporting < 1) { return; }

    // Output appears only in batch mode with a reporting level of 1 or more.
    if (!Globals.gui) {
      System.out.println(message);
    }
  }


  // ---------- constructors ----------
  /**
   * Private Object generator.
   * Used in conjunction with the singleton pattern.
   * */
  private StateInfo()
  {
  }

} // class StateInfo
