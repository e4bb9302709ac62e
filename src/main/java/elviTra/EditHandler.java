/*
 * Supplies a base for handlers of a tree's node actions, plus static file-chooser and path
 * helpers. A subclass keeps the node selected in the tree through node(), and implements
 * selected() and actionPerformed(); changed() does nothing by default. selectDir, selectFile and
 * selectPath only build a title and a selection mode, then pass them to chooseFile, which returns
 * null when the user makes no choice. relativePath rewrites an absolute path relative to a base
 * folder, using canonical or compacted absolute forms as Globals.useCanonical decides.
 */
package elviTra;

import dalneVik.DocNode;
import dalneVik.DocTree;

import dorsaTra.External;

import telmeZo.Globals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;

public abstract class EditHandler implements ActionListener
{
// node selected in tree
private DocNode myNode;

public
void node(DocNode node)
{
	myNode = node;
}

public
DocNode node()
{
	return myNode;
}

// standard handler methods
public abstract
void selected();

public abstract
void actionPerformed(ActionEvent e);

public
void changed()
{}

public
void editText(DocTree tree)
{
	// Editing is switched on before it starts, so the tree accepts the edit on the selected path.
	tree.setEditable(true);
	tree.startEditingAtPath(tree.getSelectionPath());
}

public static
File selectDir(File curFile, String name)
{
	// For example, a name of "Output" gives the title "Select Output Folder", and a null or empty
	// name gives "Select Folder".
	return chooseFile(curFile, JFileChooser.DIRECTORIES_ONLY,
		"Select" +
		((name != null && name.length() > 0) ? " " + name : "") +
		" Folder");
}

public static
File selectFile(File curFile, String name)
{
	return chooseFile(curFile, JFileChooser.FILES_ONLY,
		"Select" +
		((name != null && name.length() > 0) ? " " + name : "") +
		" File");
}

public static
File selectPath(File curFile, String name)
{
	return chooseFile(curFile, JFileChooser.FILES_AND_DIRECTORIES,
		"Select" +
		((name != null && name.length() > 0) ? " " + name : "") +
		" File or Folder");
}

public static
File chooseFile(File curFile, int selType, String title)
{
	JFileChooser fc = new JFileChooser();
	fc.setDialogTitle(title);
	fc.setFileSelectionMode(selType);
	
	// curFile must not be null. A folder opens the chooser inside it; a file is preselected, and
	// its parent becomes the current folder.
	if (curFile.isDirectory())
		fc.setCurrentDirectory(curFile);
	else
	{
		fc.setSelectedFile(curFile);
		fc.setCurrentDirectory(curFile.getParentFile());
	}
	
	int returnVal = fc.showDialog(null, "OK");
	File fSel = fc.getSelectedFile();
	// Null covers both a cancelled dialog and no selection, so callers test only for null.
	if (fSel == null || returnVal != JFileChooser.APPROVE_OPTION)
		return null;
	else
		return fSel;
}

public static
File saveFile(File curFile, String name)
{
	JFileChooser fc = new JFileChooser();
	fc.setDialogTitle("Save " + name + " File");
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fc.setCurrentDirectory(curFile);
	
	int returnVal = fc.showSaveDialog(null);
	File fSel = fc.getSelectedFile();
	if (fSel == null || returnVal != JFileChooser.APPROVE_OPTION)
		return null;
	else
		return fSel;
}

public static
String relativePath(File base, String absPath)
{
	String relative = "";

	// A file used as the base is replaced by its parent folder, so paths come out relative to the
	// folder that holds it.
	if (base.isFile())
		base = base.getAbsoluteFile().getParentFile();

	String baseStr = "";
	try
	{
		if (Globals.useCanonical)
		{
			baseStr = base.getCanonicalPath();
			absPath = new File(absPath).getCanonicalPath();
		}
		else
		{
			baseStr = Globals.compact(base.getAbsoluteFile());
			absPath = Globals.compact(
				new File(absPath).getAbsoluteFile());
		}
	}
	catch (Exception e)
	{
		(new External(e)).handle();
		// On failure the error goes to External's handler and the caller gets null.
		return null;
	}

	// Each pass climbs one folder and adds "../". Example with base /a/b and path /a/c/d.txt: the
	// path lacks the prefix /a/b/, so relative becomes ../ and the base becomes /a. The path then
	// has the prefix /a/, and the rest after it, c/d.txt, is appended, giving ../c/d.txt.
	while (baseStr.length() > 0
			&& ! absPath.startsWith(baseStr + File.separator))
	{
		relative += ".." + File.separator;
		
		int ix = baseStr.lastIndexOf(File.separator);
		// A base with no separator left shares no prefix with the path, so the absolute path is
		// returned unchanged.
		if (ix < 0)
			return (new File(absPath)).getPath();
		else
			baseStr = baseStr.substring(0,ix);
	}

	if (absPath.length() > baseStr.length())
		relative += absPath.substring(baseStr.length() + 1);

	return (new File(relative)).getPath();
}

// enable action for this edit handler
public
void enable(Action act, ActionListener handler)
{
	act.setEnabled(true);
	// The handler is stored on the action under "BSB_HANDLER".
	act.putValue("BSB_HANDLER", handler);
}
}
