/*
 * Holds the settings and the configuration documents of one run, and reads each document through
 * its Ext class's read method, passing itself as the environment. The constructor reads a settings
 * file, or a ConfigDef whose reference may point to a different settings file, and then derives
 * the makefile path. The load methods without arguments look up the current file for each kind in
 * settings, so settings must be set before any of them is called. Loading a source set from
 * Sources needs targetSet, and pathSet when a path reference is given, to be loaded first.
 */
package telmeZo;

import telreBex.Sources;

import veldeLio.ConfigDefExt;
import veldeLio.ConfigSetExt;
import veldeLio.OptionSetExt;
import veldeLio.PathSetExt;
import veldeLio.SourceSetExt;
import veldeLio.TargetSetExt;
import veldeLio.ToolSetExt;

import dorsaTra.DorsaTra;
import dorsaTra.Problem;

import telmeZo.settings.SettingsExt;

import java.io.File;

//*****************************************************************************
public class ExecEnv {

/**
 * Stays null when no settings file could be read; every no-argument load method dereferences it.
 */
public	SettingsExt	settings = null;

public	ConfigSetExt	configSet = null;
public	ConfigDefExt	configDef = null;
public	OptionSetExt	optionSet = null;
public	PathSetExt		pathSet = null;
public	ToolSetExt		toolSet = null;
public	SourceSetExt	sourceSet = null;
public	TargetSetExt	targetSet = null;

public	String	makefileName = null;
public	File	curSettings = null;
	
/**
 * Always the working directory once defineMakefile has run.
 */
public	File	makefileLoc = null;

	//-------------------------------------------------------------------------
	public ExecEnv(File curSettings) {
		
		this(curSettings, null);
	}
	
	//-------------------------------------------------------------------------
	public ExecEnv(File curSettings, File curConfigDef) {
		
		if (curSettings != null) {
			try {
				// A read failure is rethrown only without a ConfigDef, since the ConfigDef's
				// reference may still supply settings; curSettings is set to the file even when
				// reading failed.
				settings = SettingsExt.read(curSettings);
			} catch (DorsaTra e) {
				if (curConfigDef == null)
					throw e;
			}
			this.curSettings = curSettings;
		}
		
		if (curConfigDef != null) {
			configDef = loadConfigDef(curConfigDef);
			String reference = configDef.getReference();
			// An empty reference or "none" in any letter case means the ConfigDef names no
			// settings file.
			if (reference != null && reference.length() > 0 && !reference.equalsIgnoreCase("none")) {
				File file = new File(reference);
				// A relative reference is resolved against the ConfigDef's directory, e.g.
				// ConfigDef /p/a.xml with reference s.xml gives /p/s.xml.
				if (!file.isAbsolute()) {
					File dir = curConfigDef.getParentFile();
					file = new File(dir, reference);
				}
				// A missing target is reported through handle rather than thrown, so earlier
				// settings, if any, remain in use.
				if (!file.exists())
					new Problem("invalid reference <" + reference + ">§§in ConfigDef <" + curConfigDef + ">").handle();
				else {
					// Settings named by the reference replace any read from curSettings, and
					// curSettings follows them.
					settings = SettingsExt.read(file);
					this.curSettings = file;
				}
			}
			// Neither the settings file nor the reference gave settings.
			if (settings == null)
				throw new Problem("no settings for ConfigDef <" + curConfigDef + ">");
			settings.switchConfigDef(curConfigDef);
		}
		// Runs on every path; at least one of the two files must be non-null, or defineMakefile
		// has no name to work from.
		defineMakefile(curConfigDef);
	}
	
	//-------------------------------------------------------------------------
	public void defineMakefile(File curConfigDef) {
		
		makefileLoc = new File(".");
		
		// The ConfigDef's name takes priority over the settings file's name.
		String name = curConfigDef != null
			? curConfigDef.getName()
			: curSettings.getName();
			
		makefileName = name;
		int pos; 
		// Only the last extension is cut, and only when the dot is not the first character, so
		// ".cfg" keeps its whole name.
		if ((pos = name.lastIndexOf(".")) > 0)
			makefileName = name.substring(0, pos);

		// getAbsolutePath of "." keeps the dot, e.g. name proj.cfg.xml in /w gives
		// /w/./proj.cfg.mak.
		makefileName = 
				makefileLoc.getAbsolutePath() 
			+	File.separator
			+	makefileName 
			+	".mak";
	}
	
	//-------------------------------------------------------------------------
	public void loadAll() {
		
		// Each step returns false silently when settings has no current file of that kind; the
		// results are discarded here.
		loadConfigSet();
		loadConfigDef();
		loadOptionSet();
		loadPathSet();
		loadTargetSet();
		loadToolSet();
	}
	
	//-------------------------------------------------------------------------
	public boolean loadConfigSet() {
		
		// A null current file leaves configSet unchanged; the same rule holds for each loader
		// below.
		File cur = settings.getCurrent("ConfigSet");
		if (cur == null)
			return false;
		
		configSet = loadConfigSet(cur);
		return configSet != null;
	}
	
	//-------------------------------------------------------------------------
	public boolean loadConfigDef() {
		
		File cur = settings.getCurrent("ConfigDef");
		if (cur == null)
			return false;

		configDef = loadConfigDef(cur);
		return configDef != null;
	}
	
	//-------------------------------------------------------------------------
	public boolean loadOptionSet() {
		
		File cur = settings.getCurrent("OptionSet");
		if (cur == null)
			return false;
		
		optionSet = loadOptionSet(cur);
		return optionSet != null;
	}
	
	//-------------------------------------------------------------------------
	public boolean loadPathSet() {
		
		File cur = settings.getCurrent("PathSet");
		if (cur == null)
			return false;
		
		pathSet = loadPathSet(cur);
		return pathSet != null;
	}
	
	//-------------------------------------------------------------------------
	public boolean loadTargetSet() {
		
		File cur = settings.getCurrent("TargetSet");
		if (cur == null)
			return false;
		
		targetSet = loadTargetSet(cur);
		return targetSet != null;
	}
	
	//-------------------------------------------------------------------------
	public boolean loadToolSet() {
		
		File cur = settings.getCurrent("ToolSet");
		if (cur == null)
			return false;
			
		toolSet = loadToolSet(cur);
		return toolSet != null;
	}
	
	//-------------------------------------------------------------------------
	public ConfigSetExt loadConfigSet(File cur) {
		// These readers receive this environment, so they can use documents already loaded into
		// it.
		return ConfigSetExt.read(this, cur);
	}
	
	//-------------------------------------------------------------------------
	public ConfigDefExt loadConfigDef(File cur) {
		return ConfigDefExt.read(this, cur);
	}
	
	//-------------------------------------------------------------------------
	public OptionSetExt loadOptionSet(File cur) {
		return OptionSetExt.read(this, cur);
	}
	
	//-------------------------------------------------------------------------
	public PathSetExt loadPathSet(File cur) {
		return PathSetExt.read(this, cur);
	}
	
	//-------------------------------------------------------------------------
	public TargetSetExt loadTargetSet(File cur) {
		return TargetSetExt.read(this, cur);
	}
	
	//-------------------------------------------------------------------------
	public ToolSetExt loadToolSet(File cur) {
		return ToolSetExt.read(this, cur);
	}
	
	//-------------------------------------------------------------------------
	public SourceSetExt loadSourceSet(File cur) {
		return SourceSetExt.read(this, cur);
	}
	
	//-------------------------------------------------------------------------
	public boolean loadSourceSet(Sources sources) {

		// Tries, in order, an absolute path, then a file next to the target set or under a
		// path-set path, then a lookup by name in the SourceSet directory.
		String sourceSetName = sources.getSourceSet();
		
		File cur = new File(sourceSetName);
		if (cur.isAbsolute()) {
			sourceSet = SourceSetExt.read(this, cur);
			return sourceSet != null;
		}
		
		// Relative names are resolved against the target set's directory unless a path reference
		// replaces that base.
		String path = targetSet.getCurFile().getParent(); 
		String ref = sources.getPathRef();
		if (!Globals.isEmpty(ref))
			path = pathSet.getCurFile().getParent() + File.separator + pathSet.getPath(ref);	
			
		cur = new File(path, sourceSetName);
		// Only the existence check drops bracketed text, greedily from the first "[" to the last
		// "]"; e.g. "a[b]c[d].xml" checks "a.xml", while cur still keeps the brackets.
		if (new File(path, sourceSetName.replaceAll("\\[.*\\]", "")).exists()) {
			sourceSet = SourceSetExt.read(this, cur);
			return sourceSet != null;
		}
		
		// The fallback uses the name as given and appends ".xml".
		loadSourceSet(sourceSetName);
		return sourceSet != null;
	}
	
	//-------------------------------------------------------------------------
	public boolean loadSourceSet(String name) {
		
		File cur = settings.getCurrent("SourceSet");
		if (cur == null)
			return false;
			
		// The current SourceSet setting may name either a file or a directory; for a file, its
		// directory is used.
		if (cur.isFile())
			cur = cur.getParentFile();

		// E.g. name core with a current file dir/x.xml reads dir/core.xml.
		sourceSet = SourceSetExt.read(this, new File(cur, name + ".xml"));
		return sourceSet != null;
	}
	
	//-------------------------------------------------------------------------
	public File getSourceSetDir() {
		
		// Applies the same file-or-directory rule as loadSourceSet(String), returning null when
		// settings names no SourceSet.
		File cur = settings.getCurrent("SourceSet");
		if (cur == null)
			return null;
			
		if (cur.isFile())
			cur = cur.getParentFile();

		return cur;
	}
}
