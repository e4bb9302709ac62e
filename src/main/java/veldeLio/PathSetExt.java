package veldeLio;

import telreBex.TelreBexFactory;
import telreBex.Path;
import telreBex.PathInc;
import telreBex.PathSet;

import elviTra.EditHandler;

import velvaDex.Requestor;
import velvaDex.Requirement;

import telmeZo.ExecEnv;
import telmeZo.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Serializer;

/**
 *  An extension of class PathSet.
 *  Implements the VeldeLio interface.
 */
public class PathSetExt extends PathSet implements VeldeLio, Requestor
{
  //
  // Field definitions
  //
  private Hashtable pathTrees = new Hashtable();
  private Builder   builder   = null;
  private Document  doc       = null;
  private ExecEnv   execEnv   = null;
  private File      curFile   = null;
  private String    pathOffset= null;
  private PathTreeExt myIncluder= null;
  private Requirement req;

  //
  // Constructors
  //
  /**
   *  Empty constructor.
   */
  public PathSetExt()
  {
    super();
  }

  /**
   *  Construct using another PathSet object as parameters
   *  @param node the PathSet object as parameter
   */
  public PathSetExt(PathSetExt node)
  {
    super();
    // Shares the parse results, file, offset and Requirement of node. pathTrees and myIncluder are
    // not taken over, so the hash starts empty until rehash.
    builder   = node.builder;
    doc       = node.doc;
    execEnv   = node.execEnv;
    curFile    = node.curFile;
    pathOffset= node.pathOffset;
    req       = node.req;
  }

  /**
   *  Read the PathSet contained in the specified file.
   */
  public static PathSetExt read(ExecEnv e, File f)
  {
    return read(e, f, null);
  }

  /**
   *  Read the PathSet contained in the specified file.
   *  @param e - the current execution environment.
   *  @param f - File containing the BsbDoc
   *  @param p - the including PathTree object
   */
  public static PathSetExt read(ExecEnv e, File f, PathTreeExt p)
  {
    Globals.state.report("Reading PathSet: " + f.getAbsolutePath());

    // Construct the Builder to construct the tree
    PathSetExt rv = null;
    Builder b = null;
    Document d = null;
    try
    {
      TelreBexFactory n = new TelreBexFactory();
      // These mappings make the root a PathSetExt and tree nodes PathTreeExt. The casts here and
      // in rehash depend on them.
      n.register("pathSet", "veldeLio.PathSetExt");
      n.register("pathTree", "veldeLio.PathTreeExt");
      b = new Builder(Globals.validating, n);
      d = b.build(f);
      rv = (PathSetExt)d.getRootElement();
      rv.builder = b;
      rv.doc = d;
    }
    catch(Exception x) { throw new dorsaTra.External("Can't read PathSet:\u00a7\u00a7" + f.getPath(), x); }
    // Set after parsing because the factory uses the empty constructor. rehash needs req and
    // execEnv in place to evaluate includes.
    rv.execEnv= e;
    rv.curFile= f;
    // Directory of this file relative to makefileLoc. fullPath prefixes it to relative paths.
    rv.pathOffset = EditHandler.relativePath(e.makefileLoc, f.getParent());
    rv.req    = new Requirement(rv);
    rv.myIncluder = p;
    rv.rehash(p);

    return rv;
  }

  /**
   *  Write the PathSet to the specified file.
   *  @param f        File to contain the generated  PathTree structure
   */
  public void write(File f)
  {
    try (FileOutputStream fo = new FileOutputStream(f))
    {
      Serializer s = new Serializer(fo);
      // A maximum length of 0 turns line wrapping off.
      s.setIndent(2);
      s.setMaxLength(0);
      s.write(doc);
    }
    catch(Exception x) { throw new dorsaTra.External("Can't write PathSet:\u00a7\u00a7" + f.getPath(), x); }
  }

  /**
   *  Write the PathSet to the file it was read from.
   */
  public void write()
  {
    write(curFile);
  }

  /**
   *  Rehash the data structure.
   */
  public void rehash()
  {
    rehash(myIncluder);
  }

  /**
   *  Rehash the data structure.
   */
  public void rehash(PathTreeExt p)
  {
    // Save parent and assign hash value depth first
    pathTrees.clear();
    // Cleared first so deleted or renamed nodes drop out of the hash.
    rehash(getPathTree(), p);
  }

  /**
   *  Rehash the data structure.
   */
  private void rehash(List p, PathTreeExt q)
  {
    // Depth first: each node is hashed after its includes and subtrees. On a duplicate name the
    // node outranks same-named entries beneath it, and later siblings outrank earlier ones.
    ListIterator tree = p.listIterator();
    while(tree.hasNext())
    {
      PathTreeExt t = (PathTreeExt)tree.next();

      // Remember parent of the node
      t.parent = q;

      // Read included sub pathsets and take over their entries
      ListIterator<PathInc> inc = t.getPathInc().listIterator();
      while(inc.hasNext())
      {
        PathInc i = inc.next();
        // Includes are decided at rehash time, so a change of options only takes effect after the
        // next rehash.
        if(req.evaluate(i.getRequire()))
        {
          File f = getIncluded(i.getIncludePath(), i.getIncludeFile());
          if(f != null)
          {
            // The included trees get t as parent, so getPath prefixes them with t's path chain.
            // Their hash entries are merged into this set.
            PathSetExt ps = PathSetExt.read(execEnv, f, t);
            pathTrees.putAll(ps.pathTrees);
          }
        }
      }

      // Recursively call rehash on sub pathTrees
      rehash(t.getPathTree(), t);

      // Hash the PathTree node
      pathTrees.put(t.getName(), t);
    }
  }

  //
  // Code to set up JTree interactor
  //
  /**
   *  Return the File at which this PathSetExt resides.
   */
  public File getCurFile()
  {
    return curFile;
  }

  /**
   *  Return the path offset of this PathSetExt
   */
  public String getOffset()
  {
    return pathOffset;
  }

  /**
   *  Return a File for an included PathSet file
   */
  public File getIncluded(String id, String file)
  {
    // A file name starting with "#" disables the include: null is returned and rehash skips it.
    if(file.startsWith("#")) return null;  // disable
    File incF = null;

    // Without a path reference, a relative file name is resolved against the directory of this
    // PathSet file.
    if(Globals.isEmpty(id))
    {
      incF = new File(file);
      if(!incF.isAbsolute())
        incF = new File(curFile.getParent(), file);
    }
    else
      incF = new File(fullPath(id, file));

    // A missing file throws rather than returning null, which aborts reading the including
    // PathSet.
    if(incF.canRead()) return incF;
    throw new dorsaTra.Problem("PathSet Inclusion: cannot find\u00a7\u00a7<" +
                                   file + ">\u00a7\u00a7specified by path reference <" +
                                   id + ">" +
                                   "\u00a7\u00a7             and file path  <" +
                                   file + ">");
  }

  /**
   *  Delete the specified child of the indicated parent node.
   */
  public void delChild(Object o, PathTreeExt c)
  {
    List p = null;
    // A null parent means the top-level list.
    if(o == null) p = getPathTree();
    else if(o instanceof telreBex.PathSet) p = ((telreBex.PathSet)o).getPathTree();
    else if(o instanceof telreBex.PathTree) p = ((telreBex.PathTree)o).getPathTree();

    p.remove(c);
    // Changes to PathTree or PathInc lists need a rehash. Path lists do not, since getPath
    // evaluates them on each query.
    rehash();
  }

  /**
   *  Delete the specified child of the indicated parent node.
   */
  public void delChild(Object o, PathInc c)
  {
    List<PathInc> p = null;
    if(o instanceof telreBex.PathTree) p = ((telreBex.PathTree)o).getPathInc();
    p.remove(c);
    rehash();
  }

  /**
   *  Delete the specified child of the indicated parent node.
   */
  public void delChild(Object o, Path c)
  {
    List<Path> p = null;
    if(o instanceof telreBex.PathTree) p = ((telreBex.PathTree)o).getPath();
    p.remove(c);
  }

  /**
   *  Add a new child node at the top of the list.
   */
  public void addChild(Object o, PathTreeExt pt)
  {
    List p = null;
    if(o == null) p = getPathTree();
    else if(o instanceof telreBex.PathSet) p = ((telreBex.PathSet)o).getPathTree();
    else if(o instanceof telreBex.PathTree) p = ((telreBex.PathTree)o).getPathTree();

    p.add(0, pt);
    rehash();
  }

  /**
   *  Add a new child node at the top of the list.
   */
  public void addChild(Object o, PathInc pi)
  {
    List<PathInc> p = null;
    if(o instanceof telreBex.PathTree) p = ((telreBex.PathTree)o).getPathInc();

    p.add(0, pi);
    rehash();
  }

  /**
   *  Add a new child node at the top of the list.
   */
  public void addChild(Object o, Path pa)
  {
    List<Path> p = null;
    if(o instanceof telreBex.PathTree) p = ((telreBex.PathTree)o).getPath();

    p.add(0, pa);
  }

  /**
   *  Add a new sibling node.
   */
  public void addSibling(Object c, Object o, PathTreeExt pt)
  {
    List p = null;
    if(o == null) p = getPathTree();
    else if(o instanceof telreBex.PathSet) p = ((telreBex.PathSet)o).getPathTree();
    else if(o instanceof telreBex.PathTree) p = ((telreBex.PathTree)o).getPathTree();

    if(!(c instanceof telreBex.PathTree)) p = null;

    // indexOf returns -1 when c is not in the list, so the new node is then inserted at index 0.
    p.add(p.indexOf(c) + 1, pt);
    rehash();
  }

  /**
   *  Add a new sibling node.
   */
  public void addSibling(Object c, Object o, PathInc pi)
  {
    List<PathInc> p = null;
    if(o instanceof telreBex.PathTree) p = ((telreBex.PathTree)o).getPathInc();

    if(!(c instanceof telreBex.PathInc)) p = null;

    p.add(p.indexOf(c) + 1, pi);
    rehash();
  }

  /**
   *  Add a new sibling node.
   */
  public void addSibling(Object c, Object o, Path pa)
  {
    List<Path> p = null;
    if(o instanceof telreBex.PathTree) p = ((telreBex.PathTree)o).getPath();

    if(!(c instanceof telreBex.Path)) p = null;

    p.add(p.indexOf(c) + 1, pa);
  }

  //
  // Interface code to enable access by PathConvertExt class
  //
  /**
   *  Return a full path corresponding to the pathReference string in the
   *  BsbDoc associated with this PathExt. The following cases are
   *  distinguished:
   *  <list>
   *    <item>If pathRef yields no path and fileName contains no path
   *       constructors (\ / :), fileName is returned unchanged.
   *    <item>Otherwise the path for pathRef and fileName are joined.
   *    <item>If the result is a relative path, preface it with the relative path
   *       of the PathSetExt to makefileLoc.
   *    <item>If the result is still relative, compact it and make it relative
   *       to makefileLoc.
   * </list>
   *
   *  @param pathRef - a path reference to an entry in the path list
   *  @param fileName - the path of the file the path to which is to be determined
   *
   *  @return - the path to the file associated with the pathRef
   */
  public String fullPath(String pathRef)
  {
    return fullPath(pathRef, null);
  }
  public String fullPath(String pathRef, String fileName)
  {
    String pr = null;
    // An empty name is reported but processing continues as if no reference were given.
    if(pathRef != null && pathRef.length() == 0)
      new dorsaTra.Problem("PathSet contains unnamed node for <" + getPath(pathRef) + ">").handle();
    if(pathRef != null && pathRef.length() > 0)
      pr = getPath(pathRef);
    if(pr == null) pr = "";
    String fn = fileName;
    if(fn == null) fn = "";

    // only handle path entries if either pathRef or fileName have path entries
    if(pr.length() <= 0 && !fn.matches(".*[:\\\\/]+.*")) return fn;

    if(pr.length() > 0 && fn.length() > 0) pr += File.separator;
    // E.g. pr "src" and fn "a.c" give "src/a.c". With pathOffset "sub" a relative result becomes
    // "sub/src/a.c". Values starting with "$(" are left relative.
    String fp = pr + fn;

    // If relative path, preface with relative path of the PathSetExt
    // to makefileLoc. The "$(" allows for Object based execution edit mode
    if(fp.length() > 0 && pathOffset.length() > 0 && !Globals.isPathAbsolute(fp) && !fp.startsWith("$("))
      fp = pathOffset + File.separator + fp;

    // If relative path, compact it and make it relative to makefileLoc
    if(fp.length() > 0 && !Globals.isPathAbsolute(fp) && !fp.startsWith("$("))
    {
      String tmp = null;
      try
      {
        // If compaction fails or yields null, the uncompacted path is returned, still relative to
        // the current directory rather than makefileLoc.
        tmp = Globals.useCanonical
              ? new File(fp).getCanonicalPath()
              : Globals.compact(new File(fp));
      }
      catch(Exception x) { return fp;  }
      if(tmp == null) return fp;
      fp = EditHandler.relativePath(execEnv.makefileLoc, tmp);
    }
    return fp;
  }

  /**
   *  Return the path for the specified pathRef if it can be found and null otherwise.
   *  Since paths may be contained in nested structures in paths we have to process
   *  the entire chain of parents.
   *
   *  @param pathRef  - name of the path to be looked up
   *  @return         -  the proper path or null
   */
  public String getPath(String pathRef)
  {
    // search the hash
    PathTreeExt pw = (PathTreeExt)pathTrees.get(pathRef);
    // Unknown names return null.
    if(pw == null) return null;

    // Concatenate proper value of all parents
    PathTreeExt px = pw.parent;
    // Each ancestor's active path is prepended, and ancestors without one are skipped: root "src"
    // and child "lib" give "src/lib". If the node itself has no active path, the result ends in a
    // separator, e.g. "src/".
    String pp = getActivePath(pw.getPath());
    if(pp == null) pp = "";
    while(px != null)
    {
      String tmp = getActivePath(px.getPath());
      if(tmp != null)
        pp = tmp + File.separator + pp;
      px = px.parent;
    }

    return pp.length() == 0 ? null : pp;
  }

  /**
   *  Return the list of all named paths.
   */
  public Vector[] getList()
  {
    // Three parallel columns: name, description, path. Row order follows Hashtable enumeration and
    // is unspecified.
    Vector vec[] = {new Vector(), new Vector(), new Vector()};
    Enumeration e = pathTrees.elements();
    while(e.hasMoreElements())
    {
      PathTreeExt pw = (PathTreeExt)e.nextElement();
      String nam = pw.getName();
      String des = pw.getDescription();
      String pth = getPath(nam);

      // Null paths are excluded from the list
      if(pth == null)
        continue;
      vec[0].add(nam);
      vec[1].add(des);
      vec[2].add(pth);
    }

    return vec;
  }

  /**
   *  Return the value of the first Path whose requirement holds,
   *  auto-named if requested.
   *
   *  @param p - List of Paths
   *
   *  @return - the active path or null
   */
  private String getActivePath(List<Path> p)
  {
    if(p == null) return null;
    ListIterator<Path> pi = p.listIterator();
    while(pi.hasNext())
    {
      Path pp = pi.next();
      // The first Path whose requirement holds decides, and later entries are ignored.
      if(!req.evaluate(pp.getRequire())) continue;
      String tmp = pp.getAutoNamed();
      // A non-empty autoNamed attribute sends the value through optionSet.autoName.
      if(tmp == null || !(tmp.length() > 0))
        return pp.get_Value();
      else
        return execEnv.optionSet.autoName(pp.get_Value(), tmp);
    }
    return null;
  }

  /**
   *  Implement interface requested by Requirement
   */
  public String lookUp(String key)
  {
    // Requirements of this PathSet resolve through the global option set.
    return execEnv.optionSet.lookUp(key);
  }
}
