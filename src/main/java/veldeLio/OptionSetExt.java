/*
 * Reads an optionSet XML document in which the root becomes OptionSetExt and its options element
 * becomes OptionsExt, then hands the environment to that options element. Writes serialize the
 * stored document to the file it was read from or to a given one. Deletion and value queries are
 * passed on to the options element. The list getters substitute a new, empty OptionsExt when that
 * element is absent.
 */
package veldeLio;

import telreBex.TelreBexFactory;
import telreBex.OptionSet;

import dorsaTra.External;

import velvaDex.Requestor;

import telmeZo.ExecEnv;
import telmeZo.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Serializer;

public class OptionSetExt extends OptionSet
                     implements VeldeLio, Requestor {
   private Builder    builder = null;
   private Document   doc     = null;
   private ExecEnv    execEnv = null;
   private File       curFile = null;

   public OptionSetExt () {
   }
   public OptionSetExt (OptionSetExt ose) {
      this.builder = ose.builder;
      this.doc     = ose.doc;
      this.execEnv = ose.execEnv;
      this.curFile = ose.curFile;
   }
   /**
    * setEnv runs only after the document is built, and only when an options element exists.
    */
   public static OptionSetExt read (ExecEnv execEnv, File f) {
      Globals.state.report ("Reading OptionSet: "+f.getAbsolutePath());
      OptionSetExt root = null;
      try {
         TelreBexFactory nodeFactory = new TelreBexFactory ();
            nodeFactory.register("optionSet", "veldeLio.OptionSetExt");
            nodeFactory.register("options", "veldeLio.OptionsExt");
         Builder builder = new Builder (Globals.validating, nodeFactory);
         Document doc = builder.build (f);
         root = (OptionSetExt) doc.getRootElement ();
         // - keep references to document and builder
         root.builder = builder;
         root.doc = doc;
      } catch (Exception e) {
         throw new External ("Can't read OptionSet:§§"+f.getPath(), e);
      }
      // - complete setup
      root.execEnv = execEnv;
      root.curFile = f;
      OptionsExt opts = (OptionsExt) root.getOptions ();
      if (opts != null) {
         opts.setEnv (execEnv);
      }
      return root;
   }
   public void write (File f) {
      try (FileOutputStream out = new FileOutputStream (f)) {
         Serializer ser = new Serializer (out);
         ser.setIndent (2);
         ser.setMaxLength (0);
         ser.write (doc);
      } catch (Exception e) {
         throw new External ("Can't write OptionSet:§§"+f.getPath(), e);
      }
     }
   public void write () {
      write (curFile);
   }
   public File getCurFile () { return curFile; }
   /*
    * Element deleletion (helper methods)
    */
   public Object deleteElement (Object parent, Object elem) {
      return ((OptionsExt) getOptions()).deleteElement(parent, elem);
   }
   /*
    * OptionSet value access
    */
   public Vector[] getOptionDefList () {
      // Without an options element the lists are empty.
      return ((OptionsExt) (getOptions () != null ? getOptions () : new OptionsExt ())).getOptionDefList();
   }
   public Vector[] getCondValueList () {
      return ((OptionsExt) (getOptions () != null ? getOptions () : new OptionsExt ())).getCondValueList();
   }
   /**
    * Each "§" in the looked-up suffix is dropped and the rest is appended to base. For example,
    * base "run" with suffix "_a§b" gives "run_ab". A null or empty suffix returns base unchanged.
    */
   public String autoName (String base, String varName) {
      String suffix;
      if (((suffix = lookUp(varName)) != null) && (suffix.length() > 0)) {
         String[] parts = suffix.split("§");
         for (int i = 0; i < parts.length; i++) {
            base += parts[i];
         }
      }
      return base;
   }
   /**
    * Returns null both when there is no options element and when OptionsExt.lookUp finds nothing.
    */
   public String lookUp (String varName) {
      String value;
      OptionsExt opts = (OptionsExt) getOptions ();
      if ((opts != null) && ((value = opts.lookUp(varName)) != null)) {
            return value;
      }
      return null;
   }
}
