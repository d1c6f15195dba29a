// Stand-in for the maker's string parser: reads a list of integers such as "1,3-5".
package com.hp.PanUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringParser {
	private final List<Integer> values = new ArrayList<>();

	/**
	 * Reads text as items split by separator, each a number or a range "low" range "high" with
	 * low <= high. Returns null, or an error text when an item is empty, not a number, an open or
	 * a reversed range.
	 */
	public String parseIntegerValues(String text, String separator, String range) {
		values.clear();
		try {
			for (String item : text.split(Pattern.quote(separator), -1)) {
				int at = item.indexOf(range);
				int low = Integer.parseInt(at < 0 ? item : item.substring(0, at));
				int high = at < 0 ? low : Integer.parseInt(item.substring(at + range.length()));
				if (low > high)
					throw new NumberFormatException();
				for (int v = low; v <= high; v++)
					values.add(v);
			}
		} catch (NumberFormatException e) {
			values.clear();
			return "Invalid list of integers: " + text;
		}
		return null;
	}

	public int getCount() {
		return values.size();
	}

	public int getInteger(int index) {
		return values.get(index);
	}
}
