package telmeZo.settings;

import elviTra.EditHandler;

import dorsaTra.External;
import dorsaTra.Panic;

import telmeZo.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.ListIterator;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Serializer;

/**
 *  Settings from INI-file
 **/
public class SettingsExt extends Settings {
	/**
	 * Rules for this class: it is the root element of the XOM document it holds. read() casts the
	 * parsed root to SettingsExt, which only works because "settings" is registered to this class
	 * in the factory.
	 */
	private Builder			builder = null; // xom-builder for reading this.
	private Document		doc		= null; // ini-file is under this.
	private File			curFile	= null; // com-file requested
	private File			docRoot	= null; // root for relative paths in ini

	/**
	 * Public no-arg constructor, required because BsbFactory creates elements by reflection with
	 * newInstance().
	 */
	public	SettingsExt(){};
	/**
	 * Shares builder, document and file references with src. The element tree itself is not
	 * copied.
	 */
	public	SettingsExt(SettingsExt src){
		this.builder	= src.builder;
		this.doc		= src.doc;
		this.curFile	= src.curFile;
		this.docRoot	= src.docRoot;
	}

	/**
	 * Reads comfiles from file, or default settings if none found
	 *
	 * @param	comFile		Read settings from this file.
	 */
	public static SettingsExt read(File comFile) {
		// A null file is rejected outright and no default file is created.
		if (comFile == null) throw new Panic("No .ini file given");
		SettingsExt settings = null;
		if (!comFile.exists()) {
			settings = new SettingsExt();
			// The tree is filled before new Document(settings) below, because that makes this
			// element the document root.
			settings.defaultSettings(comFile);

			// make sure, documents are in the settings-package
			SettingsFactory factory = new SettingsFactory();
			// Overrides the factory's "settings" to Settings mapping, so the elements this factory
			// creates for "settings" are SettingsExt.
			factory.register("settings", "telmeZo.settings.SettingsExt");

			settings.builder	= new Builder(Globals.validating, factory);
			settings.doc		= new Document(settings);
			settings.curFile	= comFile;
			// This file is not canonicalized. For a bare name like "bsb.ini", getParentFile() is
			// null and getDoc then resolves relative entries against the working directory.
			settings.docRoot	= comFile.getParentFile();
			 
			// Defaults are saved right away, so the file exists on the next start. write() also
			// sets curFile.
			settings.write(comFile);
			try{  // make sure the written file can be resolved
				comFile.getCanonicalFile();
			} catch(Exception e) {
				new External(e).handle();
				return null;
			}
		} else {
			// An existing path that is not a regular file, such as a directory, is fatal.
			if (!comFile.isFile())
				throw new Panic("Invalid .ini file:\u00a7\u00a7<" +comFile.getAbsolutePath() +">");
				try{
					try{  // normalize path names like '..', since blocked in relative paths
						// Canonical form is taken before docRoot is derived, so relative history
						// entries resolve against the real directory.
						comFile = comFile.getCanonicalFile();
					} catch(Exception e) {
						new External(e).handle();
						return null;
					}
					// make sure, documents are in the settings-package
					SettingsFactory factory = new SettingsFactory();
					factory.register("settings", "telmeZo.settings.SettingsExt");

					Builder builder = new Builder(Globals.validating, factory);
					// in case of factory, builder.build(...) immediately calls factory
					Document doc = builder.build(comFile);
					// get document-element (= settings-element), cast to settings
					settings = (SettingsExt) doc.getRootElement();
					settings.builder	= builder;
					settings.doc		= doc;
					settings.curFile	= comFile;
					settings.docRoot	= comFile.getParentFile();
					 
				} catch(Exception e) {
					throw new External("Can't read INI-file:\u00a7\u00a7" +comFile.getPath(), e);
				};
		}; // comFile not found

		return settings;
	}// Settings.read(comFile)

	/**
	 * Restores actually opened com-file, does NOT overwrite the stored file
	 */
	public SettingsExt restore() {
		// Re-reads from disk into a new object; changes made to this one are not carried over. If
		// curFile no longer exists, read() writes defaults to it.
		return SettingsExt.read(curFile);
	}// restore settings from current file

	/**
	 * Writes this settings to file, truncating previous content
	 */
	public void write(File destFile) {
		// I/O errors are handled here and not rethrown. A maximum line length of 0 keeps long
		// paths unwrapped.
		try	(FileOutputStream destOs = new FileOutputStream(destFile)) {
			Serializer ser = new Serializer(destOs);
			ser.setIndent(2);
			ser.setMaxLength(0);
			ser.write(doc);
		} catch(Exception e) {
			new External(e).handle();
		};
		// Later write() calls without an argument target destFile.
		curFile = destFile;
	}// write settings to file

	/**
	 * Writes current settings again to current file
	 */
	public void write() {
		write(curFile);
	}// write settings to file

	/**
	 * Returns current file name
	 */
	public File getCurFile() {return(curFile);}

	/**
	 * Returns document root
	 */
	public File getDocRoot() {return(docRoot);}

	/**
	 * Finds given file path using document root for relative paths
	 *
	 * @param	relPath	File Name of which the full path shall be known.  
	 */
	public File getDoc(String relPath) {
		// Absolute paths are returned unchanged. Relative ones are appended to docRoot, e.g.
		// docRoot /home/u/bsb with "Docs/a.xml" gives /home/u/bsb/Docs/a.xml.
		File file = new File(Globals.normalize(relPath));
		if (file.isAbsolute()) return(file);

		return(new File(docRoot, file.getPath()));
	} // get absolute file path from relative com-file-information

	/**
	 * Checks, wether history entry is existing relative to document root
	 *
	 * @param	entry	Path History Entry whose validity has to be checked.
	 */
	public boolean isValid(PathHist entry) {
		File toValidate = getDoc(entry.getPath());
		return(toValidate.isFile());
	} // check, weather file is valid in this settings

	/**
	 * Checks, wether history entry is absolute
	 *
	 * @param	entry	Path History Entry, which has to be checked.
	 */
	public boolean isAbsolute(PathHist entry) {
		// Unlike getDoc, the path is tested as stored, without Globals.normalize.
		File toValidate = new File(entry.getPath());
		return(toValidate.isAbsolute());
	} // check, whether path is absolute

	/**
	 * Gets all path-history entries whose setting name matches.
	 *
	 * @param	name	Setting name whose path history is wanted
	 *
	 */
	public List getAll(String name) {
		// The first setting with this name wins. Returns null when no setting matches. name must
		// not be null.
		ListIterator lit1 = getPath().listIterator();
		while (lit1.hasNext()) {
			Path setting = ((Path) lit1.next());
			if (name.equals(setting.getName())) {
				return(setting.getPathHist());
			}
		} // loop over settings

		return(null);
	} // get path history

	/**
	 * Returns current (first) path-history entry for the given setting-name
	 *
	 * @param	name	Setting name whose current path has to be found
	 */
	public File getCurrent(String name) {
		if (name == null) return(curFile); // no setting name: the settings file itself
		ListIterator lit1 = getPath().listIterator();
		while (lit1.hasNext()) {
			Path setting = ((Path) lit1.next());
			if (name.equals(setting.getName())) {
				List pathList = setting.getPathHist();
				// An empty history gives null, the same result as an unknown name.
				if (pathList.size() > 0){
					PathHist hist = (PathHist) pathList.get(0);
					return(getDoc(hist.getPath()));
				} else return(null);
			}
		} // loop over settings
		return(null);
	} // get current item

	/**
	 * Changes current (first) path-history entry for given setting name
	 *
	 * @param	name			Setting Name, whose current path has to be changed.
	 * @param	newCurrent		Path History string, containing new document name.
	 */
	public void changeCurrent(String name, String newCurrent) {
		// Keeps most-recently-used order: every exact string match is removed, then the new entry
		// goes to index 0. An unknown name changes nothing.
		ListIterator lit1 = getPath().listIterator();
		while (lit1.hasNext()) {
			Path setting = ((Path) lit1.next());
			if (name.equals(setting.getName())) {
				List pathList = setting.getPathHist();
				// remove existing entries with the same path
				ListIterator lit2 = pathList.listIterator();
				while (lit2.hasNext()) {
					PathHist pathHist = ((PathHist) lit2.next());
					// The comparison is on strings, so a relative and an absolute form of the same
					// file both stay.
					if (pathHist.getPath().equals(newCurrent)) {
						lit2.remove();
					}
				}; // search item in list
				// add !!on top!! of list
				PathHist newHist = new PathHist();
				newHist.setPath(newCurrent);
				pathList.add(0, newHist);
				return;
			};
		};
	} // switch current item

	/**
	 * Set non-default (first) Configuration-Definition-file.
	 *
	 * This works as follows:
	 *	<br>1. If we given absolute path, take the path.
	 *	<br>2. Else simply try to add given relative path to the current directory.
	 * 	<br>3. Try to add it to the document root.
	 *	<br>4. Try to add to path of the (actual) ConfigDef's parent.
	 *		e.g. Docs/ConfigDefs/configDef.xml + other.xml = Docs/ConfigDefs/other.xml
	 *
	 * @param	comDefFile	ConfigDef file to switch to
	 */
	public void switchConfigDef(File comDefFile) {
		String comDefStr = comDefFile.getPath();
		if (!comDefFile.isAbsolute()) {
			File attempt = new File(".").getAbsoluteFile();
				attempt = new File(attempt, comDefStr);
			if (!attempt.exists()) {
				attempt = new File(docRoot, comDefStr);
				if (!attempt.exists()) { // add str to parent path of current ConfigDef
					// Each history entry's directory is tried in turn. If none contains the file,
					// attempt keeps the last candidate and the existence check below throws.
					ListIterator lItr = getAll("ConfigDef").listIterator();
					while (lItr.hasNext()) {
						PathHist entry = (PathHist) lItr.next();
						String oldStr = entry.getPath();
						attempt = new File(docRoot, oldStr);
						File parent = attempt.getParentFile();
						attempt = new File(parent, comDefStr);
						if (attempt.exists()) break;
					}
				}
			}; 
			comDefFile = attempt;
		};
		// comDefStr still holds the path as given, so the message shows the user's input.
		if (!comDefFile.exists())
			throw new Panic("-cfg <" +comDefStr +">\u00a7\u00a7invalid ConfigDef");

		// The stored history string is this form relative to docRoot, and changeCurrent's
		// duplicate check compares it.
		String relPath = EditHandler.relativePath(docRoot, comDefFile.getPath());
		changeCurrent("ConfigDef", relPath);
	} // switch current item

	/**
	 * Sets default settings when we create new file.
	 *
	 *@param	comFile		File containing settings, that should be default-initialized
	 */
	private void defaultSettings(File comFile) {
		setName(comFile.getName());
		setDescription("Busy Bee Default Settings");

		List pathList = getPath();

/////
// ConfigSet
/////
			Path setting = new Path();
			pathList.add(setting);
			setting.setName("ConfigSet");
			List pathHistList = setting.getPathHist();
				PathHist entry = new PathHist();
				pathHistList.add(entry);
				// Made absolute against the working directory at creation time, e.g. run from
				// /opt/bsb this gives /opt/bsb/Docs/ConfigSets/configSet.xml.
				entry.setPath(new File("Docs/ConfigSets/configSet.xml").getAbsolutePath());

/////
// ConfigDef
/////
			setting = new Path();
			pathList.add(setting);
			setting.setName("ConfigDef");
			pathHistList = setting.getPathHist();
				entry = new PathHist();
				pathHistList.add(entry);
				entry.setPath(new File("Docs/ConfigDefs/configDef.xml").getAbsolutePath());

/////
// PathSet
/////
			setting = new Path();
			pathList.add(setting);
			setting.setName("PathSet");
			pathHistList = setting.getPathHist();
				entry = new PathHist();
				pathHistList.add(entry);
				entry.setPath(new File("Docs/PathSets/pathSet.xml").getAbsolutePath());

/////
// OptionSet
/////
			setting = new Path();
			pathList.add(setting);
			setting.setName("OptionSet");
			pathHistList = setting.getPathHist();
				entry = new PathHist();
				pathHistList.add(entry);
				entry.setPath(new File("Docs/OptionSets/optionSet.xml").getAbsolutePath());

/////
// ToolSet
/////
			setting = new Path();
			pathList.add(setting);
			setting.setName("ToolSet");
			pathHistList = setting.getPathHist();
				entry = new PathHist();
				pathHistList.add(entry);
				entry.setPath(new File("Docs/ToolSets/toolSet.xml").getAbsolutePath());

/////
// TargetSet
/////
			setting = new Path();
			pathList.add(setting);
			setting.setName("TargetSet");
			pathHistList = setting.getPathHist();
				entry = new PathHist();
				pathHistList.add(entry);
				entry.setPath(new File("Docs/TargetSets/targetSet.xml").getAbsolutePath());

/////
// SourceSet
/////
			setting = new Path();
			pathList.add(setting);
			setting.setName("SourceSet");
			pathHistList = setting.getPathHist();
				entry = new PathHist();
				pathHistList.add(entry);
				entry.setPath(new File("Docs/SourceSets/sources_1.xml").getAbsolutePath());

	// hook up the new app settings
	AppSettings appSettings = new AppSettings();
	// A new file gets an appSettings element with an empty layout.
	setAppSettings(appSettings);
		Layout layout = new Layout();
		getAppSettings().setLayout(layout);
 
	}// default settings for new file

}; // Application Settings
