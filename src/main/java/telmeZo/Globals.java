/*
 * Holds process-wide constants, mutable static option flags and shared state, and string helpers
 * for paths. compact turns a path into an absolute one and removes "." and ".." segments by text
 * alone, using the platform separator.
 */
package telmeZo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

//*****************************************************************************
public class Globals {
	
	/**
	 * The platform's line separator.
	 */
	public static final String NL = System.getProperty("line.separator");

	public static final String busybVersion = "1.2.0";
	public static final String bsbDtdVersion = "1.19";
	
	/**
	 * Mutable statics with these defaults; every class reads the same values.
	 */
	public static boolean	gui					= false;
	public static boolean	verboseExExt		= false;
	public static boolean	verboseExAll		= false;
	public static boolean	stackTraceLong		= false;
	public static boolean	earlyExit			= false;
	public static int		reporting			= 0;
	public static boolean	genOutDirs			= false;
	public static boolean	genAllVars			= false;
	public static boolean	rigidClean			= true;
	public static boolean	useDirectOut		= false;
	public static boolean	useCanonical		= true;
	public static boolean	validating			= false;

	public static StateInfo state 				= StateInfo.getInstance();
	
	//-------------------------------------------------------------------------
	public static boolean isEmpty(String str) {

		// Null and "" both count as empty; a string of blanks does not.
		return str == null || str.length() == 0;
	} 
	//-------------------------------------------------------------------------
	public static String normalize(String path) {

		// Both slash kinds become the platform separator, e.g. "a/b\\c" on Unix gives "a/b/c".
		return path
			.replace('/', File.separatorChar)
			.replace('\\', File.separatorChar);
	}
	
	//-------------------------------------------------------------------------
	public static boolean isPathAbsolute(String path) {
		// A pure text test that ignores the running platform: a drive letter with a colon, a slash
		// or a backslash at the start all count, so "C:rel" counts as absolute too.
		return path.matches("^([a-zA-Z]:|/|\\\\).*");
	}
	
	//-------------------------------------------------------------------------
	private static File getCanonicalFile(File file) throws IOException {

		return file.getCanonicalFile();
	}
	
	//-------------------------------------------------------------------------
	public static String compact(File path0) throws IOException {
		
		String pathName = path0.getPath();

		if (!isPathAbsolute(pathName)) {
			// Relative paths are prefixed with the canonical working directory before segments are
			// folded.
			File dir = getCanonicalFile(new File("."));
			pathName = dir + File.separator + pathName;
		}
		// Splits on either slash; a leading slash yields an empty first element that stands for
		// the root.
		ArrayList<String> path = 
			new ArrayList<String>(Arrays.asList(pathName.split("\\\\|/")));
		
		for (int i = 1; i < path.size(); i++) {

			// A ".." only cancels a preceding name that is not itself "..", and never the root
			// (the first element), above which it is dropped. Example: "/a/b/../c/./d" becomes
			// "/a/c/d". No file-system lookup is made, so links are not resolved.
			if (!path.get(i - 1).equals("..") && path.get(i).equals("..")) {

				path.remove(i);  if (i > 1) path.remove(i - 1);
				// Backs the index up so the element that moved into the gap is checked again.
				i -= 2; if (i < 0) i = 0;
			}
			if (path.get(i).equals(".")) {

				path.remove(i);
				if (--i < 0) i = 0;
			}
		}
		if (path.size() == 0) return ".";
		
		// A root left alone gets its separator back, so a root such as "/" stays absolute.
		pathName = path.size() == 1 ? path.get(0) + File.separator : path.get(0);
		// Rejoins the remaining segments with the platform separator.
		for (int i = 1; i < path.size(); i++) {

			pathName += File.separator + path.get(i);
		}
		return pathName;
	}
}
