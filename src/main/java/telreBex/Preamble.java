/*
 * Models a preamble element whose only content is text (PCDATA), so first() always returns 0.
 */
package telreBex;

  public class Preamble extends TelreBex
  {

    private String[] children = new String[]{"PCDATA"};


    public Preamble()
    {
      super("preamble");
      super.children = children;
    }

    public int first(java.lang.Object child)
    {
      return 0;
    }
  }
