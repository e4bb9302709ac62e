package velvaDex;

import telreBex.Args;
import telreBex.Command;
import telreBex.Sources;
import telreBex.Target;
import telreBex.TargetDef;
import telreBex.TargetPath;

import veldeLio.SourceSetExt;
import veldeLio.ToolSetExt;

import dorsaTra.External;
import dorsaTra.Panic;
import dorsaTra.Problem;

import telmeZo.ExecEnv;
import telmeZo.Globals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates and generates the target rules for a given <code>Target</code> and
 * <code>TargetDef</code> by using a target and a tool specification.
 */
public class TgtEvaluator {
	/**
	 * These shared lists are never assigned here and must be set before the first evaluator is
	 * created.
	 */
	public static Vector realizedTargets;
	public static Vector realizedCleanRules;
	public static Vector targetFolders;
	public static Vector targetFiles;
	public static Vector sourceFiles;
	public static Hashtable targetTypesList;
	public static Hashtable targetNamesList;

	// result data
	public String targetType;
	public String autoName = null;
	private Vector files = new Vector();

	// members
	final static String NL = System.getProperty("line.separator");
	private Vector sourceList = new Vector(10, 10);
	private Vector destList = new Vector(10, 10);
	private Vector destInlines = new Vector(10, 10);
	private Vector destReferences = new Vector(10, 10);
	private String destFile;
	private ExecEnv execEnv;
	private PrintStream ps;
	private Target target;
	private TargetDef targetDef;
	private Hashtable sourceSets = new Hashtable();
	private SourceSetExt sourceSet;
	private List commands;
	private Command command;
	private Args args;
	private int toolMode;
	private int multiX = -1; // if > 0 use "$^" else "$<"
	private boolean intoCmdFile; // generate cmd file commands
	private String sourceType;
	private String sourceLocalFlags = "";
	private String targetDir;
	private String executable;
	private String toolName;
	private String commandName;
	private String commandModifier;
	private String commandDesc;
	/**
	 * Echo commands collected for the current command's cmd file.
	 */
	String cmdFileGen = "";
	/**
	 * Partial line buffered until '\n' arrives.
	 */
	String cmdFileTmp = "";

	private static Pattern patSrcSet =
		Pattern.compile("([^:]*):SrcSet=(.*?):(.*)");

	/**
	 * creates a target evaluator for all target defs inside a target.
	 *
	 * @param env the current execution environment
	 * @param target the new target to be processed
	 * @param ps the print stream to use
	 */
	public TgtEvaluator(ExecEnv env, Target target, PrintStream ps) {
		String name = target.getName();
		String autoNamed = target.getAutoNamed();

		// During evaluation the auto-named field holds the plain name, so getAutoNamed() gives the
		// unrenamed name for descriptions and name collection. Both fields are put back at the end
		// because the same Target object is evaluated again whenever it is referenced.
		target.setAutoNamed(name);
		if (!Globals.isEmpty(autoNamed)) {
			autoName = env.optionSet.autoName(name, autoNamed);
			target.setName(autoName);
		}

		String realizedName = "";

		// An already realized target is still evaluated so callers receive its files and
		// destinations, but its rules go to a discarding stream so they are not emitted twice.
		// realizedName stays empty, which also skips the aggregate rule below.
		if (realizedTargets.contains(target)) {
			ps = getNullPs();
		}
		else {
			realizedTargets.add(target);
			realizedName += target.getName() + ":";
		}
		System.out.println("Target " + target.getName() + ".");
		Target prevSelected = env.targetSet.selected(target);

		// process any ref targets
		ListIterator itRef =
			env.targetSet.validTargetRefs(target).listIterator();

		while (itRef.hasNext()) {
			String targetRef = (String) itRef.next();
			Target currentTarget = env.targetSet.named(targetRef);

			if (realizedTargets.contains(currentTarget))
				continue;
			new TgtEvaluator(env, currentTarget, ps);
		}

		// process any target definitions
		ListIterator itDef = env.targetSet.validTargetDefs(target).listIterator();

		while (itDef.hasNext()) {
			TargetDef targetDef = (TargetDef) itDef.next();
			TgtEvaluator tgtEvaluator =
				new TgtEvaluator(env, target, targetDef, ps);

			// update the aggregated values
			files.addAll(tgtEvaluator.files);
			destList.addAll(tgtEvaluator.destList);
			destInlines.addAll(tgtEvaluator.destInlines);
			destReferences.addAll(tgtEvaluator.destReferences);
			this.targetType = tgtEvaluator.targetType;
		}
		// restore any selected target
		env.targetSet.selected(prevSelected);

		// if there are destinations (if a target specifies destinations)
		if (realizedName.length() > 0 && destList.size() > 0) {
			ps.print(realizedName);
			ListIterator itDest = destList.listIterator();

			while (itDest.hasNext()) {
				ps.print(" |" + NL + "        " + itDest.next());
			}
			ps.println(NL);			
			// generate the clean rule
			String cleanRule = "clean_" + realizedName;

			// The trailing ":" is dropped from the recorded name. Example: "clean_app:" is
			// recorded as "clean_app".
			realizedCleanRules.add(
				cleanRule.substring(0, cleanRule.length() - 1));
			ps.print(cleanRule);
			if (Globals.rigidClean) {
				ListIterator itDestRef = destReferences.listIterator();

				while (itDestRef.hasNext()) {
					ps.print(" |" + NL + "        " + "clean_" + itDestRef.next());
				}
			}
			ps.println();

			// remove the merged targets
			ListIterator itRemove = destList.listIterator();

			while (itRemove.hasNext()) {
				ps.println("\t$(BSB_REMOVE) " + itRemove.next());
			}
			ListIterator itInline = destInlines.listIterator();

			while (itInline.hasNext()) {
				ps.println("\t$(BSB_REMOVE) " + itInline.next());
			}
			ps.println(NL + NL);
		}
		target.setName(name); // restore name or autoname
		target.setAutoNamed(autoNamed);
	}

	/**
	 * creates a target evaluator for a single target def of a target.
	 *
	 * @param execEnv the current execution environment
	 * @param target the target to be processed
	 * @param targetDef the TargetDef for building the rule
	 * @param ps the print stream to use
	 */
	public TgtEvaluator(
		ExecEnv execEnv,
		Target target,
		TargetDef targetDef,
		PrintStream ps) {
		TargetPath targetPath =
			execEnv.targetSet.validTargetPath(target, targetDef);

		// initialize
		this.execEnv = execEnv;
		this.ps = ps;
		this.target = target;
		this.targetDef = targetDef;
		this.targetType = targetDef.getType();

		// determine the target path
		this.targetDir =
			this.execEnv.pathSet.fullPath(
				targetPath.getPathRef(),
				targetPath.getPath());

		if (!targetFolders.contains(this.targetDir)) {
			targetFolders.add(this.targetDir);
		}
		if (this.targetDir.length() > 0) {
			this.targetDir = this.targetDir + File.separator;
		}

		// setup the tool titles
		this.toolName = this.targetDef.getTool();
		if (!Globals.isEmpty(this.toolName)) {
			this.commands = this.execEnv.toolSet.validCommands(this.toolName);
			// The first command supplies the titles for the description, so validCommands must
			// return at least one command.
			this.command = (Command) this.commands.get(0);
			this.commandName = command.getName();
			this.commandModifier = command.getModifier();
			if (this.commandModifier == null)
				this.commandModifier = "n/a";
			this.commandDesc = command.getDescription();
			this.executable = this.execEnv.toolSet.validExecutable(command);
			this.args = this.execEnv.toolSet.validArgs(command);
			this.toolMode = this.execEnv.toolSet.mode(toolName);
		}
		else {
			this.toolName = "None";
			this.commands = new Vector();
			this.command = null;
			this.commandName = "n/a";
			this.commandModifier = "n/a";
			this.commandDesc = "n/a";
			this.executable = "n/a";
			this.args = null;
			// MANY_TO_ONE is Single Run. dumpRules handles only ONE_TO_ONE per source and writes a
			// single rule for every other mode.
			this.toolMode = ToolSetExt.MANY_TO_ONE;
		}
		evalSources(this.execEnv.targetSet.validSources(this.targetDef));

		// return if we have an empty target
		if (this.sourceList.size() < 1 && this.targetDef.getSources().size() > 0) {
			this.ps.println("#");
			this.ps.println("# Target " + this.target.getAutoNamed());
			this.ps.println("#");
			this.ps.println("# empty (no valid sources)");
			this.ps.println("#" + NL + NL);
			this.files.clear();
			this.destList.clear();
			this.destInlines.clear();
			return;
		}

		// collect type and names targets
		collect(targetTypesList, this.targetType, this.destList);
		collect(targetNamesList, target.getAutoNamed(), this.destList);

		// dump the rules for this target
		dumpDescription();
		dumpRules();
	}

	/**
	 * Evaluates all sources of the of the current target definition.
	 *
	 * @param vTdSources the list if sources by the current target definition
	 */
	private void evalSources(List vTdSources) {
		Vector aggregatedFiles = new Vector();

		// add direct files
		aggregatedFiles.addAll(this.files);
		this.files.clear();

		if (vTdSources != null) {
			ListIterator it = vTdSources.listIterator();

			while (it.hasNext()) {
				Sources sources = (Sources) it.next();

				evalSource(sources);
				aggregatedFiles.addAll(this.files);
				this.files.clear();
			}
		}
		this.files.addAll(aggregatedFiles);

		// "files" result will be the evaluated source objects
		// "destList" will be the translation of source objects into target objects
		if (this.toolMode == ToolSetExt.MANY_TO_ONE) {
			// single run
			if (!Globals.isEmpty(targetType))
				this.destList.add(
					this.targetDir
						+ this.target.getName()
						+ "."
						+ this.targetType);
			else
				this.destList.add(
					this.targetDir + this.target.getName() + ".");
		}
		else {
			// one to one
			addDirType(this.targetType, this.targetDir, this.destList, this.files);
		}
		// clean results
		this.files = clean(this.destList);
	}

	/**
	 * Evaluates sources item by item.
	 * This method adds the result of evaluation into the lists of this target definition,
	 * mainly "this.files" and "this.sourceList".
	 *
	 * @param sources the current source object to be evaluated
	 */
	private void evalSource(Sources sources) {
		// process direct source defs
		getSource(sources);
		this.sourceType = sources.getType();

		// process local source defs
		TargetDef td = sources.getTargetDef();

		if (td != null) {
			TgtEvaluator tgtEvaluator =
				new TgtEvaluator(
					this.execEnv,
					this.target,
					td,
					this.ps);
			String localFlags = td.getLocalFlags();

			if (!Globals.isEmpty(localFlags)) {
				// prepend local flags into filenames
				ListIterator itTe = tgtEvaluator.files.listIterator();
				while (itTe.hasNext()) {
					itTe.set(localFlags + "##" + itTe.next());
				}
			}
			// pass result to this target
			this.files.addAll(tgtEvaluator.files);
			// make intermediate targets be depended on the parents targets
			this.destInlines.addAll(tgtEvaluator.destList);
			// Without its own type, the source takes the type of the nested result.
			if (Globals.isEmpty(this.sourceType))
				this.sourceType = tgtEvaluator.targetType;
		}
		// process target references
		String ss = sources.getSourceSet();
		String st = sources.getTarget();

		// A target reference is followed only when no source set is given.
		if (Globals.isEmpty(ss) && !Globals.isEmpty(st)) {
			// process references for meta rules
			Target currentTarget = this.execEnv.targetSet.named(st);
			TgtEvaluator tgtEvaluator =
				new TgtEvaluator(this.execEnv, currentTarget, this.ps);
			String localFlags = sources.getLocalFlags();

			if (!Globals.isEmpty(localFlags)) {
				// prepend local flags into filenames
				ListIterator itTe = tgtEvaluator.files.listIterator();

				while (itTe.hasNext()) {
					itTe.set(localFlags + "##" + itTe.next());
				}
			}
			// pass result to this target
			this.files.addAll(tgtEvaluator.files);
			// The referenced name, auto name first, becomes a "clean_" prerequisite when
			// rigidClean is set.
			this.destReferences.add(
				tgtEvaluator.autoName == null
					? currentTarget.getName()
					: tgtEvaluator.autoName);
			if (Globals.isEmpty(this.sourceType))
				this.sourceType = tgtEvaluator.targetType;
		}
		// add to the list of sources and of files
		addType(this.sourceType, this.sourceList, this.files);
	}

	/**
	 * dump the rules description comments for this target spec
	 */
	private void dumpDescription() {
		String tgtMode =
			this.toolMode == ToolSetExt.MANY_TO_ONE ? "Single Run" : "One to One";

		this.ps.println("# TargetName=" + this.target.getAutoNamed());
		this.ps.println("#");
		this.ps.println(
			"# TargetType="
				+ (this.targetType != null && this.targetType.length() > 0
					? this.targetType
					: "n/a"));
		this.ps.println("# TargetDir=" + this.targetDir);
		this.ps.println("#");
		this.ps.println("# Using Tool: " + this.toolName);
		this.ps.println("#       mode: " + tgtMode);
		this.ps.println("#    command: " + this.commandName);
		this.ps.println("#   modifier: " + this.commandModifier);
		this.ps.println("#     descr.: " + this.commandDesc);
		this.ps.println("#      exec.: " + this.executable);
		this.ps.println("#");
		this.ps.println("# SOURCES:");

		ListIterator itSrc = this.sourceList.listIterator();

		while (itSrc.hasNext()) {
			String[] srcFlags = splitSourceFlags((String) itSrc.next());
			String src = srcFlags[0];

			if (!sourceFiles.contains(src)) {
				sourceFiles.add(src);
			}
			src += Globals.isEmpty(srcFlags[1]) ? "" : " (" + srcFlags[1] + ")";
			this.ps.println("# " + src);
		}
		this.ps.println("#");
		this.ps.println("# RESULTS:");

		ListIterator itDest = this.destList.listIterator();

		while (itDest.hasNext()) {
			this.ps.println("# " + itDest.next());
		}
		this.ps.println("#");
	}

	/**
	 * dump the rules for this target spec
	 */
	private void dumpRules() {
		this.ps.println("# RULES:");
		this.ps.println();
		this.sourceLocalFlags = "";
		if (this.toolMode == ToolSetExt.ONE_TO_ONE) {
			// In one-to-one mode destList[i] is the result of sourceList[i]. Both lists are built
			// from the same files in the same order, so their lengths and order must stay aligned.
			for (int i = 0; i < this.sourceList.size(); i++) {
				this.destFile = (String) this.destList.elementAt(i);
				if (!targetFiles.contains(this.destFile)) {
					targetFiles.add(this.destFile);
				}
				this.ps.println(this.destFile + ": |");
				String[] SplitSrc =  // [source name, local flags, SrcSet-Expression]
					splitSourceFlags((String) this.sourceList.elementAt(i));
				this.ps.println("        " + SplitSrc[0]);
				this.sourceLocalFlags = SplitSrc[1];
				// An entry without a SrcSet leaves the previously selected source set in place for
				// option lookup.
				if (!Globals.isEmpty(SplitSrc[2])) {
					// extract the involved source set extension
					this.sourceSet =
						(SourceSetExt) this.sourceSets.get(SplitSrc[2]);
				}
				dumpCommands();
			}
		}
		else {
			this.destFile = (String) this.destList.elementAt(0);
			if (!targetFiles.contains(this.destFile)) {
				targetFiles.add(this.destFile);
			}
			this.ps.print(this.destFile + ": ");
			for (int i = 0; i < this.sourceList.size(); i++) {
				this.ps.println(" |");
				String[] SplitSrc =  // [source name, local flags, SrcSet-Expression]
					splitSourceFlags((String) this.sourceList.elementAt(i));
				this.ps.print("        " + SplitSrc[0]);

				// remember local flags
				if (SplitSrc[1].length() > 0) {
					// Single-run rules gather every source's local flags, each ending in NL, for
					// evalOptionLocalFlags.
					this.sourceLocalFlags =
						this.sourceLocalFlags + SplitSrc[1] + NL;
				}
			}
			this.ps.println();
			dumpCommands();
		}
		this.ps.println();
	}

	/**
	 * dump all the commands of this rule with leading "|"
	 */
	private void dumpCommands() {
		ListIterator itCmd = this.commands.listIterator();

		while (itCmd.hasNext()) {
			Command command = (Command) itCmd.next();
			String modifier = command.getModifier();

			if (modifier == null) {
				modifier = "";
			}
			String executable = this.execEnv.toolSet.validExecutable(command);
			String argsTemplate =
				this.execEnv.toolSet.validArgs(command).getTemplate();
			String baseTab = "        ";
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The command line is rendered into a buffer first because evaluating a cmdFile option
			// fills cmdFileGen as a side effect. Those echo lines must be printed before the
			// command that reads the file.
			PrintStream ps = new PrintStream(baos);
			PrintStream psOld = this.ps;

			this.ps = ps;
			this.cmdFileGen = "";
			this.ps.print("\t" + modifier + executable);
			evalArgsTemplate(argsTemplate, baseTab, command);

			this.ps = psOld;
			this.ps.print(this.cmdFileGen);
			try {
				baos.writeTo(this.ps);
			}
			catch (Exception ex) {
				new External(ex).handle();
			}
		}
		this.ps.println();
	}

	/**
	 * splits a source filespec into the filename and the local flags.
	 * Will also return the <code>SrcSet</code> if available.
	 *
	 * @param filespec the real name of the source file
	 * @return an array with 3 values [0] - source name
	 * <br>                          [1] - local flags
	 * <br>                          [2] - Source set
	 */
	private String[] splitSourceFlags(String filespec) {
		String[] result = new String[] { filespec, "", "" };
		Matcher matSrcSet = patSrcSet.matcher(filespec);

		// Group 2 ends at the first colon after the set name, so local flags may hold colons.
		// Example: "-O2##:SrcSet=core:a.c" yields ["a.c", "-O2", "core"].
		if (matSrcSet.find()) {
			filespec =
				matSrcSet.group(1) // prefix
			+ matSrcSet.group(3); // postfix
			result[0] = filespec;
			result[2] = matSrcSet.group(2); // SrcSet value
		}

		int pos = filespec.indexOf("##");

		// The test is pos > 0, so flags must be non-empty. Input like "##a.c" is kept whole as the
		// source name.
		if (pos > 0) {
			result[0] = filespec.substring(pos + 2);
			result[1] = filespec.substring(0, pos);
		}
		return result;
	}

	/**
	 * Substitutes the argument options into the arguments template.
	 * This method will modify the result string for multiple occurrences
	 * of a tool-argument "*".
	 *
	 * @param rest the argument template rest to be evaluated
	 * @param baseTab a padding placeholder (space)
	 * @param command the command object of the selected tool
	 */
	private void evalArgsTemplate(String rest, String baseTab, Command command) {
		String template = rest;

		while (rest.length() > 0) {
			String toPrint = "";
			int pos = rest.indexOf("[");

			if (pos < 0) {
				this.ps.println(" |" + NL + baseTab + rest);
				break;
			}
			String prefix = rest.substring(0, pos);

			// A prefix made only of whitespace is dropped. When a prefix is kept, the option is
			// trimmed so it stays joined to the prefix, as in "-o[dest]".
			if (prefix.length() > 0 && prefix.trim().length() > 0) {
				toPrint += baseTab + prefix;
			}
			rest = rest.substring(pos + 1);
			pos = getClosingBracket(rest);
			if (pos < 0) {
				throw new Panic(
						"Invalid argument template\u00a7\u00a7"
							+ "  <"
							+ template
							+ ">\u00a7\u00a7"
							+ "for command <"
							+ command.getName()
							+ ">");
			}
			String option = evalOption(rest.substring(0, pos), baseTab, command);
			if (toPrint.length() > 0)
				option = option.trim();
			toPrint += option;
			rest = rest.substring(pos + 1);
			// Text after the closing bracket, up to the next space, stays on the same line as the
			// option. A remainder starting with a space appends nothing here.
			pos = rest.indexOf(" ");
			if (pos < 0)
				pos = rest.length();
			if (pos > 0) {
				toPrint += rest.substring(0, pos);
				rest = rest.substring(pos);
			}
			if (toPrint.length() > 0)
				this.ps.print(" |" + NL + toPrint);
		}
		this.ps.println();
	}

	/**
	 * Evaluates one tool argument (option) and returns it's Makefile value.
	 *
	 * @param optrun the Makefile value including all tokens
	 * @param baseTab a padding placeholder (space)
	 * @param command the related command object
	 * @return the related argument substitution string
	 */
	private String evalOption(String optrun, String baseTab, Command command) {
		// process special internal options
		if (optrun.startsWith("dest")) {
			// expand the result
			return evalOptionDest(optrun, baseTab, command);
		}
		if (optrun.startsWith("source")) {
			// expand the source
			return evalOptionSource(optrun, baseTab, command);
		}
		if (optrun.startsWith("localFlags")) {
			// extract the local flags of current source
			return evalOptionLocalFlags(optrun, baseTab, command);
		}
		if (optrun.startsWith("cmdFile")) {
			// extract the cmd file command
			return evalOptionCmdFile(optrun, baseTab, command);
		}

		// handle regular values
		int pos = optrun.indexOf("*");

		this.multiX = pos;
		// A "*" after the option name selects multi-line formatting and is cut off before the flag
		// and value lookup.
		if (this.multiX > 0) {
			optrun = optrun.substring(0, pos);
		}

		String result = "";
		// An option the command does not support fails even if it has no value. A supported option
		// with an empty value is omitted and returns "".
		String flag = this.execEnv.toolSet.supportedFlag(command, optrun);

		if (flag == null) {
			throw new Problem(
					"Option <" + optrun + "> not supported\u00a7\u00a7for command <" + command.getName() + ">");
		}
		String val = null;

		// The current source set's value takes precedence over the target set's value.
		if (this.sourceSet != null)
			val = this.sourceSet.lookUp(optrun, false);
		if (Globals.isEmpty(val)) {
			val = this.execEnv.targetSet.lookUp(optrun, false);
		}
		if (Globals.isEmpty(val))
			return result;

		if (this.multiX < 0) {
			result +=
				formatOptSingle(
					baseTab + flag,
					val);
		}
		else {
			result +=
				formatOptMulti(
					baseTab + flag,
					val);
		}
		return result;
	}

	/**
	 * evaluate the internal target references and removes the file suffix.
	 *
	 * @param optrun the run-token of the option
	 * @param baseTab a padding placeholder (space)
	 * @param command the related command object
	 * @return the destination substitution string
	 */
	private String evalOptionDest(
		String optrun,
		String baseTab,
		Command command) {
		String result = this.destFile;

		// "_dir" must follow the keyword, as in "dest_dir", and yields targetDir without its
		// trailing separator.
		if (optrun.indexOf("_dir") > 0) {
			// destination folder
			if (Globals.isEmpty(this.targetDir))
				throw (new Panic("No valid target path\u00a7\u00a7for target <" + this.target.getName() + ">"));
			result = this.targetDir.substring(0, this.targetDir.length() - 1);
		}
		else {
			// destination modifier
			baseTab = "";
			int modl = optrun.indexOf(".");

			if (modl >= 0) {
				// Example: "dest.map" with target type "exe" gives "$(subst .exe,.map,$@)".
				// baseTab is dropped so the value joins its prefix.
				result = "$(subst ."
					+ this.targetType + "," + optrun.substring(modl) 
					+ "," +	"$@)";
			}
		}
		return baseTab + result;
	}

	/**
	 * evaluates the source references of a command.
	 *
	 * @param optrun the run-token of the option
	 * @param baseTab a padding placeholder (space)
	 * @param command the related command object
	 * @return the source substitution string
	 */
	private String evalOptionSource(
		String optrun,
		String baseTab,
		Command command) {
		// The directory is taken from the first source only.
		if (optrun.indexOf("_dir") > 0) {
			String sourceDir = "";
			String sourcePath = (String) this.sourceList.get(0);
			Matcher matSrcSet = patSrcSet.matcher(sourcePath);

			if (matSrcSet.find()) {
				sourcePath =
					matSrcSet.group(1) // prefix
				+ matSrcSet.group(3); // postfix
			}
			int pos = sourcePath.lastIndexOf(File.separator);

			if (pos >= 0) {
				sourceDir = sourcePath.substring(0, pos);
			}
			return sourceDir;
		}
		String amode = "$<";

		this.multiX = optrun.indexOf("*");
		if (this.multiX > 0) {
			// use "$^" instead
			optrun = optrun.substring(0, this.multiX);
			amode = "$^";
		}
		int modl = optrun.indexOf(".");

		if (this.intoCmdFile) {
			// special handling for : directly deifned source list
			String cmdList = "";
			ListIterator itSource = this.sourceList.listIterator();

			while (itSource.hasNext()) {
				String source = (String) itSource.next();
				Matcher matSrcSet = patSrcSet.matcher(source);

				if (matSrcSet.find()) {
					source =
						matSrcSet.group(1) // prefix
					+ matSrcSet.group(3); // postfix
				}
				// In a cmd file each source has its extension replaced directly, because make
				// functions like $(subst ...) are not expanded there.
				if (modl > 0) {
					// replace file extension
					source =
						source.substring(0, source.lastIndexOf(".")) + optrun.substring(modl);
				}
				cmdList += baseTab + source + NL;
			}
			return cmdList;
		}
		String sub = "";

		if (modl >= 0) {
			// not a simple subst mode -expand
			sub =
				"$(subst ."
					+ this.sourceType
					+ ","
					+ optrun.substring(modl)
					+ ","
					+ amode
					+ ")";
		}
		else {
			sub = amode;
		}
		return baseTab + sub;
	}

	/**
	 * evaluates the local definition of the current source if defined.
	 * Multiple local flags are joined by " |" line continuations.
	 *
	 * @param optrun the run-token of the option
	 * @param baseTab a padding placeholder (space)
	 * @param command the related command object
	 * @return the reformatted local flags
	 */
	private String evalOptionLocalFlags(
		String optrun,
		String baseTab,
		Command command) {
		if (this.sourceLocalFlags.length() == 0)
			return "";
		if (this.toolMode == ToolSetExt.ONE_TO_ONE) {
			return baseTab + this.sourceLocalFlags;
		}
		// In single-run mode dumpRules joined each source's flags with NL, and they are split back
		// here into continuation lines.
		String[] lflags = this.sourceLocalFlags.split(NL);
		String result = baseTab + lflags[0];

		for (int i = 1; i < lflags.length; i++) {
			result += " |" + NL + baseTab + lflags[i];
		}
		return result;
	}

	/**
	 * evaluates the compound command to generate a cmdFile
	 * and prepend it to the receivers command line.
	 *
	 * @param optrun the run-token of the option
	 * @param baseTab a padding placeholder (space)
	 * @param command the related command object
	 * @return the option call to the cmdFile
	 */
	private String evalOptionCmdFile(
		String optrun,
		String baseTab,
		Command command) {
		String result = "";
		// compute cmd filename
		String flag =
			this.execEnv.toolSet.supportedFlag(command, "cmdFile");

		if (flag == null) {
			throw new Problem(
					"Option <cmdFile> not supported\u00a7\u00a7for command <" + command.getName() + ">");
		}
		String cmdFolder =
			this.execEnv.targetSet.lookUp("cmdFile");

		if (cmdFolder == null)
			cmdFolder = this.targetDir;
		// Example: folder "out/", command "cc", target "app" gives "out/cc_app.cmd". The targetDir
		// fallback already ends with a separator.
		String cmdFile =
			cmdFolder
				+ command.getName()
				+ "_"
				+ this.target.getName()
				+ ".cmd";

		result = baseTab + flag + cmdFile;
		// compile cmd file commands
		PrintStream psOld = this.ps;
		// Lines of the inner template are turned into echo commands collected in cmdFileGen rather
		// than printed. intoCmdFile makes source options list each source on its own line.
		this.ps = getMakeCmdPs(cmdFile);

		this.intoCmdFile = true;
		// The 7 characters removed are the "cmdFile" keyword. The rest is the bracketed inner
		// template.
		evalArgsTemplate(optrun.substring(7), "", command);
		this.intoCmdFile = false;
		this.ps = psOld;
		return result;
	}

	/**
	 * formats a single line after substitution. Adds tailing chars whenever
	 * a tailor is found.
	 *
	 * @param baseTab the tabs to be used as leading
	 * @param val the actual value to format
	 * @return the result string
	 */
	private String formatOptSingle(String baseTab, String val) {
		String result = "";
		int pos = val.indexOf("\u00a7");

		while (pos >= 0) {
			result += baseTab + val.substring(0, pos) + " |" + NL;
			val = val.substring(pos + 1);
			pos = val.indexOf("\u00a7");
		}
		result += baseTab + val;
		return result;
	}

	/**
	 * formats multiple lines after substitution. Adds tailing chars whenever
	 * a tailor is found.
	 *
	 * @param baseTab the tabs to be used as leading
	 * @param val the actual value to format
	 * @return the result string
	 */
	private String formatOptMulti(String baseTab, String val) {
		String result = baseTab;
		String padding = "";
		int pos = val.indexOf("\u00a7");

		// The flag is written once, and later parts are indented with spaces to the width of
		// baseTab plus the flag.
		for (int i = 0; i < baseTab.length(); i++)
			padding += " ";
		while (pos >= 0) {
			result += val.substring(0, pos) + " |" + NL + padding;
			val = val.substring(pos + 1);
			pos = val.indexOf("\u00a7");
		}
		result += val;
		return result;
	}

	/**
	 * adds the source to the current list
	 *
	 * @param sources the sources object of this call
	 */
	private void getSource(Sources sources) {
		this.files.addAll(this.execEnv.targetSet.validSourceFiles(sources));

		String sourceSetName = sources.getSourceSet();

		// "[*]" in the name is replaced by each actual set's name. Files are tagged
		// ":SrcSet=name:" so splitSourceFlags can find the set again.
		if (!Globals.isEmpty(sourceSetName)) {
			String pathRef = sources.getPathRef();

			if (!Globals.isEmpty(pathRef)) {
				sourceSetName = pathRef + "->" + sourceSetName;
			}
			if (!this.execEnv.loadSourceSet(sources)) {
				throw new Problem("SourceSet <" + sourceSetName + "> not found");
			}
			else {
				this.sourceSet = this.execEnv.sourceSet;
				String ss_name =
					sourceSetName.replaceAll(
						"\\[\\*\\]",
						"[" + this.sourceSet.getName() + "]");
				this.sourceSets.put(ss_name, this.sourceSet);

				ListIterator itSrc = this.sourceSet.validSourceFiles().listIterator();

				while (itSrc.hasNext()) {
					this.files.add(":SrcSet=" + ss_name + ":" + itSrc.next());
				}
				while (this.sourceSet.hasNext()) {
					SourceSetExt sse = this.sourceSet.next();
					String sse_ss =
						sourceSetName.replaceAll(
							"\\[\\*\\]",
							"[" + sse.getName() + "]");

					this.sourceSets.put(sse_ss, sse);
					ListIterator itSSE = sse.validSourceFiles().listIterator();

					while (itSSE.hasNext()) {
						this.files.add(
							":SrcSet=" + sse_ss + ":" + itSSE.next());
					}
				}
			}
		}
	}

	/**
	 * adds the extension to each entry of a list.
	 * <p>The order of parms is different to "addDirType"
	 *
	 * @param type the type used as the extension
	 * @param dest the send of the result
	 * @param names the names to get the extension
	 */
	private void addType(String type, List dest, List names) {
		ListIterator it = names.listIterator();

		while (it.hasNext()) {
			String entry = (String) it.next();

			if (!Globals.isEmpty(type))
				entry = entry + "." + type;
			dest.add(entry);
		}
	}

	/**
	 * adds the path to each entry of a list and switches the extension.
	 * <p>The order of parms is different to "addType"
	 *
	 * @param type the type used as the extension
	 * @param path the path to be prepended to each entry
	 * @param dest the send of the result
	 * @param names the names to be prepended by a path
	 */
	private void addDirType(String type, String path, List dest, List names) {
		ListIterator it = names.listIterator();

		while (it.hasNext()) {
			// The source name alone, without its source set and local flags.
			String entry = splitSourceFlags((String) it.next())[0];
			String dottedType = Globals.isEmpty(type) ? "" : "." + type;
			int pos = entry.lastIndexOf(File.separator);
			String fileName = entry.substring(pos + 1);

			pos = fileName.lastIndexOf(".");
			// The filename is cut at its first dot. Example: "src/a.b.c" with type "o" and path
			// "out/" gives "out/a.o". A name whose only dot is at position 0 keeps the whole name
			// and gets the type appended.
			entry = pos > 0
					? path + fileName.replaceFirst("\\..*$", dottedType)
					: path + fileName + dottedType;
			dest.add(entry);
		}
	}

	/**
	 * Creates a new list of entries without the last extension
	 * of each entry. The original list is also modified further on.
	 *
	 * @param list the list to be processed
	 */
	private Vector clean(List list) {
		Vector cleaned = new Vector();
		ListIterator it = list.listIterator();

		while (it.hasNext()) {
			String entry = (String) it.next();
			// Example: "out/foo.o" adds "out/foo" to the result, while the list entry keeps
			// "out/foo.o". Only a trailing dot is removed from the list entry itself.
			int pos = entry.lastIndexOf(".");

			if (pos < 0)
				pos = entry.length();
			cleaned.add(entry.substring(0, pos));
			entry = entry.replaceFirst("\\.$", "");
			it.set(entry);
		}
		return cleaned;
	}

	/**
	 * calculates the closing bracket of an openening bracket.
	 *
	 * @param rest the remainder of a string after the opening bracket
	 * @return the index of the corresponding bracket or -1
	 */
	private int getClosingBracket(String rest) {
		int level = 1;
		int len = rest.length();

		// Nested brackets are counted, so a cmdFile option can hold an inner template such as
		// "[source]". The returned index is relative to rest.
		for (int i = 0; i < len; i++) {
			switch (rest.charAt(i)) {
				case '[' :
					level += 1;
					break;
				case ']' :
					level -= 1;
					if (level == 0)
						return i;
					break;
			}
		}
		return -1;
	}

	/**
	 * adds a list of entries into a <code>Hashtable</code>.
	 *
	 * @param table the <code>Hashtable</code> to add the list into
	 * @param key the key for storing the list
	 * @param values the list in to be added to the <code>Hashtable</code>
	 */
	private void collect(Hashtable table, String key, Vector values) {
		if (Globals.isEmpty(key))
			return;
		if (!table.containsKey(key)) {
			table.put(key, new Vector());
		}
		((Vector) table.get(key)).addAll(values);
	}

	/**
	 * creates a stream that turns each written line into an echo command
	 * appending it to the cmdFile.
	 *
	 * @param myFile the indirect filename of the cmd file
	 * @return the redefined <code>PrintStream</code>
	 */
	private PrintStream getMakeCmdPs(final String myFile) {
		return new PrintStream(new OutputStream() {
			public void write(int oneByte) {
				// Every '|' byte is dropped, including one inside a value, so the " |"
				// continuation markers do not reach the cmd file.
				if (oneByte == '|')
					return; // ignore
				// lines have already been separated
				if (oneByte == '\r')
					return; // ignore
				if (oneByte == '\n') {
					// terminate current line
					String line = TgtEvaluator.this.cmdFileTmp.trim();

					TgtEvaluator.this.cmdFileTmp = "";
					if (line.length() == 0) {
						// skip empty lines
					}
					else if (TgtEvaluator.this.cmdFileGen.length() == 0) {
						// issue the first command
						TgtEvaluator.this.cmdFileGen +=
							"\t$(BSB_ECHO) "
								+ line
								+ " > "
								+ myFile
								+ NL;
					}
					else {
						// issue all other commands
						TgtEvaluator.this.cmdFileGen +=
							"\t$(BSB_ECHO) "
								+ line
								+ " >> "
								+ myFile
								+ NL;
					}
					return;
				}
				// buffer this char
				TgtEvaluator.this.cmdFileTmp += String.valueOf((char) oneByte);
			}
		});
	}

	/**
	 * creates a stream writing directly into the cmdFile, skipping any "|".
	 *
	 * @param path the filename of the cmdFile 
	 * @return the redefined <code>PrintStream</code>
	 */
	private PrintStream getCmdPs(String path) {
		File outFile = new File(path);

		try {
			final FileOutputStream myFos = new FileOutputStream(outFile);

			return new PrintStream(new OutputStream() {
				public void write(int oneByte) {
					if (oneByte == '|')
						return; // ignore

					try {
						myFos.write(oneByte);
					}
					catch (Exception ex) {
						new External(ex).handle();
					}
				}
			});
		}
		catch (Exception ex) {
			// handle "can't access command outputfile
			throw new Panic(
					"Can't access command outputfile:\u00a7\u00a7" + path);
		}
	}

	/**
	 * Redefine an <code>OutputStream</code> into a <code>PrintStream</code>
	 * in order null any output.
	 *
	 * @return the redefined output stream
	 */
	private PrintStream getNullPs() {
		return new PrintStream(new OutputStream() {
			public void write(int oneByte) {
			}
		});
	}
}
