// Stand-in for the maker's string resource: a ResourceBundle whose texts may take MessageFormat
// arguments. The constructor throws when the bundle is missing.
package com.hp.commandview.common.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class HpStrResource {
	private final ResourceBundle bundle;

	public HpStrResource(String bundleName) {
		bundle = ResourceBundle.getBundle(bundleName);
	}

	protected String getPattern(String key) {
		return bundle.getString(key);
	}

	public String getStr(String key) {
		return getPattern(key);
	}

	/** arg is one object or an Object[] of the pattern's arguments. */
	public String getStr(String key, Object arg) {
		return format(getPattern(key), arg);
	}

	protected static String format(String pattern, Object arg) {
		Object[] args = (arg instanceof Object[]) ? (Object[]) arg : new Object[] {arg};
		return MessageFormat.format(pattern, args);
	}
}
