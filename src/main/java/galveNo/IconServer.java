/*
 * Loads the program's images and icons from classpath resources and exposes them as public fields,
 * so each IconServer instance holds one set of them. Field initializers load most icons and the
 * constructor body loads the rest, after the initializers have run. load and loadImage resolve a
 * resource path against the class and create a toolkit image, rethrowing any exception as External
 * with the path in its message. mix builds a new icon by painting an image over a copy of an
 * existing ImageIcon.
 */
package galveNo;

import dorsaTra.External;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

//*****************************************************************************
public class IconServer {

	/**
	 * Held as toolkit Images rather than Icons, so they can be passed to mix as the overlay; such
	 * an image may still be loading when first read.
	 */
	public Image 
		bee_16 = loadImage("/galveNo/Bee_16.gif")
	,	error = loadImage("/galveNo/Error.gif")
	;

	/**
	 * Initializers run in textual order when the object is built, so one missing resource aborts
	 * construction with External. Names listed without an initializer stay null until the
	 * constructor body assigns them.
	 */
	public Icon
		none = load("/galveNo/None.gif")
	
	,	docSet = load("/galveNo/DocSet.gif")
	,	docSetRef = load("/galveNo/DocSetRef.png")
	,	doc = load("/galveNo/Doc.gif")
	,	docConfigSet = load("/galveNo/DocConfigSet.gif")
	,	docConfigDef = load("/galveNo/DocConfigDef.gif")
	,	docConfigDefRef = load("/galveNo/DocConfigDefRef.gif")
	,	docConfigDefRefNew = load("/galveNo/DocConfigDefRefNew.gif")
	,	docOptionSet = load("/galveNo/DocOptionSet.gif")
	,	docPathSet = load("/galveNo/DocPathSet.gif")
	,	docTargetSet = load("/galveNo/DocTargetSet.gif")
	,	docToolSet = load("/galveNo/DocToolSet.gif")
	,	docSourceSet = load("/galveNo/DocSourceSet.gif")
	,	openDoc = load("/galveNo/OpenDoc.gif")
	,	closeDoc = load("/galveNo/CloseDoc.gif")
	,	delete = load("/galveNo/Delete.gif")
	,	descr = load("/galveNo/Descr.gif")
	,	autoNamed = load("/galveNo/AutoNamed.png")
	,	locAbs = load("/galveNo/LocAbs.gif")
	,	locAdd = load("/galveNo/LocAdd.gif")
	,	locRel = load("/galveNo/LocRel.gif")
	,	locErr = load("/galveNo/LocErr.gif")	
	,	require = load("/galveNo/Require.gif")
	,	requireOk = load("/galveNo/RequireOk.gif")
	,	requireAdd = load("/galveNo/RequireAdd.gif")
	,	refreshTree = load("/galveNo/RefreshTree.gif")
	
	,	propertySet = load("/galveNo/PropertySet.gif")
	,	propertySetNew = load("/galveNo/PropertySetNew.gif")
	,	valueSet = load("/galveNo/ValueSet.gif")
	,	valueSetNew = load("/galveNo/ValueSetNew.gif")
	,	configSetRef = load("/galveNo/ConfigSetRef.gif")
	,	propertyDef = load("/galveNo/PropertyDef.gif")
	,	propertyDefNew = load("/galveNo/PropertyDefNew.gif")
	,	propertyGroup = load("/galveNo/PropertyGroup.gif")
	,	propertyGroupForm = load("/galveNo/PropertyGroupForm.gif")
	,	propertyGroupNew = load("/galveNo/PropertyGroupNew.gif")
	,	propertyGroupRef = load("/galveNo/PropertyGroupRef.gif")
	,	propertyGroupRefNew = load("/galveNo/PropertyGroupRefNew.gif")
	,	propertyErr = load("/galveNo/PropertyErr.gif")
	,	valueDef = load("/galveNo/ValueDef.gif")
	,	valueSel = load("/galveNo/ValueSel.gif")
	,	valueDefNew = load("/galveNo/ValueDefNew.gif")
	,	options = load("/galveNo/Options.gif")

	,	preambles, preamblesNew, preamble, preambleNew
	,	tool, toolNew
	,	command
	,	executable
	,	supports, supportsNew
	,	args, argsNew
	,	cmdMod
	,	flags, flagsNew
	
	,	target = load("/galveNo/Target.gif")
	,	targetNew = load("/galveNo/TargetNew.gif")
	,	sourceSet = load("/galveNo/SourceSet.gif")
	,	sourceSetRef = load("/galveNo/SourceSetRef.gif")
	,	sourceDir = load("/galveNo/SourceDir.gif")
	,	expDir = load("/galveNo/ExpDir.gif")
	,	sourceFile = load("/galveNo/SourceFile.gif")
	,	sourceFiles = load("/galveNo/SourceFiles.gif")
	,	sourceFilesNew = load("/galveNo/SourceFilesNew.gif")
	,	targetInc = load("/galveNo/TargetInc.png")
	,	targetIncNew = load("/galveNo/TargetIncNew.png")
	,	targetRef = load("/galveNo/TargetRef.gif")
	,	targetRefNew = load("/galveNo/TargetRefNew.gif")
	,	targetDef = load("/galveNo/TargetDef.gif")
	,	targetDefNew = load("/galveNo/TargetDefNew.gif")
	,	targetSources = load("/galveNo/TargetSources.gif")
	,	targetSourcesNew = load("/galveNo/TargetSourcesNew.gif")
	,	targetDefType, targetSrcType, targetTypes
	
	,	optionDefNew, condOption, condOptionNew, optRef, optRefNew
	
	,	pathTree, pathRef, pathInc, pathIncNew
	,	valueRef, valueRefAdd, valueRefNew
	;

	//-------------------------------------------------------------------------
	public static Icon load(String path) {
		// Declared outside the try so the throw after the catch can chain the cause; the throw is
		// reached only when the catch ran, because the try returns.
		Exception error = null;
		try {
			// The leading slash makes getResource resolve from the classpath root rather than from
			// this class's package.
			URL url = IconServer.class.getResource(path);
			Toolkit kit = Toolkit.getDefaultToolkit();
			// Wrapping the image in ImageIcon waits for it to load, so the icon reports its real
			// width and height.
			return new ImageIcon(kit.createImage(url));
		} catch (Exception e) {
			error = e;
		}
		// The message names the path, and the caught exception is kept as the cause.
		throw new External("Cannot load§§<" + path + ">", error);
	}
	
	//-------------------------------------------------------------------------
	public static Image loadImage(String path) {
		Exception error = null;
		try {
			URL url = IconServer.class.getResource(path);
			Toolkit kit = Toolkit.getDefaultToolkit();
			// Returns the toolkit image without waiting for it, so its pixels and size may not be
			// available yet.
			return kit.createImage(url);
		} catch (Exception e) {
			error = e;
		}
		throw new External("Cannot load§§<" + path + ">", error);
	}
	
	//-------------------------------------------------------------------------
	public Icon mix(Icon icon, Image image) {

		// Only ImageIcon instances are accepted; any other Icon fails this cast with
		// ClassCastException.
		ImageIcon base = (ImageIcon)icon;
		// Toolkit images give no Graphics, so the icon is copied into a new image and the overlay
		// is drawn on the copy; the argument keeps its pixels.
		Image result = new BufferedImage(base.getIconWidth(), base.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics gc = result.getGraphics();
		gc.drawImage(base.getImage(), 0, 0, null);
		// The overlay is the given image, drawn at the top-left corner with no observer. ImageIcon
		// waits until it is loaded, which toolkit images such as error are not yet.
		gc.drawImage(new ImageIcon(image).getImage(), 0, 0, null);
		// Returns a fresh icon of the base icon's size, so the overlay is clipped to that area.
		return new ImageIcon(result);
	}
	
	//-------------------------------------------------------------------------
	public IconServer() {
		// Runs after every field initializer, so these assignments follow the initialized icons,
		// and a load failure here also aborts construction.
		preambles	= load("/galveNo/Preambles.gif");
		preamblesNew= load("/galveNo/PreamblesNew.gif");
		preamble	= load("/galveNo/Preamble.gif");
		preambleNew	= load("/galveNo/PreambleNew.gif");
		tool		= load("/galveNo/Tool.gif");
		toolNew		= load("/galveNo/ToolNew.gif");
		command		= load("/galveNo/Command.gif");
		executable	= load("/galveNo/Executable.gif");
		supports	= load("/galveNo/Supports.gif");
		supportsNew	= load("/galveNo/SupportsNew.gif");
		args		= load("/galveNo/Args.gif");
		argsNew		= load("/galveNo/ArgsNew.gif");
		cmdMod		= load("/galveNo/CmdMod.gif");
		flags		= load("/galveNo/Flags.gif");
		flagsNew	= load("/galveNo/FlagsNew.gif");
		
		targetDefType	= load("/galveNo/TargetDefType.gif");
		targetSrcType	= load("/galveNo/TargetSrcType.gif");
		targetTypes		= load("/galveNo/TargetTypes.gif");
		
		optionDefNew	= load("/galveNo/OptionDefNew.gif");
		condOption		= load("/galveNo/CondOption.gif");
		condOptionNew	= load("/galveNo/CondOptionNew.gif");
		optRef			= load("/galveNo/OptRef.gif");
		optRefNew		= load("/galveNo/OptRefNew.gif");
		
		pathTree		= load("/galveNo/PathTree.gif");
		pathRef			= load("/galveNo/PathRef.gif");
		pathInc			= load("/galveNo/PathInc.png");
		pathIncNew		= load("/galveNo/PathIncNew.png");
		
		valueRef		= load("/galveNo/ValueRef.gif");
		valueRefAdd		= load("/galveNo/ValueRefAdd.gif");
		valueRefNew		= load("/galveNo/ValueRefNew.gif");
	}
}
