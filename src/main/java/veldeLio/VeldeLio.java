package veldeLio;

/**
 * Interface representing hooks from BsbBDocCls hierarchy classes and the
 * BsbDoc-EE hierarchy. Not all these methods are defined for each individual
 * class. This is just a collector for certain routinely needed methods.
 */
public interface VeldeLio {
   /**
    * Get the name of the respective BDocEE class
    * @return name of class
    */
   public String getName();
}
