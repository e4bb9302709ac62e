package veldeLio;

import telreBex.TelreBexFactory;
import telreBex.ConfigDef;

import dorsaTra.External;
import dorsaTra.Problem;

import velvaDex.Requestor;

import telmeZo.ExecEnv;
import telmeZo.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Serializer;

/**
 * Root element of a configDef document. It keeps the XOM Builder and Document so the same tree can
 * be serialized back by write().
 */
public class ConfigDefExt extends ConfigDef implements VeldeLio, Requestor {
   private Builder    builder = null;
   private Document   doc     = null;
   private ExecEnv    execEnv = null;
   private File       curFile = null;

   public ConfigDefExt () {
   }
   /**
    * Shares the builder, document, environment and file references of cde; the underlying Document
    * is the same object, not a copy.
    */
   public ConfigDefExt (ConfigDefExt cde) {
      this.builder = cde.builder;
      this.doc     = cde.doc;
      this.execEnv = cde.execEnv;
      this.curFile = cde.curFile;
   }
   public static ConfigDefExt read (ExecEnv execEnv, File f) {
      Globals.state.report ("Reading ConfigDef: "+f.getAbsolutePath());
      ConfigDefExt root = null;
      try {
         TelreBexFactory nodeFactory = new TelreBexFactory ();
            // These registrations make the root a ConfigDefExt and each property a PropertyExt;
            // the casts below and in every property loop depend on them.
            nodeFactory.register("configDef", "veldeLio.ConfigDefExt");
            nodeFactory.register("property", "veldeLio.PropertyExt");
         Builder builder = new Builder (Globals.validating, nodeFactory);
         Document doc = builder.build (f);
         root = (ConfigDefExt) doc.getRootElement ();
         // - keep references to document and builder
         root.builder = builder;
         root.doc = doc;
      } catch (Exception e) {
         throw new External ("Can't read ConfigDef:§§"+f.getPath(), e);
      }
      // - complete setup
      root.execEnv = execEnv;
      // curFile must be set for write() and for getIncludeFile(), which resolves relative names
      // against its directory.
      root.curFile = f;
      ListIterator iProp = root.getProperty().listIterator ();
      while (iProp.hasNext ()) {
         PropertyExt prop = (PropertyExt) (iProp.next ());
         // Runs only after execEnv and curFile are set, so setup sees a fully initialised root.
         prop.setup (root, execEnv);
      }
      return root;
   }
   public void write (File f) {
      // - write any intermediate file output
      ListIterator iProp = getProperty ().listIterator ();
      while (iProp.hasNext ()) {
         PropertyExt prop = (PropertyExt) iProp.next ();
         // Properties carrying a cdi get that object written through its own write() before this
         // document.
         if (prop.cdi != null) {
            prop.cdi.write ();
         }
      }
      // - write the XML
      try (FileOutputStream out = new FileOutputStream (f)) {
         Serializer ser = new Serializer (out);
         ser.setIndent (2);
         // A maximum length of 0 turns off line wrapping in the XOM Serializer.
         ser.setMaxLength (0);
         ser.write (doc);
      } catch (Exception e) {
         throw new External ("Can't write ConfigDef:§§"+f.getPath(), e);
      }
     }
   public void write () {
      // Rewrites the file this object was read from.
      write (curFile);
   }
   public File getCurFile () { return curFile; }
   /*
    * Resolving includes
    */
   public File getIncludeFile (String inclXml) {
      File fIncl = new File (inclXml);
      // An absolute name is returned without checking that it exists.
      if (fIncl.isAbsolute ()) {
         return fIncl;
      }
      // A relative name is resolved against the directory of the current file, e.g. curFile
      // /a/b/def.xml with "inc.xml" gives /a/b/inc.xml, and must exist or Problem is thrown.
      fIncl = new File (curFile.getParentFile(), inclXml);
      if (fIncl.exists ()) {
         return fIncl;
      }
      throw new Problem ("ConfigDef Inclusion: cannot find§§<"+inclXml+">");
   }
   /*
    * Element deleletion (helper methods)
    */
   public Object deleteElement (Object parent, Object elem) {
      // Only PropertyExt children can be deleted here, and parent is ignored; anything else
      // returns null.
      if (elem instanceof PropertyExt) {
         return deleteElement ((PropertyExt) elem);
      }
      return null;
   }
   public Object deleteElement (PropertyExt prop) {
      getProperty ().remove (prop);
      return this;
   }
   /*
    * Lookup of values in chain of sub-classes
    * - results are cached; the cache hashtable is cleared by invalidate()
    */
   private Hashtable ht = new Hashtable ();
   /**
    * Must be called after properties or included values change, otherwise valueOf keeps returning
    * stale cached results.
    */
   public void invalidate () {
      ht.clear ();
   }
   public String valueOf (String varName) {
      String value = (String) ht.get (varName);
      // Only found values are cached, so a lookup that fails is repeated on every call.
      if (value != null) {
         return value;
      }
      List lProp = getProperty ();
      // - reverse iteration
      ListIterator iProp = lProp.listIterator (lProp.size());
      while (iProp.hasPrevious ()) {
         PropertyExt ppy = (PropertyExt) (iProp.previous ());
         if (ppy.cdi != null) {
            if ((value = ppy.cdi.valueOf (varName)) != null) {
               ht.put (varName, value);
               return value;
            }
         }
         if ((ppy.getName () != null) && (varName.equals (ppy.getName()))) {
            value = ppy.get_Value ();
            ht.put (varName, value);
            return value;
         }
      }
      return null;
   }

   /**
    * Returns two parallel vectors: element 0 holds names and element 1 holds descriptions.
    */
   public Vector[] getPropertyList () {
      Vector[] vVP = new Vector[]{
            new Vector (), new Vector ()} ;
      getPropertyList (getProperty (), vVP);
      return vVP;
   }
   private void getPropertyList (List lProp, Vector[] vVP) {
      if (lProp == null) {
         return;
      }
      ListIterator iProp = lProp.listIterator (lProp.size());
      while (iProp.hasPrevious ()) {
         PropertyExt ppy = (PropertyExt) (iProp.previous ());
         if (ppy.cdi != null) {
            Vector[] vVPr = ppy.cdi.getPropertyList ();
            for (int i = vVPr[0].size()-1; i >= 0 ; i--) {
               Object p = vVPr[0].elementAt(i);
               if (!vVP[0].contains (p)) {
                  // Walking backwards and inserting at index 0 keeps document order. A name
                  // already supplied by a later property is not added again from a cdi list.
                  vVP[0].add(0, p);
                  vVP[1].add(0, vVPr[1].elementAt(i));
               }
            }
         } else {
            // Unnamed properties are skipped. Plain names are added without a duplicate check.
            if (!Globals.isEmpty (ppy.getName())) {
               vVP[0].add(0, ppy.getName());
               vVP[1].add(0, execEnv.configSet.description (ppy.getName()));
            }
         }
      }
   }

   /**
    * Lookup a variable in the chained structure (i.e. in the subclasses).
    * If the variable is not found, null is returned. Otherwise the condition
    * value literal is returned; if it contains placeholders they are replaced
    * and the value itself is omitted, else the value is appended to it.
    * @param var name of the variable to look up
    * @return null or value from config file
    */
   public String lookUp (String var) {
      String value = valueOf (var);
      if (value == null) {
         return null;
      }
      String CV = OptionsExt.cvLit;
      // Any one placeholder switches to template mode: cvLit "-D[name]=[value]" with X and 1 gives
      // "-DX=1", while cvLit "-D" gives "-D1".
      if (CV.matches(".*(\\[name\\]|\\[shortname\\]|\\[value\\]|\\[valname\\]).*")) {
         CV = CV.replaceAll("\\[name\\]", var);
         CV = CV.replaceAll("\\[value\\]", Matcher.quoteReplacement(value));
         // valueName throws Panic for a value not defined in the ConfigSet, so it runs only when
         // [valname] is used.
         if (CV.contains("[valname]"))
            CV = CV.replaceAll("\\[valname\\]", Matcher.quoteReplacement(execEnv.configSet.valueName(var, value)));
         CV = CV.replaceAll("\\[shortname\\]", execEnv.configSet.shortName(var));
         value = "";
      }
      return CV+value;
   }
}
