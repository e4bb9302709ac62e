/*
 * Main editor window that holds one tab per loaded document. The constructor builds every action,
 * then the menus and toolbar that bind to them, then loads a settings document through a new
 * ExecEnv, which pulls in each linked document in turn. Each document kind has its own editor
 * field, a load overload that adds its tab, a remove overload that asks before dropping unsaved
 * changes, and a reload overload that chains the two. The editor fields are null while their
 * document is not loaded, so every method that goes over all of them checks for null first. The
 * Options menu writes error-display switches straight into Globals.
 */
package telmeZo;

import belneVan.AddEdit;
import belneVan.AppExit;
import belneVan.ArgsNew;
import belneVan.BsbNotify;
import belneVan.CdIncludeNew;
import belneVan.CloseDoc;
import belneVan.CmdModNew;
import belneVan.CollapseAll;
import belneVan.CommandNew;
import belneVan.CondOptionNew;
import belneVan.Delete;
import belneVan.EditDir;
import belneVan.EditText;
import belneVan.Expand;
import belneVan.ExpandAll;
import belneVan.FlagNew;
import belneVan.FlipAbsRel;
import belneVan.GenMake;
import belneVan.LocAdd;
import belneVan.LocNew;
import belneVan.Open;
import belneVan.OpenDoc;
import belneVan.OptRefNew;
import belneVan.OptionDefNew;
import belneVan.PathIncNew;
import belneVan.PathTreeNew;
import belneVan.PreambleNew;
import belneVan.PreamblesNew;
import belneVan.PropertyDefNew;
import belneVan.PropertyGroupNew;
import belneVan.PropertyGroupRefNew;
import belneVan.PropertySetNew;
import belneVan.RefreshTree;
import belneVan.RequireAdd;
import belneVan.Save;
import belneVan.SaveAll;
import belneVan.SaveAs;
import belneVan.SelectDir;
import belneVan.SourceFilesNew;
import belneVan.SupportsNew;
import belneVan.TargetDefNew;
import belneVan.TargetIncNew;
import belneVan.TargetNew;
import belneVan.TargetRefNew;
import belneVan.TargetSourcesNew;
import belneVan.ToolNew;
import belneVan.ValueDefNew;
import belneVan.ValueRefAdd;
import belneVan.ValueRefNew;
import belneVan.ValueSel;
import belneVan.ValueSetNew;

import veldeLio.SourceSetExt;

import elviTra.ConfigDefEdit;
import elviTra.ConfigSetEdit;
import elviTra.EditHandler;
import elviTra.OptionSetEdit;
import elviTra.PathSetEdit;
import elviTra.SettingsEdit;
import elviTra.SourceSetEdit;
import elviTra.TargetSetEdit;
import elviTra.ToolSetEdit;

import dorsaTra.External;

import dranoRo.MainFrame;

import galveNo.IconServer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Each of the load, remove and reload overload families is picked by the editor type of its
 * argument; the shown bodies act on this frame's fields and never read that argument.
 */
public class UserEnv extends MainFrame implements ActionListener, ItemListener {
	public IconServer is;
	public ExecEnv execEnv;
	public JMenuBar mbMain;
	public JToolBar tbMain;
	public Action bsbNotification;
	public Action actAppExit;
	public Action actOpen;
	public Action actDelete;
	public Action actOpenDoc;
	public Action actCloseDoc;
	public Action actSave;
	public Action actSaveAs;
	public Action actSaveAll;
	public Action actRefreshTree;
	public Action actExpand;
	public Action actExpandAll;
	public Action actCollapseAll;
	public Action actAddEdit;
	public Action actGenMake;
	public Action actEdtText;
	public Action actEdtDir;
	public Action actSelDir;
	public Action actFlipAbsRel;
	public Action actPathIncNew;
	public Action actPathTreeNew;
	public Action actCdIncludeNew;
	public Action actPropertySetNew;
	public Action actPropertyDefNew;
	public Action actPropertyGroupNew;
	public Action actPropertyGroupRefNew;
	public Action actValueSetNew;
	public Action actOptionDefNew;
	public Action actCondOptionNew;
	public Action actOptRefNew;
	public Action actRequireAdd;
	public Action actLocNew;
	public Action actLocAdd;
	public Action actValueSel;
	public Action actValueRefNew;
	public Action actValueRefAdd;
	public Action actValueDefNew;
	public Action actTargetIncNew;
	public Action actTargetNew;
	public Action actTargetRefNew;
	public Action actTargetDefNew;
	public Action actTargetSourcesNew;
	public Action actPreamblesNew;
	public Action actPreambleNew;
	public Action actToolNew;
	public Action actCommandNew;
	public Action actSupportsNew;
	public Action actArgsNew;
	public Action actCmdModNew;
	public Action actFlagNew;
	public Action actSourceFilesNew;
	public SettingsEdit settingsEdit;
	public ConfigSetEdit configSetEdit;
	public ConfigDefEdit configDefEdit;
	public OptionSetEdit optionSetEdit;
	public PathSetEdit pathSetEdit;
	public TargetSetEdit targetSetEdit;
	public ToolSetEdit toolSetEdit;
	public SourceSetEdit sourceSetEdit;
	/**
	 * Options menu items that this frame listens to itself; the listener methods tell them apart
	 * by comparing event sources with these fields.
	 */
	private JMenuItem miOptMakefileLoc, miOptErrVerbAll, miOptErrVerbExt, miOptErrVerbNone,
			miOptErrTrcLong, miOptErrEarlyEx;
	/**
	 * Fixed window size in pixels, also used to centre the window on the screen.
	 */
	private final int sx = 800, sy = 600;
	/**
	 * True when a config file was passed to the last settings load; loading the ConfigDef then
	 * also sets the makefile location from that document's file.
	 */
	private boolean makefileFollowsConfigdef = false;

/**
 * Opens the settings file without a config file, so the makefile location does not follow the
 * ConfigDef.
 */
public UserEnv(File file) {
	this(file, null);
}

/**
 * Builds the frame in a fixed order: the actions must exist before setComponents binds menu items
 * and toolbar buttons to them, and the tabbed pane must be ready before load adds tabs.
 */
public UserEnv(File file, File cfgFile) {
	super();
	// Closing the window does nothing by itself, so the close button goes through quitApp, which
	// can cancel the exit when the user cancels the save prompt.
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	addWindowListener(
		new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				quitApp();
			}
		}
	);
	Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
	setSize(new Dimension(sx, sy));
	// Centres the window; on a 1920x1080 screen this gives (1920-800)/2 = 560 and (1080-600)/2 =
	// 240.
	setLocation((sSize.width-sx)/2, (sSize.height-sy)/2);
	tbpMain.setTabPlacement(JTabbedPane.TOP);
	is = new IconServer();
	setIconImage(is.bee_16);
	setActions();
	setComponents();
	load(new SettingsEdit(),file,cfgFile);
	this.show();
}

/**
 * Each action receives this frame, so its handler can reach the editors and ExecEnv through the
 * public fields.
 */
private void setActions() {
	bsbNotification = new BsbNotify(this);
	actAppExit = new AppExit(this);
	actOpen = new Open(this);
	actDelete = new Delete(this);
	actOpenDoc = new OpenDoc(this);
	actCloseDoc = new CloseDoc(this);
	actSave = new Save(this);
	actSaveAs = new SaveAs(this);
	actSaveAll = new SaveAll(this);
	actRefreshTree = new RefreshTree(this);
	actExpand = new Expand(this);
	actExpandAll = new ExpandAll(this);
	actCollapseAll = new CollapseAll(this);
	actAddEdit = new AddEdit(this);
	actGenMake = new GenMake(this);
	actEdtText = new EditText(this);
	actEdtDir = new EditDir(this);
	actSelDir = new SelectDir(this);
	actFlipAbsRel = new FlipAbsRel(this);
	actPathIncNew = new PathIncNew(this);
	actPathTreeNew = new PathTreeNew(this);
	actCdIncludeNew = new CdIncludeNew(this);
	actPropertySetNew = new PropertySetNew(this);
	actPropertyDefNew = new PropertyDefNew(this);
	actPropertyGroupNew = new PropertyGroupNew(this);
	actPropertyGroupRefNew = new PropertyGroupRefNew(this);
	actValueSetNew = new ValueSetNew(this);
	actOptionDefNew = new OptionDefNew(this);
	actCondOptionNew = new CondOptionNew(this);
	actOptRefNew = new OptRefNew(this);
	actLocNew = new LocNew(this);
	actLocAdd = new LocAdd(this);
	actValueSel = new ValueSel(this);
	actValueRefNew = new ValueRefNew(this);
	actValueRefAdd = new ValueRefAdd(this);
	actValueDefNew = new ValueDefNew(this);
	actRequireAdd = new RequireAdd(this);
	actTargetIncNew = new TargetIncNew(this);
	actTargetNew = new TargetNew(this);
	actTargetRefNew = new TargetRefNew(this);
	actTargetDefNew = new TargetDefNew(this);
	actTargetSourcesNew = new TargetSourcesNew(this);
	actPreamblesNew = new PreamblesNew(this);
	actPreambleNew = new PreambleNew(this);
	actToolNew = new ToolNew(this);
	actCommandNew = new CommandNew(this);
	actSupportsNew = new SupportsNew(this);
	actArgsNew = new ArgsNew(this);
	actCmdModNew = new CmdModNew(this);
	actFlagNew = new FlagNew(this);
	actSourceFilesNew = new SourceFilesNew(this);
	// Save All starts disabled and is switched by checkDirty; the tab and node actions start
	// disabled until a document or node enables them.
	actSaveAll.setEnabled(false);
	disableTabActions();
	disableNodeActions();
}

/**
 * Menu items and toolbar buttons take their action through setAction or JToolBar.add, so enabling
 * or disabling an action changes both controls at once.
 */
private void setComponents() {
	mbMain = new JMenuBar(); tbMain = new JToolBar();
	this.setJMenuBar(mbMain);
// menu bar file
	JMenu mnuFile = new JMenu("File");
	mbMain.add(mnuFile);
	JMenuItem miOpen = new JMenuItem();
	miOpen.setAction(actOpen);
	mnuFile.add(miOpen);
	JMenuItem miOpenDoc = new JMenuItem();
	miOpenDoc.setAction(actOpenDoc);
	mnuFile.add(miOpenDoc);
	JMenuItem miCloseDoc = new JMenuItem();
	miCloseDoc.setAction(actCloseDoc);
	mnuFile.add(miCloseDoc);
	JMenuItem miSave = new JMenuItem();
	miSave.setAction(actSave);
	mnuFile.add(miSave);
	JMenuItem miSaveAs = new JMenuItem();
	miSaveAs.setAction(actSaveAs);
	mnuFile.add(miSaveAs);
	JMenuItem miSaveAll = new JMenuItem();
	miSaveAll.setAction(actSaveAll);
	mnuFile.add(miSaveAll);
	mnuFile.addSeparator();
	JMenuItem miGenMake = new JMenuItem();
	miGenMake.setAction(actGenMake);
	mnuFile.add(miGenMake);
	mnuFile.addSeparator();
	JMenuItem miAppExit = new JMenuItem();
	miAppExit.setAction(actAppExit);
	mnuFile.add(miAppExit);
// menu bar edit
	JMenu mnuEdit = new JMenu("Edit");
	mbMain.add(mnuEdit);
// menu bar view
	JMenu mnuView = new JMenu("View");
	mbMain.add(mnuView);
	JMenuItem miExpandAll = new JMenuItem();
	miExpandAll.setAction(actExpandAll);
	mnuView.add(miExpandAll);
	JMenuItem miExpand = new JMenuItem();
	miExpand.setAction(actExpand);
	mnuView.add(miExpand);
	JMenuItem miCollapseAll = new JMenuItem();
	miCollapseAll.setAction(actCollapseAll);
	mnuView.add(miCollapseAll);
	mnuView.addSeparator();
	JMenuItem miAddEdit = new JMenuItem();
	miAddEdit.setAction(actAddEdit);
	mnuView.add(miAddEdit);
	mnuView.addSeparator();
	JMenuItem miRefreshTree = new JMenuItem();
	miRefreshTree.setAction(actRefreshTree);
	mnuView.add(miRefreshTree);
// menu bar options
	JMenu mnuOptions = new JMenu("Options");
	mbMain.add(mnuOptions);
	// The Options and Help items are not bound to actions; this frame listens to them, and
	// actionPerformed and itemStateChanged handle their events.
	miOptMakefileLoc = new JMenuItem("Makefile ...");
	miOptMakefileLoc.addActionListener(this);
	mnuOptions.add(miOptMakefileLoc);
	mnuOptions.addSeparator();
	JMenu mnuErrDisplay = new JMenu("Error display");
	mnuOptions.add(mnuErrDisplay);
	// The three verbosity radio items take their first state from Globals; Quiet starts selected
	// only when neither verbose flag is set.
	miOptErrVerbAll = new JRadioButtonMenuItem("Verbose all errors",Globals.verboseExAll);
	miOptErrVerbAll.addItemListener(this);
	mnuErrDisplay.add(miOptErrVerbAll);
	miOptErrVerbExt = new JRadioButtonMenuItem("Verbose externals",Globals.verboseExExt);
	miOptErrVerbExt.addItemListener(this);
	mnuErrDisplay.add(miOptErrVerbExt);
	miOptErrVerbNone = new JRadioButtonMenuItem("Quiet",!Globals.verboseExAll && !Globals.verboseExExt);
	miOptErrVerbNone.addItemListener(this);
	mnuErrDisplay.add(miOptErrVerbNone);
	mnuErrDisplay.addSeparator();
	miOptErrTrcLong = new JCheckBoxMenuItem("Long Stacktrace",Globals.stackTraceLong);
	miOptErrTrcLong.addItemListener(this);
	mnuErrDisplay.add(miOptErrTrcLong);
	// Long Stacktrace can only be used while some verbose mode is on; after startup,
	// itemStateChanged keeps it in step through Quiet's events.
	miOptErrTrcLong.setEnabled(Globals.verboseExAll || Globals.verboseExExt);
	miOptErrEarlyEx = new JCheckBoxMenuItem("Early Exit",Globals.earlyExit);
	miOptErrEarlyEx.addItemListener(this);
	mnuErrDisplay.add(miOptErrEarlyEx);
	// The group makes the three verbosity items exclusive, so choosing one deselects the previous
	// one and fires an item event for each.
	ButtonGroup btnGroup = new ButtonGroup();
	btnGroup.add(miOptErrVerbAll);
	btnGroup.add(miOptErrVerbExt);
	btnGroup.add(miOptErrVerbNone);
// menu bar help
	mbMain.add(Box.createHorizontalGlue());
	JMenu mnuHelp = new JMenu("Help");
	mbMain.add(mnuHelp);
	JMenuItem miUserGuide = new JMenuItem("User Guide");
	miUserGuide.addActionListener(this);
	miUserGuide.setEnabled(false);
	mnuHelp.add(miUserGuide);
	JMenuItem miReference = new JMenuItem("Reference");
	miReference.addActionListener(this);
	miReference.setEnabled(false);
	mnuHelp.add(miReference);
	JMenuItem miIndex = new JMenuItem("Index");
	miIndex.addActionListener(this);
	miIndex.setEnabled(false);
	mnuHelp.add(miIndex);
	JMenuItem miDtd = new JMenuItem("DTD...");
	miDtd.addActionListener(this);
	mnuHelp.add(miDtd);
	mnuHelp.addSeparator();
	JMenuItem miReleaseNotes = new JMenuItem("Release notes ...");
	miReleaseNotes.addActionListener(this);
	mnuHelp.add(miReleaseNotes);
	JMenuItem miAbout = new JMenuItem("About ...");
	miAbout.addActionListener(this);
	mnuHelp.add(miAbout);
// tool bar
	tbMain.putClientProperty("JToolBar.isRollover",Boolean.TRUE);
	// JToolBar.add returns the button it creates for the action, so the tooltip is set on that
	// button.
	tbMain.add(actAppExit).setToolTipText("Exit BuSyB");
	tbMain.addSeparator();
	tbMain.add(actOpen).setToolTipText("Open Document Suite");
	tbMain.add(actOpenDoc).setToolTipText("Open Document");
	tbMain.add(actCloseDoc).setToolTipText("Close Document");
	tbMain.add(actSave).setToolTipText("Save current Document");
	tbMain.add(actSaveAs).setToolTipText("Save Document As ...");
	tbMain.add(actSaveAll).setToolTipText("Save all Documents");
	tbMain.addSeparator();
	tbMain.add(actExpandAll).setToolTipText("Expand all nodes");
	tbMain.add(actExpand).setToolTipText("Expand selected node");
	tbMain.add(actCollapseAll).setToolTipText("Collapse whole tree");
	tbMain.addSeparator();
	tbMain.add(actAddEdit).setToolTipText("Additional Edit Area");
	tbMain.addSeparator();
	tbMain.add(actRefreshTree).setToolTipText("Refresh Tree View");
	tbMain.setOrientation(SwingConstants.HORIZONTAL);
	pnlMain.add(tbMain,BorderLayout.NORTH);
}

/**
 * Collects the name of every loaded, unsaved document on its own line. Yes saves them all and
 * exits, No exits without saving, and Cancel or closing the dialog returns and keeps the
 * application open.
 */
public void quitApp() {
	String dirty = "";
	if (settingsEdit != null && settingsEdit.isDirty()) dirty += "Settings (.ini)\n";
	if (configSetEdit != null && configSetEdit.isDirty()) dirty += "ConfigSet\n";
	if (configDefEdit != null && configDefEdit.isDirty()) dirty += "ConfigDef\n";
	if (optionSetEdit != null && optionSetEdit.isDirty()) dirty += "OptionSet\n";
	if (pathSetEdit != null && pathSetEdit.isDirty()) dirty += "PathSet\n";
	if (targetSetEdit != null && targetSetEdit.isDirty()) dirty += "TargetSet\n";
	if (toolSetEdit != null && toolSetEdit.isDirty()) dirty += "ToolSet\n";
	if (sourceSetEdit != null && sourceSetEdit.isDirty()) dirty += "SourceSet\n";
	if (dirty.length() > 0) {
		int decision = askSave(dirty);
		if (decision == JOptionPane.YES_OPTION) saveAll();
		else if (decision != JOptionPane.NO_OPTION) return;
	}
	System.exit(0);
}

/**
 * Saves each loaded editor's current document in a fixed order; clean documents are saved too,
 * because isDirty is not checked here.
 */
public void saveAll() {
	// documents that are not loaded (e.g. no SourceSet file) are skipped
	if (settingsEdit != null) settingsEdit.saveCur();
	if (configSetEdit != null) configSetEdit.saveCur();
	if (configDefEdit != null) configDefEdit.saveCur();
	if (optionSetEdit != null) optionSetEdit.saveCur();
	if (pathSetEdit != null) pathSetEdit.saveCur();
	if (targetSetEdit != null) targetSetEdit.saveCur();
	if (toolSetEdit != null) toolSetEdit.saveCur();
	if (sourceSetEdit != null) sourceSetEdit.saveCur();
}

/**
 * Save All is enabled when at least one loaded editor is dirty and disabled when none is,
 * including when no editor is loaded.
 */
public void checkDirty() {
	boolean dirty = false;
	if (settingsEdit != null && settingsEdit.isDirty()) dirty = true;
	if (configSetEdit != null && configSetEdit.isDirty()) dirty = true;
	if (configDefEdit != null && configDefEdit.isDirty()) dirty = true;
	if (optionSetEdit != null && optionSetEdit.isDirty()) dirty = true;
	if (pathSetEdit != null && pathSetEdit.isDirty()) dirty = true;
	if (targetSetEdit != null && targetSetEdit.isDirty()) dirty = true;
	if (toolSetEdit != null && toolSetEdit.isDirty()) dirty = true;
	if (sourceSetEdit != null && sourceSetEdit.isDirty()) dirty = true;
	actSaveAll.setEnabled(dirty);
}

/**
 * Disables every action that works on an open tab or its tree; the shown code has no matching
 * method that turns them back on.
 */
public void disableTabActions() {
	actOpen.setEnabled(false);
	actOpenDoc.setEnabled(false);
	actCloseDoc.setEnabled(false);
	actSave.setEnabled(false);
	actSaveAs.setEnabled(false);
	actExpand.setEnabled(false);
	actExpandAll.setEnabled(false);
	actCollapseAll.setEnabled(false);
	actAddEdit.setEnabled(false);

	actRefreshTree.setEnabled(false);
}

/**
 * Disables every action that depends on a selected tree node, including Delete and the many
 * node-creating actions.
 */
public void disableNodeActions() {
	actGenMake.setEnabled(false);
	actDelete.setEnabled(false);
	actEdtText.setEnabled(false);
	actEdtDir.setEnabled(false);
	actSelDir.setEnabled(false);
	actFlipAbsRel.setEnabled(false);
	actPathIncNew.setEnabled(false);
	actPathTreeNew.setEnabled(false);
	actCdIncludeNew.setEnabled(false);
	actPropertySetNew.setEnabled(false);
	actPropertyDefNew.setEnabled(false);
	actPropertyGroupNew.setEnabled(false);
	actPropertyGroupRefNew.setEnabled(false);
	actValueSetNew.setEnabled(false);
	actOptionDefNew.setEnabled(false);
	actCondOptionNew.setEnabled(false);
	actOptRefNew.setEnabled(false);
	actLocNew.setEnabled(false);
	actLocAdd.setEnabled(false);
	actValueSel.setEnabled(false);
	actValueRefNew.setEnabled(false);
	actValueRefAdd.setEnabled(false);
	actValueDefNew.setEnabled(false);
	actRequireAdd.setEnabled(false);
	actTargetIncNew.setEnabled(false);
	actTargetNew.setEnabled(false);
	actTargetRefNew.setEnabled(false);
	actTargetDefNew.setEnabled(false);
	actTargetSourcesNew.setEnabled(false);
	actPreamblesNew.setEnabled(false);
	actPreambleNew.setEnabled(false);
	actToolNew.setEnabled(false);
	actCommandNew.setEnabled(false);
	actSupportsNew.setEnabled(false);
	actArgsNew.setEnabled(false);
	actCmdModNew.setEnabled(false);
	actFlagNew.setEnabled(false);
	actSourceFilesNew.setEnabled(false);
}

/**
 * Replaces each linked document in turn; each reload first removes the current editor of that
 * kind, asking about unsaved changes. If the user cancels one of these, that document keeps its
 * old tab and the remaining reloads still run.
 */
private void reloadLinkedDocs() {
	reload(new ConfigSetEdit()); reload(new ConfigDefEdit()); reload(new OptionSetEdit());
	reload(new PathSetEdit()); reload(new TargetSetEdit()); reload(new ToolSetEdit());
	reload(new SourceSetEdit());
}

/**
 * A settings load without a config file, which switches makefileFollowsConfigdef off.
 */
public void load(SettingsEdit top, File file) {
	load(top,file,null);
}

/**
 * Creates a new ExecEnv that reads the settings and the optional config file, then adds the
 * settings tab ahead of the linked documents' tabs.
 */
public void load(SettingsEdit top, File file, File cfgFile) {
	makefileFollowsConfigdef = (cfgFile != null);
	execEnv = new ExecEnv(file,cfgFile);
	settingsEdit = new SettingsEdit(this);
	String tabName = execEnv.settings.getCurFile().getName();
	// The tab shows the file name without its last extension, so "project.ini" becomes "project";
	// this needs a dot in the name, since lastIndexOf returns -1 without one and substring then
	// throws.
	tabName = tabName.substring(0,tabName.lastIndexOf("."));
	tbpMain.addTab(tabName,is.docSet,settingsEdit);
	// Each editor listens to tab changes on the shared tabbed pane, and the matching remove takes
	// the listener off again.
	tbpMain.addChangeListener(settingsEdit);
	reloadLinkedDocs();
}

/**
 * ExecEnv must load the document before the editor is built and the file name is read from
 * execEnv.
 */
public void load(ConfigSetEdit top) {
	execEnv.loadConfigSet();
	configSetEdit = new ConfigSetEdit(this);
	String tabName = execEnv.configSet.getCurFile().getName();
	tabName = tabName.substring(0,tabName.lastIndexOf("."));
	tbpMain.addTab(tabName,is.docConfigSet,configSetEdit);
	tbpMain.addChangeListener(configSetEdit);
}

public void load(ConfigDefEdit top) {
	execEnv.loadConfigDef();
	configDefEdit = new ConfigDefEdit(this);
	File configDefFile = execEnv.configDef.getCurFile();
	// Runs after loadConfigDef, since the makefile location comes from the ConfigDef file just
	// loaded.
	if (makefileFollowsConfigdef) execEnv.defineMakefile(configDefFile);
	String tabName = configDefFile.getName();
	tabName = tabName.substring(0,tabName.lastIndexOf("."));
	tbpMain.addTab(tabName,is.docConfigDef,configDefEdit);
	tbpMain.addChangeListener(configDefEdit);
}

public void load(OptionSetEdit top) {
	execEnv.loadOptionSet();
	optionSetEdit = new OptionSetEdit(this);
	String tabName = execEnv.optionSet.getCurFile().getName();
	tabName = tabName.substring(0,tabName.lastIndexOf("."));
	tbpMain.addTab(tabName,is.docOptionSet,optionSetEdit);
	tbpMain.addChangeListener(optionSetEdit);
}

public void load(PathSetEdit top) {
	execEnv.loadPathSet();
	pathSetEdit = new PathSetEdit(this);
	String tabName = execEnv.pathSet.getCurFile().getName();
	tabName = tabName.substring(0,tabName.lastIndexOf("."));
	tbpMain.addTab(tabName,is.docPathSet,pathSetEdit);
	tbpMain.addChangeListener(pathSetEdit);
}

public void load(TargetSetEdit top) {
	execEnv.loadTargetSet();
	targetSetEdit = new TargetSetEdit(this);
	String tabName = execEnv.targetSet.getCurFile().getName();
	tabName = tabName.substring(0,tabName.lastIndexOf("."));
	tbpMain.addTab(tabName,is.docTargetSet,targetSetEdit);
	tbpMain.addChangeListener(targetSetEdit);
}

public void load(ToolSetEdit top) {
	execEnv.loadToolSet();
	toolSetEdit = new ToolSetEdit(this);
	String tabName = execEnv.toolSet.getCurFile().getName();
	tabName = tabName.substring(0,tabName.lastIndexOf("."));
	tbpMain.addTab(tabName,is.docToolSet,toolSetEdit);
	tbpMain.addChangeListener(toolSetEdit);
}

/**
 * The SourceSet is optional. When the settings entry does not name an existing regular file, no
 * tab is added and sourceSetEdit stays null.
 */
public void load(SourceSetEdit top) {
	File file = execEnv.settings.getCurrent("SourceSet");
	if (!file.isFile()) return;
	// The file handed to loadSourceSet is the settings path with "[*]" appended, for example
	// "src.xml" becomes "src.xml[*]".
	SourceSetExt ext = execEnv.loadSourceSet(new File(file.getPath()+"[*]"));
	sourceSetEdit = new SourceSetEdit(this,ext);
	// Unlike the other tabs, the SourceSet tab keeps the full name that the loaded source set
	// reports, extension included.
	String tabName = ext.getCurFile().getName();
	tbpMain.addTab(tabName,is.docSourceSet,sourceSetEdit);
	tbpMain.addChangeListener(sourceSetEdit);
}

/**
 * The message lists the documents first, for example "ConfigSet\nPathSet\n" followed by a blank
 * line and the question. The result is YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION, and
 * callers treat anything that is not yes or no as a cancel.
 */
private int askSave(String msg) {
	return JOptionPane.showConfirmDialog(this,msg+"\ndocument has changed. Save?","Save Document",
		JOptionPane.YES_NO_CANCEL_OPTION);
}

/**
 * Returns true when there is nothing to remove or the settings were dropped, and false when the
 * user cancelled the save prompt. Unlike the other removes, it clears every tab of the pane and
 * also discards execEnv.
 */
public boolean remove(SettingsEdit sEdit) {
	if (settingsEdit == null) return true;
	if (settingsEdit.isDirty()) {
		int decision = askSave("Settings (.ini)");
		if (decision == JOptionPane.YES_OPTION) settingsEdit.saveCur();
		else if (decision != JOptionPane.NO_OPTION) return false;
	}
	tbpMain.removeChangeListener(settingsEdit);
	tbpMain.removeAll();
	settingsEdit = null; execEnv = null;
	return true;
}

/**
 * Same prompt-then-remove pattern as the other document kinds: a dirty editor is saved on Yes,
 * dropped on No, and kept on Cancel, which returns false. Only this editor's own tab and listener
 * are removed.
 */
public boolean remove(ConfigSetEdit cEdit) {
	if (configSetEdit == null) return true;
	if (configSetEdit.isDirty()) {
		int decision = askSave("ConfigSet");
		if (decision == JOptionPane.YES_OPTION) configSetEdit.saveCur();
		else if (decision != JOptionPane.NO_OPTION) return false;
	}
	tbpMain.removeChangeListener(configSetEdit);
	tbpMain.remove(configSetEdit);
	configSetEdit = null;
	return true;
}

public boolean remove(ConfigDefEdit cEdit) {
	if (configDefEdit == null) return true;
	if (configDefEdit.isDirty()) {
		int decision = askSave("ConfigDef");
		if (decision == JOptionPane.YES_OPTION) configDefEdit.saveCur();
		else if (decision != JOptionPane.NO_OPTION) return false;
	}
	tbpMain.removeChangeListener(configDefEdit);
	tbpMain.remove(configDefEdit);
	configDefEdit = null;
	return true;
}

public boolean remove(OptionSetEdit oEdit) {
	if (optionSetEdit == null) return true;
	if (optionSetEdit.isDirty()) {
		int decision = askSave("OptionSet");
		if (decision == JOptionPane.YES_OPTION) optionSetEdit.saveCur();
		else if (decision != JOptionPane.NO_OPTION) return false;
	}
	tbpMain.removeChangeListener(optionSetEdit);
	tbpMain.remove(optionSetEdit);
	optionSetEdit = null;
	return true;
}

public boolean remove(PathSetEdit pEdit) {
	if (pathSetEdit == null) return true;
	if (pathSetEdit.isDirty()) {
		int decision = askSave("PathSet");
		if (decision == JOptionPane.YES_OPTION) pathSetEdit.saveCur();
		else if (decision != JOptionPane.NO_OPTION) return false;
	}
	tbpMain.removeChangeListener(pathSetEdit);
	tbpMain.remove(pathSetEdit);
	pathSetEdit = null;
	return true;
}

public boolean remove(TargetSetEdit tEdit) {
	if (targetSetEdit == null) return true;
	if (targetSetEdit.isDirty()) {
		int decision = askSave("TargetSet");
		if (decision == JOptionPane.YES_OPTION) targetSetEdit.saveCur();
		else if (decision != JOptionPane.NO_OPTION) return false;
	}
	tbpMain.removeChangeListener(targetSetEdit);
	tbpMain.remove(targetSetEdit);
	targetSetEdit = null;
	return true;
}

public boolean remove(ToolSetEdit tEdit) {
	if (toolSetEdit == null) return true;
	if (toolSetEdit.isDirty()) {
		int decision = askSave("ToolSet");
		if (decision == JOptionPane.YES_OPTION) toolSetEdit.saveCur();
		else if (decision != JOptionPane.NO_OPTION) return false;
	}
	tbpMain.removeChangeListener(toolSetEdit);
	tbpMain.remove(toolSetEdit);
	toolSetEdit = null;
	return true;
}

public boolean remove(SourceSetEdit sEdit) {
	if (sourceSetEdit == null) return true;
	if (sourceSetEdit.isDirty()) {
		int decision = askSave("SourceSet");
		if (decision == JOptionPane.YES_OPTION) sourceSetEdit.saveCur();
		else if (decision != JOptionPane.NO_OPTION) return false;
	}
	tbpMain.removeChangeListener(sourceSetEdit);
	tbpMain.remove(sourceSetEdit);
	sourceSetEdit = null;
	return true;
}

/**
 * Calls the two-argument load, so after a reload the makefile no longer follows the ConfigDef even
 * if it did before.
 */
public boolean reload(SettingsEdit top, File file) {
	if (remove(settingsEdit)) {
		load(top,file);
		return true;
	}
	return false;
}

/**
 * Returns false and leaves the current editor in place when the user cancels the save prompt;
 * otherwise it loads a fresh editor from the files ExecEnv names.
 */
public boolean reload(ConfigSetEdit top) {
	if (remove(configSetEdit)) {
		load(top);
		return true;
	}
	return false;
}

public boolean reload(ConfigDefEdit top) {
	if (remove(configDefEdit)) {
		load(top);
		return true;
	}
	return false;
}

public boolean reload(OptionSetEdit top) {
	if (remove(optionSetEdit)) {
		load(top);
		return true;
	}
	return false;
}

public boolean reload(PathSetEdit top) {
	if (remove(pathSetEdit)) {
		load(top);
		return true;
	}
	return false;
}

public boolean reload(TargetSetEdit top) {
	if (remove(targetSetEdit)) {
		load(top);
		return true;
	}
	return false;
}

public boolean reload(ToolSetEdit top) {
	if (remove(toolSetEdit)) {
		load(top);
		return true;
	}
	return false;
}

public boolean reload(SourceSetEdit top) {
	if (remove(sourceSetEdit)) {
		load(top);
		return true;
	}
	return false;
}

/**
 * Copies each toggle's new state into Globals. Switching from All to Ext deselects All, which sets
 * verboseExAll to false, and then selects Ext, which sets verboseExExt to true.
 */
public void itemStateChanged(ItemEvent ie) {
	Object source = ie.getSource();
	if (source == miOptErrVerbAll) {
		Globals.verboseExAll = ie.getStateChange() == ItemEvent.SELECTED;
	} else if (source == miOptErrVerbExt) {
		Globals.verboseExExt = ie.getStateChange() == ItemEvent.SELECTED;
	} else if (source == miOptErrVerbNone) {
		// Selecting Quiet clears both verbose flags, and Long Stacktrace is enabled exactly when
		// Quiet is deselected.
		if (ie.getStateChange() == ItemEvent.SELECTED) { Globals.verboseExExt = false; Globals.verboseExAll = false; }
		miOptErrTrcLong.setEnabled(ie.getStateChange() == ItemEvent.DESELECTED);
	} else if (source == miOptErrTrcLong) {
		Globals.stackTraceLong = ie.getStateChange() == ItemEvent.SELECTED;
	} else if (source == miOptErrEarlyEx) {
		Globals.earlyExit = ie.getStateChange() == ItemEvent.SELECTED;
	}
}

/**
 * The Makefile item is matched by its source, and the Help items by the start of their menu text,
 * so renaming those items changes which branch runs.
 */
public void actionPerformed(ActionEvent ae) {
	if (ae.getSource() == miOptMakefileLoc) {
		// The file chooser opens on the current makefile name; a cancelled choice returns null and
		// leaves both makefile fields unchanged.
		File file = EditHandler.selectFile(new File(execEnv.makefileName),"Make");
		// The name is kept as an absolute path, and the location is set to that file's parent
		// directory.
		if (file != null) { execEnv.makefileName = file.getAbsolutePath();
		execEnv.makefileLoc = file.getParentFile(); }
		return;
	}
	String cmd = ae.getActionCommand();
	if (cmd.startsWith("About")) {
		JOptionPane.showMessageDialog(this,
			"BuSyB"+"\n"
			+"Build System Berlin"+"\n"
			+"Version "+Globals.busybVersion+"\n"
			+"DTD Version "+Globals.bsbDtdVersion+"\n"
			+"Java Version "+System.getProperty("java.version")+"\n"
			+"XML engine XOM 1.0d22 (www.cafeconleche.org/XOM)"+"\n"
			,"About BuSyB",JOptionPane.INFORMATION_MESSAGE);
	} else if (cmd.startsWith("Release")) {
		// Release notes and DTD are shown the same way: a read-only monospaced text area in a
		// scrolling message dialog, using the default font size.
		JTextArea tArea = new JTextArea(20,65);
		Font font = tArea.getFont();
		font = new Font("Monospaced",Font.PLAIN,font.getSize());
		tArea.setFont(font);
		// The text is read from the classpath line by line, and try-with-resources closes the
		// stream. A missing resource or a read failure is rethrown as External with the cause
		// attached.
		try (InputStream iStream = UserEnv.class.getResourceAsStream("/doc/ReleaseNotes.txt")) {
			BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
			String line;
			while ((line = in.readLine()) != null) tArea.append(line+"\n");
		}
		catch(Exception ex) { throw new External("Can't display release notes",ex); }
		// Puts the caret back at the start after all the appends, so the dialog opens scrolled to
		// the first line.
		tArea.setCaretPosition(0);
		tArea.setEditable(false);
		JOptionPane.showMessageDialog(this,new JScrollPane(tArea),
			"BuSyB release notes",JOptionPane.INFORMATION_MESSAGE);
	} else if (cmd.startsWith("DTD")) {
		JTextArea tArea = new JTextArea(30,75);
		Font font = tArea.getFont();
		font = new Font("Monospaced",Font.PLAIN,font.getSize());
		tArea.setFont(font);
		// The DTD is read from a different resource path than the release notes, and its text area
		// is larger, at 30 rows by 75 columns.
		try (InputStream iStream = UserEnv.class.getResourceAsStream("/telreBex/bsbDocs.dtd")) {
			BufferedReader in = new BufferedReader(new InputStreamReader(iStream));
			String line;
			while ((line = in.readLine()) != null) tArea.append(line+"\n");
		}
		catch(Exception ex) { throw new External("Can't display DTD",ex); }
		tArea.setCaretPosition(0);
		tArea.setEditable(false);
		JOptionPane.showMessageDialog(this,new JScrollPane(tArea),
			"BuSyB Document Definition",JOptionPane.INFORMATION_MESSAGE);
	}
}

}
