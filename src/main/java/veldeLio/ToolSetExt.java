package veldeLio;

import telreBex.Args;
import telreBex.TelreBexFactory;
import telreBex.Command;
import telreBex.Executable;
import telreBex.Flag;
import telreBex.Preamble;
import telreBex.Preambles;
import telreBex.Supports;
import telreBex.Tool;
import telreBex.ToolSet;

import dorsaTra.External;
import dorsaTra.Problem;

import velvaDex.Requestor;
import velvaDex.Requirement;

import telmeZo.ExecEnv;
import telmeZo.Globals;

import jalmeZo.BsbList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Serializer;

/**
 * Specialisation of 'telreBex.ToolSet' with lookup, validation and
 * merging helpers for tools and their commands.
 */
public class ToolSetExt
extends ToolSet
implements VeldeLio,Requestor
  {
    /**
     * Indicates 1:1 mapping of executable -> command.
     */
    public static final int ONE_TO_ONE=1;

    /**
     * Indicates N:1 mapping of executable -> command.
     */
    public static final int MANY_TO_ONE=2;
    
    /**
     * Indicates Source flag encountered.
     */
    public static final String SOURCE="[source";
    
    // Implementation
    private Builder builder;
    private Document doc;
    /**
     * Set only by 'read' or the copy constructor and null after the no-arg constructor. Path
     * resolution, merging and 'lookUp' therefore need an instance obtained from 'read' or copied
     * from one.
     */
    private ExecEnv execEnv;
    private File curFile;
    /**
     * Distinct non-empty executable paths collected by 'merged' since the last 'getUsedExecs'.
     */
    private Vector usedExecs;
    
    /**
     * Constructs an empty ToolSetExt.
     */
    public ToolSetExt()
      {
        super();
        
        builder=null;
        doc=null;
        execEnv=null;
        curFile=null;
        usedExecs=new Vector();
      }
      
    /**
     * Constructs a copy of 'ext'.
     */
    public ToolSetExt(ToolSetExt ext)
      {
        super();
        
        builder=ext.builder;
        doc=ext.doc;
        execEnv=ext.execEnv;
        curFile=ext.curFile;
        // The used-executable record is never shared: the copy starts empty, while builder,
        // document, environment and file are shared with 'ext'.
        usedExecs=new Vector();
      }

    /**
     * Reads a ToolSetExt from file 'curFile', bound to the
     * execution environment 'execEnv'.
     */
    public static ToolSetExt read
      (
        ExecEnv execEnv,
        File curFile
      )
      {
        Globals.state.report("Reading ToolSet: "+curFile.getAbsolutePath());
        TelreBexFactory factory=null;
        Builder builder=null;
        Document doc=null;
        ToolSetExt ext=null;
        
        try
          {
            factory=new TelreBexFactory();

            // Registering the root element name makes the factory build the root as a ToolSetExt,
            // which the cast below relies on.
            factory.register("toolSet","veldeLio.ToolSetExt");

            builder=new Builder(Globals.validating,factory);

            doc=builder.build(curFile);
            
            ext=(ToolSetExt)(doc.getRootElement());
            
            ext.builder=builder;
            
            ext.doc=doc;
          }
        catch (Exception exception)
          {
            // Parse, validation and cast failures all surface as External naming the file.
            throw new External
              (
                "Can't read ToolSet:\u00A7\u00A7"+curFile.getPath(),exception
              );
          }
        
        // Reached only when building succeeded, so 'ext' is non-null here.
        ext.execEnv=execEnv;
        
        ext.curFile=curFile;
        
        return ext;
      }
      
    /**
     * Writes the ToolSetExt to the file 'file'.
     */
    public void write
      (
        File file
      )
      {
        Serializer serializer;
        
        try (FileOutputStream output=new FileOutputStream(file))
          {
            serializer=new Serializer(output);
            
            serializer.setIndent(2);
            
            // A maximum length of 0 turns off line wrapping; nested elements are indented by 2
            // spaces.
            serializer.setMaxLength(0);
            
            serializer.write(doc);
          }
        catch (Exception exception)
          {
            throw new External
              (
                "Can't write ToolSet:\u00A7\u00A7"+file.getPath(),
                exception
              );
          }
        
      }

    /**
     * Writes the ToolSetExt to the file it was read from.
     */
    public void write()
      {
        write(curFile);
      }
      
    /**
     * Returns the file the ToolSetExt was read from.
     */
    public File getCurFile()
      {
        return curFile;
      }
      
    /**
     * Deletes 'element' according to its type.<BR/>
     * 'owner' is domain object of 'element' (when needed).<BR/>
     * Returns modified 'owner' object; deleting a 'Preambles' or a
     * 'Tool' returns 'this'. Returns null for unknown types.
     */
    public Object deleteElement
      (
        Object owner,
        Object element
      )
      {
        // The order of the tests matters. A Preambles element is removed from this before the
        // owner test. With a Preambles owner, 'element' is a preamble value compared by equals
        // rather than an element object.
        if (element instanceof Preambles)
          {
            return deleteElement((Preambles)element);
          }
        else
          if (owner instanceof Preambles)
            {
              return deleteElement((Preambles)owner,element);
            }
          else
            if (element instanceof Tool)
              {
                return deleteElement((Tool)element);
              }
            else
              if (element instanceof Command)
                {
                  // 'owner' must be of the type cast to for its element, otherwise a
                  // ClassCastException is thrown.
                  return deleteElement((Tool)owner,(Command)element);
                }
              else
                if (element instanceof Supports)
                  {
                    return deleteElement((Command)owner,(Supports)element);
                  }
                else
                  if (element instanceof Args)
                    {
                      return deleteElement((Command)owner,(Args)element);
                    }
                  else
                    if (element instanceof Flag)
                      {
                        return deleteElement
                          (
                            (Executable)owner,
                            (Flag)element
                          );
                      }
                    else
                      {
                        return null;
                      }          
      }
    

    
    /**
     * Deletes 'preambles' from this.
     */
    public Object deleteElement
    (
      Preambles preambles
    )
      {
        getPreambles().remove(preambles);

        return this;
      }
    

    
    /**
     * Deletes 'value' from 'preambles'.
     */
    public Object deleteElement
    (
      Preambles preambles,
      Object value
    )
      {
        List aList=preambles.getPreamble();
        ListIterator walk=aList.listIterator();
        Preamble preamble;
        
        while (walk.hasNext())
          {
            preamble=(Preamble)(walk.next());
            
            if (preamble.getValue().equals(value))
              {
                // Break right after removing, since advancing the iterator after a direct list
                // removal throws ConcurrentModificationException. Only the first preamble with a
                // matching value is removed.
                aList.remove(preamble);
                
                break;
              }
          }
          
        return preambles;
      }

    /**
     * Deletes 'tool' from this.
     */
    public Object deleteElement
    (
      Tool tool
    )
      {
        getTool().remove(tool);

        return this;
      }
    
    /**
     * Deletes 'command' from 'tool'.
     */
    public Object deleteElement
    (
      Tool tool,
      Command command
    )
      {
        tool.getCommand().remove(command);

        return tool;
      }
    
    /**
     * Deletes 'supports' from 'command'.
     */
    public Object deleteElement
    (
      Command command,
      Supports supports
    )
      {
        command.getSupports().remove(supports);

        return command;
      }
    
    /**
     * Deletes 'args' from 'command'.
     */
    public Object deleteElement
    (
      Command command,
      Args args
    )
      {
        command.getArgs().remove(args);

        return command;
      }

    /**
     * Deletes 'flag' from 'executable'.
     */
    public Object deleteElement
    (
      Executable executable,
      Flag flag
    )
      {
        executable.getFlag().remove(flag);

        return executable;
      }

    /**
     * Returns List of Tool names.
     */
    public List getToolNames()
      {
        Vector result=new Vector();
        List tools=getTool();
        ListIterator walk=tools.listIterator();
        Tool tool;
        String toolName;
        
        while (walk.hasNext())
          {
            tool=(Tool)(walk.next());
            
            toolName=tool.getName();
            
            result.add(toolName);
          }
          
        return result;
      }

    /**
     * Returns Tool 'toolName'.
     *
     */
    public Tool getTool
      (
        String toolName
      )
      {
        List tools=getTool();
        ListIterator walk=tools.listIterator();
        Tool tool;
        String name;
        
        while (walk.hasNext())
          {
            tool=(Tool)(walk.next());
            
            name=tool.getName();
            
            if (name.equals(toolName))
              {
                return tool;
              }
          }
          
        // Tool names are matched exactly; with duplicate names the first tool wins.
        throw new Problem("Tool <"+toolName+"> not found");
      }

    /**
     * Returns List of valid 'preambles' (according to 'require' conditions).
     */
    public List validPreambles()
      {
        Vector result=new Vector();
        Requirement require=new Requirement(this);
        ListIterator walk=getPreambles().listIterator();
        Preambles preambles;
        
        while (walk.hasNext())
          {
            preambles=(Preambles)(walk.next());
            
            if (require.evaluate(preambles.getRequire()))
              {
                result.add(preambles);
              }
          }
          
        return result;
      }
      
    /**
     * Returns list of valid commands for 'toolName'.
     */
    public List validCommands
      (
        String toolName
      )
      {
        Vector result=new Vector();
        Tool tool=getTool(toolName);
        Requirement require=new Requirement(this);
        ListIterator walk=tool.getCommand().listIterator();
        Command command;
        List merged;
        
        while (walk.hasNext())
          {
            command=(Command)(walk.next());
            
            if (require.evaluate(command.getRequire()))
              {
                // A non-null merge result replaces 'command' with the merged commands. Merging
                // calls 'validCommands' on another tool name, so the anchors are themselves
                // already merged and their executables recorded too.
                merged=merged(command);
                
                if (merged!=null)
                  {
                    result.addAll(merged);
                  }
                else
                  {
                    result.add(command);
                  }
                
              }
          }
          
        // Also thrown from inside the merge helpers, so one referenced tool without a valid
        // command makes the whole lookup fail.
        if (result.size()==0)
          {
            throw new Problem
              (
                "No valid tool command for"+
                "\u00A7\u00A7Tool <"+
                toolName+
                ">"
              );
          }
          
        return result;
      }
      
    /**
     * Returns the fully qualified name of executable of valid 'command'.
     */
    public String validExecutable
      (
        Command command
      )
      {
        Executable executable=command.getExecutable();
        Requirement require=new Requirement(this);
        String path=execEnv.pathSet.fullPath
          (
            executable.getPathRef(),
            executable.getPath()
          );
          
        // A bare executable name gets a "./" prefix only when the pathRef resolves to a non-empty
        // directory or the raw path already has a directory part, yet the full path still has no
        // parent. With an empty pathRef and a plain name such as "cc", the path stays "cc".
        if 
          (
            !Globals.isEmpty(execEnv.pathSet.fullPath(executable.getPathRef()))
            ||
            (
              (new File(executable.getPath())).getParent()!=null
            )
          )
          {
            if ((new File(path)).getParent()==null)
              {
                // No directory part, so compose relative path
                
                path="."+File.separatorChar+path;
              }
          }
          
        List flagList=executable.getFlag();
        
        if (flagList==null)
          {
            return path;
          }
          
        ListIterator walk=flagList.listIterator();
        Flag flag;
        String valueRef,
               value,
               curVal;
        
        // Each flag whose require holds appends, space-separated, first the option looked up
        // through its valueRef and then its literal value. Empty or missing parts add nothing.
        // Example: path "cc", a flag whose valueRef looks up "-O2" and whose value is "-c" gives
        // "cc -O2 -c".
        while (walk.hasNext())
          {
            flag=(Flag)(walk.next());
            
            if (require.evaluate(flag.getRequire()))
              {
                valueRef=flag.getValueRef();
                if (valueRef!=null && valueRef.length()>0)
                  {
                    curVal=lookUp(valueRef);
                  
                    if (curVal!=null && curVal.length()>0)
                      {
                        path+=" "+curVal;
                      }
                  }
                  
                value=flag.get_Value();
                
                if (value!=null && value.length()>0)
                  {
                    path+=" "+value;
                  }
              }
          }
          
        return path;        
      }
      
    /**
     * Returns the first valid 'args' for 'command'.
     */
    public Args validArgs
      (
        Command command
      )
      {
        List aList=command.getArgs();
        
        if (aList==null)
          {
            throw new Problem
              (
                "No arguments for"+
                "\u00A7\u00A7"+
                "Command <"+command.getName()+">"
              );
          }
        
        Requirement require=new Requirement(this);
        ListIterator walk=aList.listIterator();
        Args args;
        
        while (walk.hasNext())
          {
            args=(Args)(walk.next());
            
            // The first args whose require holds is returned; later ones are ignored.
            if (require.evaluate(args.getRequire()))
              {
                return args;
              }
          }
          
        throw new Problem
          (
            "No valid arguments for"+
            "\u00A7\u00A7"+
            "Command <"+command.getName()+">"
          );
      }
      
    /**
     * Returns supported flag for 'command' that fits to 'option'.<BR/>
     * Returns null if not found.
     */
    public String supportedFlag
      (
        Command command,
        String option
      )
      {
        List supportsList=command.getSupports();
        
        if (supportsList==null)
          {
            return null;
          }
          
        Requirement requirement=new Requirement(this);
        ListIterator walk=supportsList.listIterator();
        Supports supports;
        
        while (walk.hasNext())
          {
            supports=(Supports)(walk.next());
            
            // The option must match and the require must hold; the first such entry wins.
            if (supports.getOption().equals(option))
              {
                if (requirement.evaluate(supports.getRequire()))
                  {
                    return supports.getFlag();
                  }
              }
          }
          
        return null;
      }
    
    /**
     * Returns MANY_TO_ONE if tool 'toolName' has 'singleRun' set,
     * else ONE_TO_ONE.
     */
    public int mode
      (
        String toolName
      )
      {
        Tool tool=getTool(toolName);
        
        // Only the presence of 'singleRun' counts, not its value.
        if (tool.getSingleRun()!=null)
          {
            return MANY_TO_ONE;
          }
        else
          {
            return ONE_TO_ONE;
          }
      }

    /**
     * Returns the executable paths recorded by 'validCommands(...)'
     * since the last call, and resets the record.
     */
    public List getUsedExecs()
      {
        // Returns a copy before clearing, so the caller's list survives the reset.
        Vector result=new Vector(usedExecs);
        usedExecs.clear();
        return result;
      }
      
    /**
     * Records the executable path of 'command' and, if the executable<BR/>
     * <UL>
     *   <LI> has an empty path, returns 'command' merged with the valid
     *        commands of the tool named like 'command'</LI>
     *   <LI> refers to a tool via 'toolRef', returns 'command' merged
     *        as a script with the valid commands of that tool</LI>
     *   <LI> otherwise, returns null</LI>
     * </UL>
     */
    private List merged
      (
        Command command
      )
      {
        Executable executable=command.getExecutable();
        String path=execEnv.pathSet.fullPath
          (
            executable.getPathRef(),
            executable.getPath()
          );
        String toolRef=executable.getToolRef();
        
        // Only non-empty paths are recorded, each once, and only for commands whose require held
        // in 'validCommands'.
        if (path.length()>0 && !usedExecs.contains(path))
          {
            usedExecs.add(path);
          }
          
        // The empty-path test comes before the toolRef test, so an executable with an empty path
        // is merged as an executable even when it also names a toolRef.
        if (path.length()==0)
          {
            return merge4Exes(command);
          }
          
        if (toolRef!=null && toolRef.length()>0)
          {
            return merge4Scripts(command);
          }
          
        return null;
      }

    /**
     * Merges 'command' (whose executable has no path) with the valid
     * commands of the tool named like 'command'.
     */
    private List merge4Exes
    (
      Command command
    )
      {
        Vector result=new Vector();
        // 'command' is DoM object -> no copy, but used to copy in loop
        BsbList flags=command.getExecutable().getFlag();
        BsbList supports=command.getSupports();
        BsbList args=command.getArgs();
        
        // Start with valid 'command's of the tool named like 'command'

        List commands=validCommands(command.getName());
        ListIterator walk=commands.listIterator();
        Command anchor;
        BsbList aList,newList;
        
        while (walk.hasNext())
          {
            anchor=(Command)(walk.next());
            
            Command retval=new Command();
            
            // Use the path of the 'anchor' executable, with the flags
            // of 'command' followed by those of 'anchor'

            Executable anchorExe=anchor.getExecutable();
            Executable retExe=new Executable();
            
            aList=anchorExe.getFlag();
            newList=retExe.getFlag();
            // Flags of 'command' first
            if (flags!=null)
              {
                newList.addAll(flags);
              }
            // Then flags of 'anchor', appended to the former ones
            if (aList!=null)
              {
                newList.addAll(aList);
              }
            // Path, pathRef and toolRef come from the anchor alone; only the flags mix both
            // commands.
            retExe.setPathRef(anchorExe.getPathRef());
            retExe.setPath(anchorExe.getPath());
            retExe.setToolRef(anchorExe.getToolRef());
            
            retval.setExecutable(retExe);

            // Use 'command's 'supports' if set, else use those
            // of 'anchor'
              
            aList=anchor.getSupports();
            newList=retval.getSupports();

            // An empty list counts as unset here, so the anchor's entries are used instead.
            if (supports!=null && !(supports.isEmpty()))
              {
                newList.addAll(supports);
              }
            else
              {
                if (aList!=null)
                  {
                    newList.addAll(aList);
                  }
              }
              
            // Use 'command's 'args' if set, else use those
            // of 'anchor'

            aList=anchor.getArgs();
            newList=retval.getArgs();
            
            if (args!=null && !(args.isEmpty()))
              {
                newList.addAll(args);
              }
            else
              {
                if (aList!=null)
                  {
                    newList.addAll(aList);
                  }
              }
            
            // Use 'command's 'modifier' if set, else use that
            // of 'anchor'

            String modifier=command.getModifier();
            
            if (modifier==null || modifier.length()==0)
              {
                modifier=anchor.getModifier();
              }
              
            retval.setModifier(modifier);
            
            // The merged command carries the require of 'command', not that of the anchor.
            retval.setRequire(command.getRequire());
            
            retval.setName(anchor.getName());
            
            retval.setDescription(anchor.getDescription());

            result.add(retval);
          }
          
        return result;
      }
      
    /**
     * Merges 'command' (whose executable is a script run by the tool
     * 'command.executable.toolRef' points to) with the valid commands
     * of that tool.
     */
    private List merge4Scripts
    (
      Command command
    )
      {
        Vector result=new Vector();
        // 'command.executable' is DoM object -> not copied
        Executable executable=command.getExecutable();
        String path=execEnv.pathSet.fullPath
          (
            executable.getPathRef(),
            executable.getPath()
          );
        BsbList flags=executable.getFlag();
        // 'command' is DoM object -> not copied
        BsbList supports=command.getSupports();
        BsbList args=command.getArgs();
        
        // Start with valid 'command's of 'toolRef' tool

        List commands=validCommands(executable.getToolRef());
        ListIterator walk=commands.listIterator();
        Command anchor;
        BsbList aList,newList;
        
        while (walk.hasNext())
          {
            anchor=(Command)(walk.next());
            
            Command retval=new Command();
            
            // Use valid 'anchor' executable and append the
            // executable of 'command'

            Executable anchorExe=anchor.getExecutable();
            Executable retExe=new Executable();
            
            // All flags of 'anchor', followed by the PATH flag
            // for the executable to be called with, followed by 
            // the flags of 'command's executable
            
            aList=anchorExe.getFlag();
            newList=retExe.getFlag();
            if (aList!=null)
              {
                newList.addAll(aList);
              }
              
            // The script path sits between the anchor's flags and the script's own flags. Example:
            // anchor flag "-x", script path "s/run.sh" and script flag "-v" give the flag order
            // "-x", "s/run.sh", "-v" behind the anchor's executable.
            Flag pathFlag=new Flag();
            pathFlag.set_Value(path);
            newList.add(pathFlag);

            if (flags!=null)
              {
                newList.addAll(flags);
              }
            retExe.setPathRef(anchorExe.getPathRef());
            retExe.setPath(anchorExe.getPath());
            retExe.setToolRef(anchorExe.getToolRef());
            
            retval.setExecutable(retExe);

            // Use only 'command's 'supports'
              
            aList=retval.getSupports();

            // Unlike 'merge4Exes', the anchor's supports and args are never taken, even when
            // 'command' has none.
            if (supports!=null)
              {
                aList.addAll(supports);
              }
              
            // Use only 'command's 'args'

            aList=retval.getArgs();
            
            if (args!=null)
              {
                aList.addAll(args);
              }
            
            // Use 'command's 'modifier' if set, else use that
            // of 'anchor'

            String modifier=command.getModifier();
            
            if (modifier==null || modifier.length()==0)
              {
                modifier=anchor.getModifier();
              }
              
            retval.setModifier(modifier);
            
            retval.setRequire(command.getRequire());
            
            // Name and description come from 'command' here, whereas 'merge4Exes' takes them from
            // the anchor.
            retval.setName(command.getName());
            
            retval.setDescription(command.getDescription());

            result.add(retval);
          }
          
        return result;
      }
    
    /**
     * Returns the value of option 'key'.
     */
    public String lookUp(String key)
      {
        return execEnv.optionSet.lookUp(key);
      }
  }
