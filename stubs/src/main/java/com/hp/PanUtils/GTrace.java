// Stand-in for the maker's trace utility: writes to standard error when the system property
// GTrace is "true", and is silent otherwise.
package com.hp.PanUtils;

public class GTrace {
	private static boolean webClient = false;

	public static void trace(Object who, int level, String text) {
		if (Boolean.getBoolean("GTrace"))
			System.err.println((webClient ? "[web] " : "") + (who == null ? "" : who.getClass().getName() + ": ") + text);
	}

	public static void webClient(boolean on) {
		webClient = on;
	}
}
