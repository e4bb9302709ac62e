package jalmeZo;

import java.util.HashMap;

import nu.xom.Element;
import nu.xom.NodeFactory;

/**
 * Provides Mechanism to Factorize xml elements by name using reflection
 *
 */
public class BsbFactory extends NodeFactory {
	protected HashMap map = new HashMap();

	/**
	 * As all Nodes, Elements are created dynamically, get Element by instantiation of its Java class.
	 *
	 * @param elemName	Name of Element that shall be created.
	 *
	 */
	private Element elem4name(String elemName) {
		Element elem = null;
		// Unknown names give a null class name, and Class.forName then throws. This case, and
		// classes without a public no-arg constructor, yield null.
		String elemClsName = (String) map.get(elemName);
		try{
			elem = (Element) Class.forName(elemClsName).newInstance();
		} catch(Exception ex) {
			// unknown or not instantiable: no element
		}

		return(elem);
	}

	/**
	 *  Makes it possible to register additional Elements relevant for the current application.
	 *
	 * @param	nonStdName	Name of registered Element that shall be created.
	 * @param	nonStdClass	Non-Standard Class for this Element.
	 */
	public String register(String nonStdName, String nonStdClass) {
		// Replaces any existing mapping and returns the previous class name, or null.
		return((String) map.put(nonStdName, nonStdClass));
	}

	/**
	 * The namespace is ignored; lookup uses the name alone.
	 */
	public Element startMakingElement(String name, String namespace) {
		return(elem4name(name));
	}

};
