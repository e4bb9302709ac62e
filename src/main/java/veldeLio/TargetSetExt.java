/*
 * Loads a target-set XML file through XOM and builds a name-to-target table from the targets whose
 * requirements hold. Included target files are read recursively and their tables are merged in.
 * The selection starts as the first listed target and can be changed by name; lookUp reads
 * settings from the selected target. The valid methods filter each level of the target tree by
 * evaluating each element's require with a Requirement built on this set. The deleteElement
 * methods remove tree nodes, and removing an include or a target rebuilds the table.
 */
package veldeLio;

import telreBex.TelreBexFactory;
import telreBex.SourceFile;
import telreBex.Sources;
import telreBex.Target;
import telreBex.TargetDef;
import telreBex.TargetInc;
import telreBex.TargetPath;
import telreBex.TargetRef;
import telreBex.TargetSet;

import dorsaTra.External;
import dorsaTra.Problem;

import velvaDex.Requestor;
import velvaDex.Requirement;

import telmeZo.ExecEnv;
import telmeZo.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Serializer;

public class TargetSetExt extends TargetSet implements VeldeLio, Requestor {
    /**
     * Maps target name to Target and is rebuilt by rehash. Later puts replace earlier ones, so a
     * local target overrides an included one of the same name, and a later include overrides an
     * earlier one.
     */
    private Hashtable targets = new Hashtable();
    private Builder builder = null;
    private Document doc = null;
    private ExecEnv execEnv = null;
    private File curFile = null;
    private Target selected = null;
	
    // no argument Constructor: used by the XOM builder
    public TargetSetExt() {
    }
		
    // copy constructor
    public TargetSetExt(TargetSetExt trs) {
	// The copy keeps its own freshly created, empty targets table, so named and selected(String)
	// find nothing in it until rehash is called on it.
	super();
	this.builder = trs.builder;
	this.doc = trs.doc;
	this.execEnv = trs.execEnv;
	this.curFile = trs.curFile;
	this.selected = trs.selected;
    }

    // read a TargetSet from file
    public static TargetSetExt read(ExecEnv env, File curFile) {
	// A null file gives null instead of an exception.
	if (curFile == null) 
	    return null;
	TargetSetExt rts = null;
	Globals.state.report("Reading TargetSet: "  + curFile.getAbsolutePath());
	try {
	    TelreBexFactory docFactory = new TelreBexFactory();
	    docFactory.register("targetSet", "veldeLio.TargetSetExt");
	    docFactory.register("settings", "veldeLio.SettingsExt");
	    docFactory.register("options", "veldeLio.OptionsExt");
	    Builder bld = new Builder(Globals.validating, docFactory);
	    Document doc = bld.build(curFile);
	    // The cast relies on the targetSet registration above.
	    rts = (TargetSetExt) doc.getRootElement();
	    rts.builder = bld;
	    rts.doc = doc;
	}
	catch (Exception e) {
	    throw new External ("Can't read TargetSet:" + "\u00a7\u00a7" +
				curFile.getPath(), e);
	}
	// Environment, file and selection are all set before rehash, because include resolution uses
	// curFile's directory and execEnv.pathSet.
	rts.execEnv = env;
	rts.curFile = curFile;
	// The first listed target becomes the selection whether or not its requirements hold, and it
	// need not be in the table. A set of includes alone selects what its first include selects
	// (see rehash).
	if (!rts.getTarget().isEmpty())
	    rts.selected = (Target) rts.getTarget().get(0);
	// set execEnv in settings and reorganize lookup hash table
	ListIterator tli = rts.getTarget().listIterator();
	// Settings of every listed target get the environment, not only of those whose requirements
	// hold.
	while (tli.hasNext()) {
	    Target target = (Target) tli.next();
	    SettingsExt props = (SettingsExt) target.getSettings();
	    props.setEnv(env);
	}
	rts.rehash();
	return rts;
    }

    // write a bean into a file
    public void write(File file) {
	try (FileOutputStream fos = new FileOutputStream(file)) {
	    Serializer ser = new Serializer(fos);
	    ser.setIndent(2);
	    ser.setMaxLength(0);
	    ser.write(this.doc);
	}
	catch (Exception e) {
	    throw new External ("Can't write TargetSet:" + "\u00a7\u00a7" +
				file.getPath(), e);	    
	}
    }

    // write a bean into the associated file
    public void write() {
	this.write(curFile);
    }

    // (re-)hash valid target configurations
    public void rehash() {
	// process all target file inclusions
	this.targets.clear();
	// Each included file is read with read, so its own includes are merged first. Its selection is
	// taken only when this set has none. For example, with no local targets and includes A then B,
	// the selection comes from A, yet B's targets still replace A's under the same names.
	for (ListIterator tii = this.validTargetIncs().listIterator(); tii.hasNext(); ) {
	    TargetInc ti = (TargetInc) tii.next();
	    File ifile = getIncluded(ti.getIncludePath(), ti.getIncludeFile());
	    if (ifile != null) {
		TargetSetExt its = read(this.execEnv, ifile);
		this.targets.putAll(its.targets);
		if (this.selected == null)
		    this.selected = its.selected;
	    }
	}
	// Local valid targets are added last so they override included ones.
	for (ListIterator tli = this.validTargets().listIterator(); tli.hasNext(); ) {
	    Target target = (Target) tli.next();
	    this.targets.put(target.getName(), target);
	}
    }

    // get file name
    public File getCurFile() {
	return this.curFile;
    }

    // get file path
    public String getFilePath() {
	// curFile is set by read or copied by the copy constructor; otherwise it stays null and this
	// throws.
	if (this.curFile != null)
	    return this.curFile.getPath();
	else
	    throw new Problem("TargetSet: no target selected");
    }

    // create included target file
    public File getIncluded(String id, String file) {
 	// A file starting with "#" yields null, which rehash skips. With an empty id, a relative file
 	// resolves against this file's directory, so "sub/x.xml" in /p/t.xml gives /p/sub/x.xml;
 	// otherwise pathSet resolves id and file. An unreadable result throws instead of returning
 	// null.
 	if (file.startsWith("#")) 
	    return null;
	File ifile = null;
	if (Globals.isEmpty(id)) {
	    File path = new File(file);
	    if (path.isAbsolute())
		ifile = path; 
	    else
		ifile = new File(this.curFile.getParent(), file); 
	} else {
	    String pathFile = this.execEnv.pathSet.fullPath(id, file);  
	    ifile = new File(pathFile);
	}
	if (ifile.canRead()) {
	    return ifile;
	} else {
	    throw new Problem("TargetSet Inclusion: cannot find" + 
			      "\u00a7\u00a7" + "<" + file + ">" + 
			      "\u00a7\u00a7" + "specified by path reference <" + id + ">" +  
			      "\u00a7\u00a7" + "             and file path  <" + file + ">" );
	}
    }

    // delete an element
    public Object deleteElement(Object parent, Object elem) {
	// The order of checks matters for TargetDef: under a Target it is handled at the check below,
	// while under Sources it falls through to the last check. Parents are cast without checks, and
	// an unmatched pair yields null.
	if (elem instanceof TargetInc)
	    return deleteElement((TargetInc) elem);
	if (elem instanceof Target)
	    return deleteElement((Target) elem);
	if (elem instanceof TargetRef)
	    return deleteElement((Target) parent, (TargetRef) elem);
	if (elem instanceof TargetDef) {
	    if (parent instanceof Target)
		return deleteElement((Target) parent, (TargetDef) elem);
	}
	if (elem instanceof TargetPath)
	    return deleteElement((TargetDef) parent, (TargetPath) elem);
	if (elem instanceof Sources)
	    return deleteElement((TargetDef) parent, (Sources) elem);
	if (elem instanceof SourceFile)
	    return deleteElement((Sources) parent, (SourceFile) elem);  
	if (parent instanceof Sources) {
	    if (elem instanceof TargetDef)
		return deleteElement((Sources) parent, (TargetDef) elem);
	}
	return null;
    }

    public Object deleteElement(TargetInc tinc) {
	this.getTargetInc().remove(tinc);	
	this.rehash();
	return this;
    }

    public Object deleteElement(Target target) {
	this.getTarget().remove(target);	
	this.rehash();
	return this;
    }

    public Object deleteElement(Target target, TargetRef tref) {
	target.getTargetRef().remove(tref);	
	return target;
    }

    public Object deleteElement(Target target, TargetDef tdef) {
	target.getTargetDef().remove(tdef);	
	return target;
    }

    public Object deleteElement(TargetDef tdef, TargetPath tpath) {
	tdef.getTargetPath().remove(tpath);	
	return tdef;
    }

    public Object deleteElement(TargetDef tdef, Sources sources) {
	tdef.getSources().remove(sources);	
	return tdef;
    }

    public Object deleteElement(Sources sources, SourceFile sfile) {
	sources.getSourceFile().remove(sfile);	
	return sources;
    }

    public Object deleteElement(Sources sources, TargetDef tdef) {
	// removeChild is the XOM node operation, so the TargetDef is taken out as a direct child node
	// of the Sources element.
	sources.removeChild(tdef);
	return sources;
    }

    // get target from name 
    public Target named(String name) {
	// Only the table is searched, so only targets whose requirements held at the last rehash,
	// local or included, can be found.
	if (this.targets.containsKey(name))
	    return (Target) this.targets.get(name);
	else 
	    throw new Problem("TargetSet: cannot find named <" + name + ">" );
    }

    // get list of all entries
    public List listAll() {
	// Names come in Hashtable key order, not document order.
	return new Vector(this.targets.keySet());
    }

    // print names of all configurations
    public void listAll(PrintStream out) {
	List keys = listAll();
	out.println("TargetSet \"" + getName() + "\" (" + getDescription() + "):");
	for (ListIterator iter = keys.listIterator(); iter.hasNext(); ) 
	    out.println((String)iter.next());
    }

    // get selection state
    public Target selected() {
	return this.selected;
    }

    // select target by name or auto-name and return previous
    public Target selected(Target target) {
	// selection by name or auto-name
	String auto = target.getAutoNamed();
	// A non-empty auto-name takes precedence over the target's own name.
	if (Globals.isEmpty(auto)) {
	    return selected(target.getName());
	} else {
	    return selected(auto);
	} 
    }

    // select target by name and return previous
    public Target selected(String name) {
	// An unknown name throws and leaves the selection unchanged; the previous selection returned
	// may be null.
	if (this.targets.containsKey(name)) {
	    Target prev = this.selected;
	    this.selected = (Target) this.targets.get(name);
	    return prev;
	} else 
	    throw new Problem("TargetSet: cannot find selected <" + name + ">" );
    }

    // return list of all valid TargetInc elements for actual requirements
    public List validTargetIncs() {
	Vector list = new Vector();
	Requirement require = new Requirement(this);	
	// Only this file's includes are filtered; included files apply their own requirements when
	// read.
	for (ListIterator tii=this.getTargetInc().listIterator(); tii.hasNext(); ) {
	    TargetInc tinc = (TargetInc) tii.next();
	    if (require.evaluate(tinc.getRequire())) 
		list.add(tinc);
	}
	return list;
    }

    // get all valid Target elements for actual requirements
    public List validTargets() {
	Vector valid = new Vector();
	Requirement require = new Requirement(this);	
	for (ListIterator tli=this.getTarget().listIterator(); tli.hasNext(); ) {
	    Target target = (Target) tli.next();
	    if (require.evaluate(target.getRequire())) 
		valid.add(target);
	}
	return valid;
    }

    // get all valid TargetRef ids for actual requirements
    public List validTargetRefs(Target target) {
	Vector names = new Vector();
	Requirement require = new Requirement(this);
	for (ListIterator tri = target.getTargetRef().listIterator(); tri.hasNext(); ) {
	    TargetRef ref = (TargetRef) tri.next();
	    if (require.evaluate(ref.getRequire())) {
		names.add(ref.getTarget());
	    }
	}
	return names;
    }

    // get first valid TargetDef for actual requirements
    public TargetDef validTargetDef(Target target) {
	// The first matching definition in document order wins; when none matches, a Problem names the
	// target.
	Requirement require = new Requirement(this);
	for (ListIterator tdi = target.getTargetDef().listIterator(); tdi.hasNext(); ) {
	    TargetDef tdef = (TargetDef) tdi.next();
	    if (require.evaluate(tdef.getRequire())) 
		return tdef;
	}
	throw new Problem("TargetSet: no definition matches requirements"+
			  "\u00a7\u00a7" + "in Target <" + target.getName() + ">");
    }

    // get all valid TargetDef for actual requirements
    public List validTargetDefs(Target target) {
	// Unlike validTargetDef, this returns an empty list when nothing matches.
	Vector defs = new Vector();
	Requirement require = new Requirement(this);
	for (ListIterator tdi = target.getTargetDef().listIterator(); tdi.hasNext(); ) {
	    TargetDef tdef = (TargetDef) tdi.next();
	    if (require.evaluate(tdef.getRequire())) 
		defs.add(tdef);
	}
	return defs;
    }

    // get first valid TargetPath for actual requirements
    public TargetPath validTargetPath(Target target, TargetDef targetDef) {
	Requirement require = new Requirement(this);
	for (ListIterator tpi = targetDef.getTargetPath().listIterator(); tpi.hasNext(); ) {
	    TargetPath target_path = (TargetPath) tpi.next();
	    if (require.evaluate(target_path.getRequire())) 
		return target_path;
	}
	// The reported index comes from indexOf, which gives -1 when targetDef is not in this target's
	// list.
	throw new Problem("No target path matches requirements" + "\u00a7\u00a7" + 
			  "in Target <" + target.getName() + ">" + "\u00a7\u00a7" + 
			  "(Definition index " + target.getTargetDef().indexOf(targetDef) + ")" );
    }

    // get all valid Sources for actual requirements
    public List validSources(TargetDef targetDef) {
	Requirement require = new Requirement(this);
	Vector sourcesList = new Vector();
	for (ListIterator sli = targetDef.getSources().listIterator(); sli.hasNext(); ) {
	    Sources sources = (Sources) sli.next();
	    if (require.evaluate(sources.getRequire())) 
		sourcesList.add(sources);
	}
	// An empty result is returned as null, unlike the other valid methods, so callers must check
	// for null.
	return (sourcesList.size() == 0) ? null : sourcesList;
    }

    // return list of valid SourceFile elements for actual requirements
    public List validSourceFiles(Sources src) {
	Vector rootFiles = new Vector(10, 10);
	Requirement require = new Requirement(this);
	for (ListIterator sfi = src.getSourceFile().listIterator(); sfi.hasNext(); ) {
	    SourceFile srcFile = (SourceFile) sfi.next();
	    if (require.evaluate(srcFile.getRequire())) {
		// Paths are resolved through pathSet alone, not made relative to makefileLoc, and local
		// flags are prefixed with "##".
		String fileName = this.execEnv.pathSet.fullPath(srcFile.getPathRef(), 
								srcFile.getPath());
		String localFlags = srcFile.getLocalFlags();
		if (localFlags != null && localFlags.length() > 0)
		    fileName = localFlags + "##" + fileName;
		rootFiles.add(fileName);
	    }
	}
	return rootFiles;
    }

    // get setting
    public String lookUp(String id) {
	return this.lookUp(id, true);
    }

    // get setting (useGlobal: also ask the global option set)
    public String lookUp(String id, boolean useGlobal) {
	// Settings come from the currently selected target, and the environment is pushed into them on
	// every call.
	SettingsExt props = (SettingsExt) this.selected().getSettings();
	props.setEnv(execEnv);
	return props.lookUp(id, useGlobal);
    }
}
