/*
 * Reads the command-line options into local variables and static Globals fields, then runs either
 * the interactive mode or the batch mode. Interactive mode is chosen when neither a list request
 * nor a generation target was given. Before running, it may print the settings or a test notice
 * and exit. Otherwise it resolves the ini file (default bsb.ini) and an optional config file,
 * opening a file chooser only in interactive mode, and stops with a Problem if neither file
 * resolves. Batch mode builds and loads an ExecEnv, then lists targets and generates through
 * MainMakefile; interactive mode builds a UserEnv.
 */
package telmeZo;

import dorsaTra.DorsaTra;
import dorsaTra.External;
import dorsaTra.Problem;

import velvaDex.MainMakefile;

import java.io.File;
import java.net.URL;

import javax.swing.JFileChooser;

// ----- Main Application class -----
/**
 * BuSyB main executive.
 * Processes and checks command line arguments, set up the the helper
 * class {@link Globals} and executes either the interactive GUI or
 * executes the batch part of the application.
 * */
public class MainApp
{
  /**
   * Main execution method.
   * Process the command line arguments, verifies the result and
   * calls the appropriate method for execution.
   * */
  public static void main(String[] args)
  {
    // Printed to standard error, followed by exit code -1, as soon as parsing has set errFlag.
    String usage = 
      "\nBuSyB Version "+Globals.busybVersion+"\n"+
      "DTD   Version "+Globals.bsbDtdVersion+"\n"+
      "Java  Version "+System.getProperty("java.version")+"\n"+
      "XOM   Version 1.0d22 (www.cafeconleche.org/XOM)\n"+
      "command line options:\n"+
      "-i                 select ini-file\n"+
      "-ini <inifile>     use specified ini-file\n"+
      "-c                 select config definition\n"+
      "-cfg <configDef>   use specified config definition\n"+
      "-g                 generate default target\n"+
      "-gen <target>      generate specified target\n"+
      "-out <makefile>    generate named makefile\n"+
      "-l                 list defined targets\n"+
      "-var <all^ref>     generate all/referenced variables\n"+
      "-err <a|e|l|x>     set error handling/verbosity\n"+
      "-rpt <0^1^...>     status reporting level\n"+
      "-val               document validation on/off\n"+
      "-settings          display current settings\n"+
      "-softclean         disable rigid clean rules\n"+
      "-directout         output directly to files (the old way)\n"+
      "-nocanonical       disable javas canonical file handling\n";

    // -- parse command line options --
    String iniName = null; 
    // Null means the option was not given; an empty string, set by a letter flag such as -c, means
    // "given without a name", which later turns into a file dialog or the default target.
    String cfgName = null; 
    /*@ nullable @*/ String listType = null;
    /*@ nullable @*/ String genTarget = null;
    /*@ nullable @*/ String makefileName = null;
    // Set at the first bad argument; the loop breaks right away, so any arguments after it are
    // never examined.
    boolean errFlag = false;
    boolean settingsFlag = false;
    boolean testsFlag = false;

    // Options that take a value advance i past that value. A missing value, or one starting with
    // "-", is an error: "-ini -g" fails because "-g" is rejected as the ini name.
    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("-ini")) {
        i++;
        if (i >= args.length) {
          errFlag = true;
          break;
        }
        if (args[i].startsWith("-")) {
          errFlag = true;
          break;
        }
        iniName = args[i];

      } else if (args[i].equals("-gen")) {
        i++;
        if (i >= args.length) {
          errFlag = true;
          break;
        }
        if (args[i].startsWith("-")) {
          errFlag = true;
          break;
        }
        genTarget = args[i];

      } else if (args[i].equals("-cfg")) {
        i++;
        if (i >= args.length) {
          errFlag = true;
          break;
        }
        if (args[i].startsWith("-")) {
          errFlag = true;
          break;
        }
        cfgName = args[i];

      } else if (args[i].equals("-out")) {
        i++;
        if (i >= args.length) {
          errFlag = true;
          break;
        }
        if (args[i].startsWith("-")) {
          errFlag = true;
          break;
        }
        makefileName = args[i];

      } else if (args[i].equals("-var")) {
        i++;
        if (i >= args.length) {
          errFlag = true;
          break;
        }
        if (args[i].startsWith("-")) {
          errFlag = true;
          break;
        }
        // Compared case-insensitively, so "ALL" and "Ref" are accepted; any other word is an
        // error.
        String vars = args[i].toLowerCase();
        if (vars.equals("all")) {
          Globals.genAllVars = true;
        } else if (vars.equals("ref")) {
          Globals.genAllVars = false;
        } else {
          errFlag = true;
          break;
        }

      } else if (args[i].equals("-err")) {
        i++;
        if (i >= args.length) {
          errFlag = true;
          break;
        }
        if (args[i].startsWith("-")) {
          errFlag = true;
          break;
        }
        // Each letter turns its flag on, and a missing letter turns it off, so "-err ax" sets
        // verboseExAll and earlyExit and clears verboseExExt and stackTraceLong; other characters
        // are ignored.
        String err = args[i].toLowerCase();
        Globals.verboseExAll = err.indexOf("a") >= 0;
        Globals.verboseExExt = err.indexOf("e") >= 0;
        Globals.stackTraceLong = err.indexOf("l") >= 0;
        Globals.earlyExit = err.indexOf("x") >= 0;

      } else if (args[i].equals("-rpt")) {
        i++;
        if (i >= args.length) {
          errFlag = true;
          break;
        }
        if (args[i].startsWith("-")) {
          errFlag = true;
          break;
        }
        Globals.reporting = Integer.parseInt(args[i]);

      } else if (args[i].equals("-genOutDirs")) {
          // This is a toggle, so giving the option twice restores the starting value; the same
          // holds for -val.
          Globals.genOutDirs = ! Globals.genOutDirs;

      } else if (args[i].equals("-val")) {
        Globals.validating = ! Globals.validating;

      } else if (args[i].equals("-settings")) {
        settingsFlag = true;

      } else if (args[i].equals("-tests")) {
        testsFlag = true;

      } else if (args[i].equals("-softclean")) {
        Globals.rigidClean = false;

      } else if (args[i].equals("-directout")) {
        Globals.useDirectOut = true;

      } else if (args[i].equals("-nocanonical")) {
        Globals.useCanonical = false;

      } else if (args[i].startsWith("-")) {
        // Letter flags can be combined: "-gl" sets both genTarget and listType to "". A lone "-"
        // runs no iterations and is accepted without effect.
        for (int c = 1; c < args[i].length(); c++) {
          switch (args[i].charAt(c)) {
            case 'c':
              cfgName = "";
              break;
            case 'g':
              genTarget = "";
              break;
            case 'i':
              iniName = "";
              break;
            case 'l':
              listType = "";
              break;
            default:
              errFlag = true;
          }
          if (errFlag) { break; }
        }
        if (errFlag) { break; }

      } else {
        // A bare word that is not the value of an option is rejected.
        errFlag = true;
        break;
      }
    } // for i

    if (errFlag) {
      System.err.print(usage);
      System.exit(-1);
    }

    // Must be set before getInitFile is called, because selectFile uses it to decide between a
    // dialog and returning the path unchanged; StateInfo also suppresses its reports when it is
    // true.
    Globals.gui = (listType == null) && (genTarget == null);

    // -- handle present environment --
    System.setProperty("sun.boot.class.path",
                       System.getProperty("java.class.path")+":"+
                       System.getProperty("sun.boot.class.path"));

    // -- output current settings and exit on request --
    if (settingsFlag) {
      // The instance only supplies a Class for getResource; the leading "/" makes each lookup
      // start at the classpath root instead of the telmeZo package.
      Globals dummy = new Globals();
      URL builderUrl =
        dummy.getClass().getResource("/nu/xom/Builder.class");
      URL parserUrl =
        dummy.getClass().getResource("/org/apache/xerces/parsers/SAXParser.class");
      // Stays "not found!" when getResource returns null, meaning the class is not on the
      // classpath.
      String builder = "not found!";
      String parser = "not found!";
      if (builderUrl != null) {
        builder = builderUrl.getFile();
      }
      if (parserUrl != null) {
        parser = parserUrl.getFile();
      }

      System.out.println("*** Current settings ***");
      System.out.println("busybVersion   = "+Globals.busybVersion);
      System.out.println("bsbDtdVersion  = "+Globals.bsbDtdVersion);
      System.out.println("classPath      = "+
                          System.getProperty("java.class.path"));
      // For a class inside a jar, getFile() has the form
      // "file:/lib/xom.jar!/nu/xom/Builder.class". Dropping "file:" and everything from "!"
      // leaves "/lib/xom.jar"; "not found!" and a class in a folder are shown as they are.
      System.out.println("XOM Builder    = "+
                         builder.replaceFirst("^file:(.*?)!.*", "$1"));
      System.out.println("SAX Parser     = "+
                         parser.replaceFirst("^file:(.*?)!.*", "$1"));
      System.out.println("gui            = "+Globals.gui);
      System.out.println("verboseExExt   = "+Globals.verboseExExt);
      System.out.println("verboseExAll   = "+Globals.verboseExAll);
      System.out.println("stackTraceLong = "+Globals.stackTraceLong);
      System.out.println("earlyExit      = "+Globals.earlyExit);
      System.out.println("reporting      = "+Globals.reporting);
      System.out.println("validating     = "+Globals.validating);
      System.out.println("rigid clean    = "+Globals.rigidClean);
      System.out.println("direct to file = "+Globals.useDirectOut);
      System.out.println("use canonical  = "+Globals.useCanonical);
      System.out.println("***");
      System.exit(0);
    }

    // -- execute tests and exit on request --
    if (testsFlag) {
      // Exits with status 0 before any ini or config file is read.
      System.out.println("***");
      System.out.println("NO TESTS CURRENTLY");
      System.out.println("***");
      System.exit(0);
    }

    // -- if no name is given, try default --
    if (iniName == null) {
      // Applies only when neither -ini nor -i was given; -i leaves "", which getInitFile turns
      // into a dialog.
      iniName = "bsb.ini";
    }

    // -- check for ini file --
    File iniFile = getInitFile(iniName, "Select ini file");
    // -- check for config file --
    File cfgFile = null;
    // The config file is looked up only when -c or -cfg was given; otherwise cfgFile stays null.
    if (cfgName != null) {
      cfgFile = getInitFile(cfgName, "Select Config definition");
    }
    // In batch mode selectFile returns the path unchanged, so iniFile is never null there; only
    // cancelled dialogs in interactive mode can make both files null.
    if ((iniFile == null) && (cfgFile == null)) {
      (new Problem("No configuration file given!")).handle();
      System.exit(0);
    }

    // -- invoke the user or exec environment --
    try {
      if (Globals.gui) {
        runUser(iniFile, cfgFile, makefileName);
      } else {
        runExec(iniFile, cfgFile, makefileName, listType, genTarget);
      }
    } catch (DorsaTra e) {
      e.handle();
    }
  } // main


  /**
   * The makefile name overrides the value set up by UserEnv, so it has to be applied after
   * construction. Exceptions other than DorsaTra are wrapped in External.
   */
  private static void runUser(File iniFile, File cfgFile, 
                              /*@ nullable @*/ String makefileName)
  {
    try
    {
      UserEnv userEnv = new UserEnv(iniFile, cfgFile);
      // -- check and apply output file name --
      if (makefileName != null) {
        userEnv.execEnv.makefileName = makefileName;
      }
    }
    catch (DorsaTra e)
    {
      // DorsaTra is handled here, so main's own catch never sees it from this call; any other
      // exception is rethrown wrapped in External.
      e.handle();
    }
    catch (Exception x)
    {
      throw new External(x);
    }
  }


  /**
   * The steps run in a fixed order: load, apply the makefile name, list, select the target,
   * generate. A single call with both -l and -g therefore lists and then generates.
   */
  private static void runExec
  (
    File        iniFile, 
    File        cfgFile, 
    /*@ nullable @*/ String makefileName, 
    /*@ nullable @*/ String listType,
    /*@ nullable @*/ String genTarget
  )
  {
    try
    {
      ExecEnv execEnv = new ExecEnv(iniFile, cfgFile);
      // Runs before the list and generate steps, which both read execEnv.targetSet.
      execEnv.loadAll();

      // -- check and apply output file name --
      if (makefileName != null) {
        execEnv.makefileName = makefileName;
      }

      // -- check for list command --
      if (listType != null) {
        // An empty type (from -l) and "targets" both list all targets. Any other value prints a
        // message, and generation still proceeds.
        if (listType.equals("")) {
          execEnv.targetSet.listAll(System.out);
        } else if (listType.equals("targets")) {
          execEnv.targetSet.listAll(System.out);
        } else {
          System.out.println("-list: unknown type ("+listType+")");
        }
      }

      // -- check for generate command --
      if (genTarget != null) {
        // -- get target if term is given --
        if (genTarget.length() > 0) {
          // Only a non-empty name from -gen selects a target; the "" set by -g skips this step.
          execEnv.targetSet.selected(genTarget);
        }

        // -- start generation process --
        new MainMakefile(execEnv);
      }
    }  // try
    catch (DorsaTra e)
    {
      e.handle();
    }
    catch (Exception x)
    {
      throw new External(x);
    }
  }


  /**
   * An empty name maps to ".", which is not a file, so "-i" always opens the chooser in the
   * current directory. A name that is an existing file is returned without any dialog.
   */
  private static /*@ nullable @*/ File getInitFile(String name, String title)
  {
    File initFile = null;
    
    // -- assign give name or default to init file --
    if (name.length() == 0) {
      initFile = new File(".");
    } else {
      initFile = new File(name);
    }
    if (!initFile.isFile()) {
      initFile = selectFile(initFile, title);
    }

    return initFile;
  }  // getInitFile

  
  private static /*@ nullable @*/ File selectFile
  (
    File        file,
    String      header
  )
  {
    if (Globals.gui) {
      if (!file.isDirectory()) {
        // The chooser needs a directory, so a file path is replaced by its parent; this lets the
        // dialog open where the file was expected.
        file = file.getParentFile();
      }
      
      JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle(header);
      // FILES_ONLY keeps the user from returning a directory as the ini or config file.
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.setCurrentDirectory(file);
      if (chooser.showDialog(null,"OK") == JFileChooser.APPROVE_OPTION) {
        return chooser.getSelectedFile();
      } else {
        // Cancel or close returns null, which main treats as "no file given".
        return null;
      } 
    } else {
      // In batch mode the path is returned even if it does not exist.
      return file;
    }
  } // selectFile

} // class MainApp
