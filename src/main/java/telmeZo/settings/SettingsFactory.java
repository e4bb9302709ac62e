/*
 * Maps settings-file element names to Java class names, so a XOM builder using this factory
 * creates each element by reflection.
 */
package telmeZo.settings;

import jalmeZo.BsbFactory;

/**
 * This class provides interface to elements of settings-file
 *
 */
public class SettingsFactory extends BsbFactory {

	public SettingsFactory () {
		super();
		map.put("appSettings",	"telmeZo.settings.AppSettings");
		map.put("pathHist",			"telmeZo.settings.PathHist");
		// SettingsExt.read re-registers this name to SettingsExt, so documents it reads get a
		// SettingsExt root.
		map.put("settings",			"telmeZo.settings.Settings");
		map.put("path",					"telmeZo.settings.Path");

					map.put("layout",				"telmeZo.settings.Layout");
	}

};
