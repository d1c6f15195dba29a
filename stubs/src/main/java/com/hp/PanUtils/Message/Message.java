// Stand-in for the maker's message lookup: HpStrResource plus lookups that fall back to a default.
package com.hp.PanUtils.Message;

import com.hp.commandview.common.util.HpStrResource;

import java.util.MissingResourceException;

public class Message extends HpStrResource {
	public Message(String bundle) {
		super(bundle);
	}

	public String getStrWithDefault(String key, String def) {
		return getStrWithDefault(key, def, new Object[0]);
	}

	/** arg is one object or an Object[] of the pattern's arguments. */
	public String getStrWithDefault(String key, String def, Object arg) {
		String pattern;
		try {
			pattern = getPattern(key);
		} catch (MissingResourceException e) {
			pattern = def;
		}
		return format(pattern, arg);
	}
}
