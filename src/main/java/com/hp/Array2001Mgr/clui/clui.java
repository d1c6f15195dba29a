package com.hp.Array2001Mgr.clui;

import com.hp.PanUtils.InvalidDataException;

/**
 * The command line interface's parsing helpers that the common library uses.
 */
public class clui {
	/**
	 * Returns the index of the first entry of list equal to option, case ignored.
	 * @throws InvalidDataException when no entry is equal to option
	 */
	public static int parseGetOptionIndexFromList(String option, String[] list) throws InvalidDataException {
		// The first match wins, so a later duplicate entry is never returned; an empty list always
		// throws.
		for (int i = 0; i < list.length; i++) {
			if (list[i].equalsIgnoreCase(option))
				return i;
		}
		throw new InvalidDataException("Invalid option: " + option);
	}
}
