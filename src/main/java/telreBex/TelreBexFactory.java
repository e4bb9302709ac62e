/*
 * Maps each element tag of this vocabulary to the fully qualified name of its TelreBex subclass,
 * filling the map inherited from BsbFactory when the factory is built. Each key matches the tag
 * the named class passes to super(tag), as Args does with "args" and Command with "command". The
 * values are plain strings, so the compiler checks neither the spelling nor that the class exists.
 */
package telreBex;

import jalmeZo.BsbFactory;

public class TelreBexFactory extends BsbFactory
{
    /**
     * Every entry is added here during construction.
     */
    public TelreBexFactory()
    {
		this.map.put("targetPath","telreBex.TargetPath");
		this.map.put("args","telreBex.Args");
		this.map.put("command","telreBex.Command");
		this.map.put("preambles","telreBex.Preambles");
		this.map.put("pathSet","telreBex.PathSet");
		this.map.put("sourceFile","telreBex.SourceFile");
		this.map.put("preamble","telreBex.Preamble");
		this.map.put("sourceDirs","telreBex.SourceDirs");
		// The tags named in the children arrays that firstFor walks, such as "options" in
		// OptionSet, are keys here too.
		this.map.put("options","telreBex.Options");
		this.map.put("targetDef","telreBex.TargetDef");
		this.map.put("tool","telreBex.Tool");
		this.map.put("propertySet","telreBex.PropertySet");
		this.map.put("executable","telreBex.Executable");
		this.map.put("toolSet","telreBex.ToolSet");
		this.map.put("property","telreBex.Property");
		this.map.put("propertyGroup","telreBex.PropertyGroup");
		this.map.put("configSet","telreBex.ConfigSet");
		this.map.put("flag","telreBex.Flag");
		this.map.put("sourceSets","telreBex.SourceSets");
		this.map.put("expDir","telreBex.ExpDir");
		this.map.put("condOption","telreBex.CondOption");
		this.map.put("sources","telreBex.Sources");
		this.map.put("targetRef","telreBex.TargetRef");
		this.map.put("targetInc","telreBex.TargetInc");
		this.map.put("optionSet","telreBex.OptionSet");
		this.map.put("sourceSet","telreBex.SourceSet");
		this.map.put("settings","telreBex.Settings");
		this.map.put("pathInc","telreBex.PathInc");
		this.map.put("pathTree","telreBex.PathTree");
		this.map.put("configDef","telreBex.ConfigDef");
		this.map.put("supports","telreBex.Supports");
		this.map.put("condValue","telreBex.CondValue");
		this.map.put("source","telreBex.Source");
		this.map.put("srcDir","telreBex.SrcDir");
		this.map.put("optionDef","telreBex.OptionDef");
		this.map.put("path","telreBex.Path");
		this.map.put("valueDef","telreBex.ValueDef");
		// This is telreBex.Comment, the element class that each first(Object) tests for with
		// instanceof.
		this.map.put("comment","telreBex.Comment");
		this.map.put("target","telreBex.Target");
		this.map.put("targetSet","telreBex.TargetSet");
		this.map.put("sourceFiles","telreBex.SourceFiles");
    }
}
