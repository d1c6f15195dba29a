package com.hp.Array2001Mgr.launcher;

import com.hp.commandview.common.ui.gui.widgets.HpOptionPane;
import com.hp.commandview.common.util.HpStrResource;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * This class organizes the device information into the more manageable
 * data structures.  This class permits the launcher to
 * be extensible by reading all of the new information providing type definitions
 * from a resource bundle.
 */

class DeviceInfo {

	private final String KEY_NUMTYPES = "numtypes";

	private final String KEY_TYPE = "type";

	private final String KEY_VENDORPRODUCT = "vendorproductid";

	private final String KEY_IMAGE = "image";

	private final String KEY_NUMEXEC = "numexec";

	private final String KEY_DESCRIPTION = "desc";

	private final String KEY_EXEC = "exec";

	private final String KEY_APPLET = "applet";

	/** The number of different types identified in the properties file */
	private int numTypes;

	/** The array of device types read in from the properties file  */
	private DeviceTypeInfo[] types;

	/**
	 * Constructor takes no arguments.  On creation it reads from the device
	 * info resource bundle the proper values to populate the numTypes field
	 * and also populate the array of DeviceTypeInfo objects.
	 */
	DeviceInfo() {

		// used to read title for error messages
		HpStrResource launcherRB = null;

		// used to actually read in information
		HpStrResource deviceRB = null;

		try { // connect to the launcher resource bundle
			launcherRB = new HpStrResource("com.hp.Array2001Mgr.launcher.launchertext");
		} catch (Exception e) {

			HpOptionPane.showMessageDialog(null, "launcher resource bundle not found.",
					"Error", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		try { // connect to the device info resource bundle
			deviceRB = new HpStrResource("com.hp.Array2001Mgr.launcher.devices");
		} catch (Exception e) { // if there's an error, problem code is: 104

			// If the device bundle is missing, numTypes stays 0 and types stays null, so later
			// getIndex calls find nothing.
			HpOptionPane.showMessageDialog(null, launcherRB.getStr("ERROR_104"), launcherRB
					.getStr("INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// initialize the numTypes data member
		numTypes = Integer.parseInt(deviceRB.getStr(KEY_NUMTYPES));

		// initialize the array to store all of the device types
		types = new DeviceTypeInfo[numTypes];

		// now cycle through the properties file inserting into the arrays
		for (int index = 0; index < numTypes; index++) {

			// build a string for use below
			String prefix = KEY_TYPE + index + ".";

			// convenience variables
			int numExec = Integer.parseInt(deviceRB.getStr(prefix + KEY_NUMEXEC));
			// The three arrays are parallel: index i of desc, exec and applet describes the same
			// action.
			String[] desc = new String[numExec];
			String[] exec = new String[numExec];
			String[] applet = new String[numExec];

			// get all of the execute information
			for (int i = 0; i < numExec; i++) {

				// Keys follow the form type<index>.desc<i>; for example, type0.exec1 is the second
				// command of the first type.
				desc[i] = deviceRB.getStr(prefix + KEY_DESCRIPTION + i);
				exec[i] = deviceRB.getStr(prefix + KEY_EXEC + i);
				applet[i] = deviceRB.getStr(prefix + KEY_APPLET + i);
			}

			// construct the element of the array corresponding to the current index
			// (see declaration above for required parameter types)
			types[index] = new DeviceTypeInfo(deviceRB.getStr(prefix + KEY_VENDORPRODUCT),
					new ImageIcon(DeviceInfo.class.getResource(deviceRB.getStr(prefix + KEY_IMAGE))),
					Integer.parseInt(deviceRB.getStr(prefix + KEY_NUMEXEC)), desc, exec, applet);
		}
	}

	/*
	 * Accessor methods (all get)
	 */
	int getNumTypes() {
		return numTypes;
	}

	int getIndex(String vendProdID) throws ProductIDNotFoundException {

		// loop through the array of DeviceTypeInfo objects looking for one that
		// matches vendProdID
		for (int index = 0; index < numTypes; index++) {
			// A null vendProdID never matches here, because equals is called on the argument and
			// throws.
			if (vendProdID.equals(types[index].getID()))
				return index;
		}
		// if we get here, it's because the record was not found
		throw new ProductIDNotFoundException(vendProdID + " not found!");
	}

	DeviceTypeInfo getType(String vendProdID) throws ProductIDNotFoundException {
		// Throws ProductIDNotFoundException rather than returning null when the ID is not listed.
		return types[getIndex(vendProdID)];
	}

	DeviceTypeInfo getType(int index) throws ArrayIndexOutOfBoundsException {
		return types[index];
	}
}
