package veldeLio;

import telreBex.CondOption;
import telreBex.CondValue;
import telreBex.OptionDef;
import telreBex.Options;

import velvaDex.Requestor;
import velvaDex.Requirement;

import telmeZo.ExecEnv;
import telmeZo.Globals;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 *  An extension of class Options.
 *  Implements the Requestor interface.
 */
public class OptionsExt extends Options implements Requestor
{
  //
  // Field definitions
  //
  private ExecEnv execEnv = null;

  //
  // Constructors
  //
  /**
   *  Empty constructor.
   */
  public OptionsExt()
  {
    super();
  }

  /**
   *  Construct using another OptionsExt object as parameters
   *  @param node the OptionsExt object whose execution environment is copied
   */
  public OptionsExt(OptionsExt node)
  {
    super();
    // Only the execution environment reference is shared. super() leaves the option definitions
    // empty, so node's OptionDefs are not taken over.
    execEnv = node.execEnv;
  }

  /**
   *  Set the execution environment, other constructors do not have an Parameter.
   *  @param execEnv execution environment
   */
  public void setEnv(ExecEnv execEnv)
  {
    this.execEnv = execEnv;
  }

  //
  // Interface code to set up interface to the JTree editor
  //
  /**
   *  Delete the element defined by the second parameter.
   *  @param parent the parent of the element
   *  @param element the element to be deleted
   */
  public Object deleteElement(Object parent, Object element)
  {
    // Parent must match the element type: an OptionDef for a CondOption, a CondOption for a
    // CondValue. Otherwise the cast throws. An unknown element type removes nothing and returns
    // null.
    if(element instanceof telreBex.OptionDef)
      return deleteElement((OptionDef)element);
    else if(element instanceof telreBex.CondOption)
      return deleteElement((OptionDef)parent, (CondOption)element);
    else if(element instanceof telreBex.CondValue)
      return deleteElement((CondOption)parent, (CondValue)element);
    else return null;
  }
  /**
   *  Delete the OptionDef d from this Options and return this Options.
   */
  public Object deleteElement(OptionDef d)
  {
    getOptionDef().remove(d);
    return this;
  }
  /**
   *  Update the specified OptionDef object in this Options to delete the CondOption c.
   */
  public Object deleteElement(OptionDef d, CondOption c)
  {
    d.getCondOption().remove(c);
    return d;
  }
  /**
   *  Update the specified CondOption object in this Options to delete the CondValue v.
   */
  public Object deleteElement(CondOption c, CondValue v)
  {
    c.getCondValue().remove(v);
    return c;
  }
  /**
   *  Return a Vector of Vectors describing the options. This function provides data
   *  for the options table in the editor.
   *  @return - Vector containing all Options
   */
  public Vector[] getOptionDefList()
  {
    // Two parallel columns: index k of list[0] and list[1] are the name and description of the
    // same OptionDef. With no OptionDefs both columns are empty.
    Vector[] list = {new Vector<String>(), new Vector<String>()};
    List<OptionDef> opd = getOptionDef();
    if(opd != null)
    {
      ListIterator<OptionDef> pi = opd.listIterator();
      while(pi.hasNext())
      {
        OptionDef op = pi.next();
        list[0].add(op.getName());
        list[1].add(op.getDescription());
      }
    }
    return list;
  }
  /**
   *  Return a Vector of Vectors describing the option values.
   *  @return - Vector containing Vectors describing the CondOptions
   */
  public Vector[] getCondValueList()
  {
    // Three parallel columns: CondOption name, owning OptionDef name, OptionDef description. The
    // empty filter selects every OptionDef.
    Vector[] list = {new Vector<String>(), new Vector<String>(), new Vector<String>()};
    getCondValueList(getOptionDef(), list, "");
    return list;
  }
  /**
   *  Collect the names of all CondOptions under the OptionDefs of the list,
   *  together with the name and description of their OptionDef.
   *  @param o      - list of OptionDefs from which to get the CondOptions
   *  @param list   - Vector containing Vectors describing the CondOptions
   *  @param in     - if not empty, only the OptionDef with this name is processed
   */
  private void getCondValueList(List<OptionDef> o, Vector[] list, String in)
  {
    if(o != null)
    {
      ListIterator<OptionDef> pi = o.listIterator();
      while(pi.hasNext())
      {
        OptionDef op = pi.next();
        String nam = op.getName();
        // A null or empty name disables the filter.
        if(in != null && in.length() > 0)
        {
          if(!in.equals(nam)) continue;
        }
        ListIterator<CondOption> co = op.getCondOption().listIterator();
        while(co.hasNext())
        {
          CondOption c = co.next();
          String s = c.getName();
          // Unnamed CondOptions are skipped as a whole, so the three columns always grow together.
          if(s != null && s.length() != 0)
          {
            list[0].add(s);
            list[1].add(op.getName());
            list[2].add(op.getDescription());
          }
        }
      }
    }
  }
  /**
   *  Return a Vector of Vector describing those option values that are referenced
   *  by <code>optRef</code> statements in this OptionDef.
   *  @return - Vector containing Vector describing the CondOptions
   */
  public Vector[] getRefdCondValueList()
  {
    Vector[] list = {new Vector<String>(), new Vector<String>(), new Vector<String>()};
    getRefdCondValueList(getOptionDef(), list, "");
    return list;
  }
  private void getRefdCondValueList(List<OptionDef> o, Vector[] list, String in)
  {
    // optRef names are resolved in the global option set. When this object is that set, nothing is
    // collected. execEnv must have been set through setEnv.
    OptionsExt ocx = (OptionsExt)execEnv.optionSet.getOptions();
    if(ocx == this) return;
    if(o != null)
    {
      ListIterator<OptionDef> pi = o.listIterator();
      while(pi.hasNext())
      {
        OptionDef op = pi.next();
        String nam = op.getName();
        if(in != null && in.length() > 0)
        {
          if(!in.equals(nam)) continue;
        }
        ListIterator<CondOption> co = op.getCondOption().listIterator();
        while(co.hasNext())
        {
          Vector[] tmp = {new Vector<String>(), new Vector<String>(), new Vector<String>()};
          CondOption c = co.next();
          String s = c.getOptRef();
          if(s != null && s.length() != 0)
          {
            // Only the CondOptions of the referenced OptionDef are added. tmp is fresh for each
            // CondOption, so earlier results are not appended twice.
            ocx.getCondValueList(ocx.getOptionDef(), tmp, s);
            list[0].addAll(tmp[0]);
            list[1].addAll(tmp[1]);
            list[2].addAll(tmp[2]);
          }
        }
      }
    }
  }

  //
  // Codes to implement interface Requestor
  //
  /**
   *  Look up a key name and return the corresponding value. The key name can be either
   *  a simple option name (<code>key</code> contains no <code>.</code>)
   *  or an <code>option.property</code> pair. In the latter case the look up is
   *  restricted to the named <code>option</code> and the remaining portion is used
   *  as the property name.
   *  This function may be called recursively, if a <code>requirement</code> uses a
   *  <code>$(option.property)</code> request.
   *
   *  @return - the value of the key name option
   */
  public String lookUp(String key)
  {
    String s = "";
    String t = "";
    int i = key.indexOf(".");
    String in = null;
    // A key without a dot is looked up in configDef first, and a non-null hit there wins over all
    // options. Dotted keys never reach configDef.
    if(i < 0 && (s = execEnv.configDef.lookUp(key)) != null) return s;
    // The key is split at the first dot: "opt.prop.x" gives in = "opt" and key = "prop.x".
    if(i >= 0)
    {
      in = key.substring(0, i);
      key = key.substring(i + 1);
    }

    // Non-empty values from every matching OptionDef are joined by the section sign, e.g. "a" and
    // "b" give "a§b". When nothing is found the result is null, never "".
    ListIterator<OptionDef> oi = getOptionDef().listIterator();
    while(oi.hasNext())
    {
      OptionDef o = oi.next();
      if(in != null)
      {
        if(o.getName() == null || !o.getName().equals(in)) continue;
      }
      if((s = lookUp(o, key)) != null)
      {
        if(s != null && s.length() > 0)
        {
            if(t != null && t.length() > 0)
            t += "\u00a7";
          t += s;
        }
      }
    }

    if(t != null && t.length() > 0) return t;

    return null;
  }

  /**
   *  Look up a key name exclusively within the specified option
   *  This function may be called recursively, if a <code>requirement</code> uses a
   *  <code>$(option.property)</code> request.

   *  @param o - the option definition to be used in the look up
   *  @return - the value of the key name option
   */
  public String lookUp(OptionDef o, String key)
  {
    // Determine valid CondValue and any dependent optionDef's
    Requirement r = new Requirement(this);
    // The Requirement uses this object as requestor, so $(...) requests inside requirements come
    // back into lookUp here.
    String s;
    String t = "";

    // process CondOption with names for which there are valid CondValues
    List<CondOption> co = o.getCondOption();
    ListIterator<CondOption> li = co.listIterator();
    while(li.hasNext())
    {
      CondOption c = li.next();

      String h = c.getName();
      if(h != null && h.equals(key))
      {
        // Named CondOptions are collected in a first pass and optRefs in a second, so own values
        // always precede referenced ones.
        if((s = validCondValue(c, r)) != null)
        {
          if(s != null && s.length() > 0)
          {
              if(t != null && t.length() > 0)
              t += "\u00a7";
            t += s;
          }
        }
      }
    }

    // process CondOption with optRef's to other OptionDef's
    li = co.listIterator();
    while(li.hasNext())
    {
      CondOption c = li.next();

      String optref = c.getOptRef();
      String require = c.getRequire();
      c.setRequire(null);  // Null out any requirement, to prevent a
                           // second evaluation which would otherwise fail.
      if((optref != null) &&  r.evaluate(require))
      {
        // Fallback order is this Options, then the target set, then the global option set, and the
        // first non-null wins. E.g. optref "cc" with key "x" asks for "cc.x".
        if((s = lookUp(optref + "." + key)) == null)
          if((s = execEnv.targetSet.lookUp(optref + "." + key)) == null)
            s = execEnv.optionSet.lookUp(optref + "." + key);

        if(s != null)
        {
          if(s != null && s.length() > 0)
          {
              if(t != null && t.length() > 0)
              t += "\u00a7";
          t += s;
          }
        }
      }
      c.setRequire(require);  // Reset original requirement
    }

    // Return value
    return (t == null || t.length() == 0) ? null : t;
  }

  // Define a HashTable for remembering CondValue's already evaluated
  private Hashtable ht = new Hashtable();

  /**
   *  Invalidate all previously evaluated values.
   */
  public void invalidate()
  {
    // Needed whenever anything a requirement depends on changes. Otherwise validCondValue keeps
    // returning the cached strings.
    ht.clear();
  }

  // Literal text of the current CondValue, used as prefix or template
  public static String cvLit = "";

  /**
   *  Evaluate all CondValues from one CondOption and return a String
   *  containing the associated values (in 'valid order').
   *
   *  <p>For each CondValue in the CondOption list whose requirement holds,
   *  the value and the corresponding path are looked up and appended to the result.
   *
   *  @param o the CondOption for which the CondValues are to be evaluated
   *  @param r a reference to the Requirement to be used for evaluation
   *
   *  @return the evaluated CondValues separated by the section sign
   */
  public String validCondValue(CondOption o, Requirement r)
  {
    // Results are cached per CondOption until invalidate(), even when requirements would now
    // evaluate differently. A cached "" is returned as is. A null CondValue list is not cached,
    // nor is a result made under a template, which depends on that template.
    if(cvLit.isEmpty() && ht.containsKey(o))
      return (String)ht.get(o);

    // initialize the return value
    String t = "";

    // loop through all CondValues
    List<CondValue> cvl = o.getCondValue();
    if(cvl == null) return null;
    // The template this level was called with; every CondValue starts from it again.
    String tpl = cvLit;
    ListIterator<CondValue> li = cvl.listIterator();
    while(li.hasNext())
    {
      CondValue cv = li.next();

      // if requirements match
      // concatenate the value phrase and pathes into t
      String re = cv.getRequire();
      cv.setRequire(null);  // Null out any requirement, to prevent a
                            // second evaluation which would otherwise fail.
      if(re == null || r.evaluate(re))
      {
        String val = "";
        if(!Globals.isEmpty(cv.getGrpRef()))
        {
           // Config Group reference
           cvLit = cv.get_Value();
           if(cvLit == null) cvLit = "";
           String cnf = cv.getGrpRef();
           ConfigDefExt cd = execEnv.configDef;
           // pl[0] holds the property names of the group. Their non-null values are joined by the
           // section sign and the trailing one is stripped: "a§b§" becomes "a§b".
           Vector[] pl = execEnv.configSet.getProperties(cnf);
           if(pl != null)
           {
             Iterator<String> pi = pl[0].iterator();
             while(pi.hasNext())
             {
               String p = pi.next();
               String v = cd.lookUp(p);
               if(v != null) val = val + v + "\u00a7";
             }
             val = val.replaceAll("\u00a7$", "");
           }
        }
        else if(!Globals.isEmpty(cv.getValRef()))
        {
           // Global value reference
            String cvOld = cvLit;
            // The static cvLit is saved, set to this value's literal for the nested lookUp, and
            // restored afterwards. Literal CondValues reached through the reference then use it as
            // template, and nesting levels do not overwrite each other.
            cvLit = cv.get_Value();
            if(cvLit == null) cvLit = "";
            String s = lookUp(cv.getValRef());
            if(s != null)
                val = val + s;
            cvLit = cvOld;
         }
        else
        {
           // Literal
          if(!Globals.isEmpty(cv.get_Value()))
          {
            String s = cv.get_Value();
            // A template containing [name] or [value] replaces [name] with the CondOption name and
            // [value] with the literal. The literal is then not appended again: "-D[name]=[value]"
            // with option "X" and value "1" gives "-DX=1". Otherwise the template is a plain
            // prefix.
            if(cvLit.matches(".*(\\[name\\]|\\[value\\]).*"))
            {
              cvLit = cvLit.replaceAll("\\[name\\]", o.getName());
              cvLit = cvLit.replaceAll("\\[value\\]", Matcher.quoteReplacement(s));
              s = "";
            }
            val = val + cvLit + s;
          }
        }

        // reset cvLit to this level's template
        cvLit = tpl;

        // Get associated PathSet as string
        String fp = execEnv.pathSet.fullPath(cv.getPathRef(), cv.getPath());
        if(fp != null)
          val = val + fp;

        // Append the value to the result
        if(t != null && t.length() > 0 && val.length() > 0) t += "\u00a7";
        t = t + val;
      }
      cv.setRequire(re);  // Reset original requirement
    }

    // Empty results are cached too.
    if(tpl.isEmpty()) ht.put(o, t);

    return t;
  }
}
