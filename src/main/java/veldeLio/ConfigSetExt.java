/*
 * Reads a configSet XML document into an object tree, answers queries about its property groups,
 * property sets and value definitions, and writes the tree back as XML. The static read builds the
 * tree, keeps the builder, document, environment and source file, and every later write serializes
 * that same document. Queries go through findPropertySet, which looks in the sets inside each
 * group first and then in the top-level sets. The deleteElement overloads remove a node from
 * whichever list holds it, so a later write no longer contains it.
 */
package veldeLio;

import telreBex.TelreBexFactory;
import telreBex.ConfigSet;
import telreBex.PropertyGroup;
import telreBex.PropertySet;
import telreBex.ValueDef;

import dorsaTra.External;
import dorsaTra.Panic;

import telmeZo.ExecEnv;
import telmeZo.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Serializer;

/**
 * Root element of a configSet document. Only the root is registered with the factory, so groups,
 * sets and value definitions are handled as the plain telreBex classes.
 */
public class ConfigSetExt extends ConfigSet implements VeldeLio {
   private Builder    builder = null;
   private Document   doc     = null;
   private ExecEnv    execEnv = null;
   private File       curFile = null;

   public ConfigSetExt () {
   }
   /**
    * Copies only references, so both objects share one builder and document, and a write through
    * either one writes the same tree.
    */
   public ConfigSetExt (ConfigSetExt cse) {
      this.builder = cse.builder;
      this.doc     = cse.doc;
      this.execEnv = cse.execEnv;
      this.curFile = cse.curFile;
   }
   /**
    * Any failure while parsing is rethrown as External, including a ClassCastException when the
    * root element is not configSet. The environment and file are set only after a successful
    * build.
    */
   public static ConfigSetExt read (ExecEnv execEnv, File f) {
      Globals.state.report ("Reading ConfigSet: "+f.getAbsolutePath());
      ConfigSetExt root = null;
      try {
         TelreBexFactory nodeFactory = new TelreBexFactory ();
            nodeFactory.register("configSet", "veldeLio.ConfigSetExt");
         Builder builder = new Builder (Globals.validating, nodeFactory);
         Document doc = builder.build (f);
         root = (ConfigSetExt) doc.getRootElement ();
         // - keep references to document and builder
         root.builder = builder;
         root.doc = doc;
      } catch (Exception e) {
         throw new External ("Can't read ConfigSet:§§"+f.getPath(), e);
      }
      // - complete setup
      root.execEnv = execEnv;
      root.curFile = f;
      return root;
   }
   /**
    * Indent 2 puts each element on its own indented line, and a maximum length of 0 turns off line
    * wrapping. The try-with-resources closes the stream even when serializing fails.
    */
   public void write (File f) {
      try (FileOutputStream out = new FileOutputStream (f)) {
         Serializer ser = new Serializer (out);
         ser.setIndent (2);
         ser.setMaxLength (0);
         ser.write (doc);
      } catch (Exception e) {
         throw new External ("Can't write ConfigSet:§§"+f.getPath(), e);
      }
     }
   /**
    * Needs curFile, which only read or the copy constructor sets.
    */
   public void write () {
      write (curFile);
   }
   public File getCurFile () { return curFile; }
   /*
    * Element deleletion (helper methods)
    */
   public Object deleteElement (Object parent, Object elem) {
      if (elem instanceof PropertyGroup) {
         return deleteElement ((PropertyGroup) elem);
      }
      if (elem instanceof PropertySet) {
         return deleteElement (parent, (PropertySet) elem);
      }
      if (elem instanceof ValueDef) {
         return deleteElement ((PropertySet) parent, (ValueDef) elem);
      }
      return null;
   }
   public Object deleteElement (PropertyGroup pg) {
      getPropertyGroup ().remove (pg);
      return this;
   }
   /**
    * A set inside a group is removed from that group's list, and any other parent means a
    * top-level set. Removing an element that is not in the list changes nothing and still returns
    * this.
    */
   public Object deleteElement (Object parent, PropertySet ps) {
      if (parent instanceof PropertyGroup) {
         ((PropertyGroup) parent).getPropertySet().remove (ps);
         return this;
      } else {
         getPropertySet ().remove (ps);
         return this;
      }
   }
   public Object deleteElement (PropertySet ps, ValueDef vd) {
      ps.getValueDef ().remove (vd);
      return ps;
   }
   /*
    * Config group and property retrieval
    */
   public Vector[] getGroups () {
      // Index 0 holds group names and index 1 their descriptions, in the same order as the groups,
      // so entry i of each vector describes one group.
      Vector[] vVP = new Vector[]{
            new Vector (), new Vector ()
            } ;
      ListIterator iGrp = getPropertyGroup().listIterator ();
      while (iGrp.hasNext ()) {
         PropertyGroup grp = (PropertyGroup) (iGrp.next ());
         vVP[0].add(grp.getName());
         vVP[1].add(grp.getDescription());
      }
      return vVP;
   }
   public Vector[] getProperties () {
      // Three parallel vectors hold names, descriptions and short names. Sets from all groups come
      // first, in group order, then the top-level sets.
      Vector[] vVP = new Vector[]{
            new Vector (), new Vector (), new Vector ()
            } ;
      ListIterator iGrp = getPropertyGroup().listIterator ();
      while (iGrp.hasNext ()) {
         PropertyGroup grp = (PropertyGroup) (iGrp.next ());
         Vector[]  vVP2 = getProperties (grp);
         vVP[0].addAll(vVP2[0]);
         vVP[1].addAll(vVP2[1]);
         vVP[2].addAll(vVP2[2]);
      }
      ListIterator iProp = getPropertySet ().listIterator ();
      while (iProp.hasNext ()) {
         PropertySet prop = (PropertySet) (iProp.next ());
         vVP[0].add(prop.getName());
         vVP[1].add(prop.getDescription());
         vVP[2].add(prop.getShortName());
      }
      return vVP;
   }
   /**
    * Uses the first group with that name and returns null when no group matches.
    */
   public Vector[] getProperties (String grpName) {
      ListIterator iGrp = getPropertyGroup().listIterator ();
      while (iGrp.hasNext ()) {
         PropertyGroup grp = (PropertyGroup) (iGrp.next ());
         if (grp.getName().equals (grpName)) {
            return getProperties (grp);
         }
      }
      return null;
   }
   public Vector[] getProperties (PropertyGroup grp) {
      Vector[] vVP = new Vector[]{
            new Vector (), new Vector (), new Vector ()
      } ;
      ListIterator iProp = grp.getPropertySet ().listIterator ();
      while (iProp.hasNext ()) {
         PropertySet prop = (PropertySet) (iProp.next ());
         vVP[0].add(prop.getName());
         vVP[1].add(prop.getDescription());
         vVP[2].add(prop.getShortName());
      }
      return vVP;
   }
   /*
    * Config value access
    */
   public List valueList (String propName) {
      PropertySet prop;
      if ((prop = findPropertySet (propName)) != null) {
         return (prop.getValueDef());
      } else {
         return null;
      }
   }
   public String firstValue (String propName) {
      List lV = valueList (propName);
      if (lV == null || lV.size() <= 0) {
         // An unknown set or an empty value list yields this fixed text instead of null.
         return "no defined values";
      }
      return ((ValueDef) (lV.get(0))).get_Value();
   }
   /**
    * A matching ValueDef without a valname gives "", which keeps null free to mean that nothing
    * matched. For example, value "2" in a set whose values are "1" and "2" returns the valname of
    * the second entry, while value "3" throws Panic.
    */
   public String valueName (String propName, String value) {
      PropertySet prop;
      if ((prop = findPropertySet (propName)) == null) {
         throw new Panic ("Invalid PropertySet: "+propName);
      }
      String valname = null;
      ListIterator iV = prop.getValueDef().listIterator();
      while (iV.hasNext()) {
         ValueDef vD = (ValueDef) iV.next();
         if (vD.get_Value().equals(value)) {
            if ((valname = vD.getValname()) == null) {
               valname = "";
            }
            break;
         }
      }
      if (valname == null) {
         throw new Panic ("Undefined property value ("+value+")§§in PropertySet <"+propName+">");
      }
      return valname;
   }
   public String shortName (String propName) {
      PropertySet prop;
      if ((prop = findPropertySet (propName)) != null) {
         return prop.getShortName ();
      } else {
         return null;
      }
   }
   public String description (String propName) {
      PropertySet prop;
      if ((prop = findPropertySet (propName)) != null) {
         return prop.getDescription ();
      } else {
         return null;
      }
   }
   /**
    * The first match wins and groups are searched before top-level sets, so a name used in both
    * resolves to the set in the group.
    */
   private PropertySet findPropertySet (String varName) {
      ListIterator iGrp = getPropertyGroup ().listIterator ();
      while (iGrp.hasNext ()) {
         PropertySet prop;
         if ((prop = findPropertySet (varName, ((PropertyGroup) (iGrp.next ())).getPropertySet())) != null) {
            return prop;
         }
      }
      return findPropertySet (varName, getPropertySet());
   }
   private PropertySet findPropertySet (String varName, List lProp) {
      ListIterator iProp = lProp.listIterator ();
      while (iProp.hasNext ()) {
         PropertySet prop = (PropertySet) (iProp.next ());
         if (prop.getName().equals(varName)) {
            return prop;
         }
      }
      return null;
   }
}
