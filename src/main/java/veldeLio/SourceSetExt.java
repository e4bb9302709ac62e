/*
 * Loads a source-set XML file with XOM and binds each resulting source set to its file, document,
 * builder and execution environment. The XOM factory maps the sourceSet, settings and options
 * elements to extension classes. A file whose root is a SourceSets group is addressed as
 * name[member]suffix: read resolves that form, collects the group's members into one shared vector
 * and hands it to getSourceSet. getSourceSet picks a single member, or for "*" the first member
 * plus an iterator that hasNext and next walk through the rest. Writing serializes the whole
 * parsed document, so saving any member rewrites every member of its group.
 */
package veldeLio;

import telreBex.TelreBexFactory;
import telreBex.Source;
import telreBex.SourceFiles;
import telreBex.SourceSet;
import telreBex.SourceSets;
import telreBex.SrcDir;

import elviTra.EditHandler;

import dorsaTra.DorsaTra;
import dorsaTra.External;
import dorsaTra.Panic;
import dorsaTra.Problem;

import velvaDex.Requestor;
import velvaDex.Requirement;

import telmeZo.ExecEnv;
import telmeZo.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Serializer;

public class SourceSetExt extends SourceSet implements VeldeLio, Requestor {
    /**
     * Shared by every member read from one group document; for a single-document file it stays
     * empty.
     */
    private Vector members = new Vector();
    private Builder builder = null;
    private Document doc = null;
    private ExecEnv execEnv = null;
    private File curFile = null;
    /**
     * Set only when a group is opened with "*", positioned just after the member that was
     * returned.
     */
    private ListIterator ssli = null;
	
    // no argument Constructor: used by the XOM builder
    public SourceSetExt() {
    }
		
    // copy constructor
    public SourceSetExt(SourceSetExt ss) {
	// Reference fields are assigned, not cloned, so the copy and the original share one members
	// vector, document and iterator; advancing ssli through either moves both.
	super();
	this.builder = ss.builder;
	this.doc = ss.doc;
	this.execEnv = ss.execEnv;
	this.curFile = ss.curFile;
	this.ssli = ss.ssli;
	this.members = ss.members;
    }
	
    // pattern used by read to address a member of a SourceSet file: name[member]suffix
    private static Pattern patFile = Pattern.compile("(.+)\\[(.*)\\](.*)");
	
    // read a SourceSet from file
    public static SourceSetExt read(ExecEnv env, File curFile) {
	// check for naming other file
	String sub = "";
	// The bracket form is parsed only when the named file does not exist. For example,
	// "lib[core].xml" yields name "lib", member "core" and suffix ".xml", so lib.xml is read and
	// member core is selected.
	if (!curFile.exists()) {
	    String path = curFile.getParent();
	    String name = curFile.getName();
	    Matcher matcher = patFile.matcher(name);
	    if (matcher.find()) {
		String fileName = matcher.group(1) + matcher.group(3);
		sub  = matcher.group(2);
		curFile = new File(path, fileName);
	    }
	}
	// Only the file name is lower-cased for the retry; the parent directory is kept as given.
	if (!curFile.exists()) {
	    System.err.println("Error reading  SourceSet: " + curFile.getName());
	    // retry with lower case file name
	    curFile = new File(curFile.getParent(), curFile.getName().toLowerCase());
	    System.err.println("Trying to read SourceSet: " + curFile.getName());
	}
	if (!curFile.exists())
	    throw new Panic ("Can't locate SourceSet file:" + "\u00a7\u00a7" + "<" + 
			     curFile.getPath() + ">");
	// read file and cast return to SourceSetExt class
	String fileName = " SourceSet: " + curFile.getPath() + "[" + sub + "]";
	Globals.state.report("Reading" + fileName);
	Object ssObj = null;
	Object objXom = null;
	try {
	    // The members of a multi document, shared by the members read from it.
	    Vector members = new Vector();
	    TelreBexFactory docFactory = new TelreBexFactory();
	    // XOM instantiates the registered classes for these element names, and the casts to
	    // SourceSetExt and SettingsExt below rely on this mapping.
	    docFactory.register("sourceSet", "veldeLio.SourceSetExt");
	    docFactory.register("settings", "veldeLio.SettingsExt");
	    docFactory.register("options", "veldeLio.OptionsExt");
	    Builder builder = new Builder(Globals.validating, docFactory);
	    Document doc = builder.build(curFile);
	    objXom = doc.getRootElement();
	    // Each member of a group receives the same builder, document, file, environment and shared
	    // members vector, and its settings receive the environment.
	    if (objXom instanceof SourceSets) {
		SourceSets cls = (SourceSets) objXom;
		List lst = cls.getSourceSet();
		// An empty group is rejected here, before getSourceSet sees the vector.
		if (lst.isEmpty()) 
		    throw new Panic ("Empty multi SourceSet document:" + "\u00a7\u00a7" + 
				     "<" + curFile.getPath() + ">");
		ListIterator lsi = lst.listIterator();
		while (lsi.hasNext()) {
		    SourceSetExt ss = (SourceSetExt) lsi.next();
		    ss.builder = builder;
		    ss.doc = doc;
		    ss.curFile = curFile;
		    ss.execEnv = env;
		    ss.members = members;
		    SettingsExt sset = (SettingsExt) ss.getSettings();
		    sset.setEnv(env);
		    members.add(ss);
		}
		// ssObj holds the Vector for a group or the SourceSetExt itself otherwise; getSourceSet
		// tells the two apart by type.
		ssObj = members;
	    } else {
		SourceSetExt ss = (SourceSetExt) objXom;
		ss.builder = builder;
		ss.doc = doc;
		ss.curFile = curFile;
		ss.execEnv = env;
		SettingsExt sset = (SettingsExt) ss.getSettings();
		sset.setEnv(env);
		ssObj = ss;
	    }
	}
	catch (DorsaTra e) {
	    // Exceptions of type DorsaTra pass through unchanged; anything else, such as a parse or
	    // I/O error, is wrapped in External with the file path.
	    throw e;
	}
	catch (Exception e) {
	    throw new External ("Can't read SourceSet:" + "\u00a7\u00a7" +
				curFile.getPath(), e);
	}
	return getSourceSet(env, ssObj, sub);
    }

    // decode whether access is to multidocument or single
    private static SourceSetExt getSourceSet(ExecEnv env, Object objXom, String sub) {
	// For a group, an empty sub is reported and treated as "*", "*" returns the first member, and
	// any other name returns the first member with that exact name or throws. For a single
	// document, sub must be empty, "*" or the document's own name.
	SourceSetExt rss = null;
	if (objXom instanceof Vector) {
	    List lst = (Vector) objXom;
	    if (lst.isEmpty()) 
		throw new Panic ("Empty multi SourceSet document:" + "\u00a7\u00a7" + 
				 "<" + ((SourceSetExt) lst.get(0)).curFile.getPath() + ">");
	    // across store access: if empty select all
	    if (sub.isEmpty()) {		
		String msg = "Unqualified access to multiple SourceSet document:" + "\u00a7\u00a7" + 
		    "<" + ((SourceSetExt) lst.get(0)).curFile.getPath() + ">" + "\u00a7\u00a7" + 
		    "Assuming intended access to all elements!";
		// The Problem is handled rather than thrown, so unqualified access continues with all
		// members.
		new Problem(msg).handle();
		sub = "*";
	    }
	    ListIterator ssli = lst.listIterator();
	    // Names are compared exactly and the first match wins, so a later member that repeats a
	    // name cannot be reached by name.
	    if (!sub.equals("*")) {
		while (ssli.hasNext()) {
		    SourceSetExt ss = (SourceSetExt) ssli.next();
		    if (sub.equals(ss.getName())) {
			rss = ss;
			break;
		    }
		}
		if (rss == null) {
		    String msg = 
			"Cannot find member [" + sub + "]" + "\u00a7\u00a7" + 
			"in multiple SourceSet document:" + "\u00a7\u00a7" + 
			"<" + ((SourceSetExt) lst.get(0)).curFile.getPath() + ">";
		    throw new Problem(msg);
		}
	    } else {
		// The list is non-empty here, so next() succeeds; the stored iterator lets hasNext and
		// next continue from the second member.
		rss = (SourceSetExt) ssli.next();
		rss.ssli = ssli;
	    }
	} else {
	    rss = (SourceSetExt) objXom;
	    // if sub non empty report wrong store addressing
	    if (!sub.isEmpty()) {
		String msg = " qualified access [" + sub + "]" + "\u00a7\u00a7" + 
		    "to simple SourceSet document:" + "\u00a7\u00a7" + 
		    "<" + rss.curFile.getPath() + ">";
		// For a document named "app", both "app" and "*" are accepted, while "lib" throws an
		// "Invalid qualified access" Problem.
		if (!sub.equals(rss.getName())&&!sub.equals("*")) {
		    throw new Problem("Invalid" + msg);
		}
	    }
	}
	rss.execEnv = env;
	SettingsExt sset = (SettingsExt) rss.getSettings();
	sset.setEnv(env);
	return rss;
    }

    // write a bean into a file
    public void write(File file) {
	// try-with-resources closes the stream. Indent 2 with maximum length 0 gives indented output
	// with no line wrapping.
	try (FileOutputStream fos = new FileOutputStream(file)) {
	    Serializer ser = new Serializer(fos);
	    ser.setIndent(2);
	    ser.setMaxLength(0);
	    ser.write(this.doc);
	}
	catch (Exception e) {
	    throw new External ("Can't write SourceSet:" + "\u00a7\u00a7" +
				file.getPath(), e);	    
	}
    }

    // write a bean into the associated file
    public void write() {
	// For bracket access, curFile is the resolved group file, not the bracketed name.
	this.write(curFile);
    }

    // get file name
    public File getCurFile() {
	return this.curFile;
    }

    // have entries open list iterator
    public boolean hasNext() {
	// Without a "*" selection there is no iterator, so hasNext gives false and next gives null.
	if (this.ssli == null)
	    return false;
	else 
	    return this.ssli.hasNext();
    }

    // get next iterator entry 
    public SourceSetExt next() {
	if (this.ssli == null)
	    return null;
	else
	    return (SourceSetExt) this.ssli.next();
    }

    // get a copy of the aggregated document members
    public Vector members() {
	// A new Vector keeps callers from changing the shared list, but the member objects themselves
	// are shared.
	return new Vector(this.members);
    }

    // does document have SourceSets group
    public boolean hasGroup() {
	// This checks the document root, so it is true for every member read from a group file.
	return (this.doc.getRootElement() instanceof SourceSets);
    }

    // delete an element
    public Object deleteElement(Object parent, Object elem) {
	// Only Source children are handled, with the parent cast to SourceFiles; any other element
	// yields null.
	if (elem instanceof Source)
	    return deleteElement((SourceFiles) parent, (Source) elem);
	return null;
    }

    public Object deleteElement(SourceFiles sfiles, Source sfile) {
	sfiles.getSource().remove(sfile);	
	return sfiles;
    }

    // return list of valid Source elements for actual requirements
    public List validSourceFiles() {
	// Keeps each Source whose require holds. A relative name is placed under makefileLoc joined
	// with the resolved source directory, then made relative to makefileLoc. Absolute names are
	// kept as given. Local flags are prefixed with "##", so flags "-O2" and path "src/a.c" give
	// "-O2##src/a.c".
	Vector list = new Vector(10, 10);
	Requirement require = new Requirement(this);
	SrcDir srcDir = getSourceDirs().getSrcDir();
	String mdSubDir = this.execEnv.pathSet.fullPath(srcDir.getPathRef(), 
							srcDir.getPath());
	List srcList = getSourceFiles().getSource();
	if (srcList == null) 
	    return list;
	ListIterator li = srcList.listIterator();
	while (li.hasNext()) {
	    Source source = (Source) li.next();
	    if (require.evaluate(source.getRequire())) {
		File subDir = new File(this.execEnv.makefileLoc + File.separator + mdSubDir);
		File file = new File(source.getName());
		if (!file.isAbsolute()) {
		    file = new File(subDir, source.getName());
		    file = new File(EditHandler.relativePath(this.execEnv.makefileLoc, file.getPath()));
		}
		String fileName = null;
		String localFlags = source.getLocalFlags();
		if (localFlags != null && localFlags.length() > 0)
		    fileName = localFlags + "##" + file.getPath();
		else
		    fileName = file.getPath();
		list.add(fileName);
	    }
	}
	return list;
    }

    // get setting
    public String lookUp(String id) {
	return this.lookUp(id, true);
    }

    // get setting (useGlobal: also ask the global option set)
    public String lookUp(String id, boolean useGlobal) {
	SettingsExt props = (SettingsExt) this.getSettings();
	// The environment is pushed into the settings on every call before the lookup is delegated.
	props.setEnv(execEnv);
	return props.lookUp(id, useGlobal);
    }
}
