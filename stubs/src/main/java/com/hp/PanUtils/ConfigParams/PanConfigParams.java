// Stand-in for the maker's configuration parameters: values come from system properties, or from
// the frame's parameters once inApplet has been called.
package com.hp.PanUtils.ConfigParams;

import com.hp.commandview.common.ui.gui.HpAppletFrame;

public class PanConfigParams {
	private static HpAppletFrame applet = null;

	public static void inApplet(HpAppletFrame frame) {
		applet = frame;
	}

	public static String getKeyValue(String key, String def) {
		return (applet != null) ? applet.getParameter(key, def) : System.getProperty(key, def);
	}
}
