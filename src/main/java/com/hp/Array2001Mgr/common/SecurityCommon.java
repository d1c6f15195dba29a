package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class contains some common methods used by classes in
 * domain Security.
 */
public class SecurityCommon {
	/**
	 * Reads LUN info
	 * @return Returns array of LUN IDs.
	 * @param m_array an open array object
	 */
	public static int[] getArrayLUNList(Array m_array) throws DeviceException, RemoteException {
		int [] LUNlist=null;

		/*
		 * read the array for the latest lun information.
		 */
		m_array.readLUNinfo(true);
		int lc = m_array.getLUNinfoCount();
		LUNlist = new int[lc];
		if (lc > 0) {
			for (int i=0; i < lc; i++) {
				LUNlist[i] = m_array.getArrayLUNinfo (i).getLunID();
			}
			java.util.Arrays.sort(LUNlist);
		}
		return (LUNlist);
	}

	/**
	 * parse the wwn string and see if it is valid or not
	 *
	 * @param wwn - A 16-character string
	 */
	public static boolean isValidWWNString(String wwn) {
		/*
		 * a valid WWN needs to be 16 characters long and must be of hex digits.
		 */
		if (wwn.length() == 16) {
			/* get the characters in the string */
			char [] chars = wwn.toCharArray();

			/* assume the WWN is valid */
			boolean badChar = false;
			for (int i=0; i < chars.length; i++) {
				if (Character.digit(chars[i], 16) < 0) {
					badChar = true;
				}
			}
			/* return accordingly */
			if (!badChar) return true;
		}
		/* invalid WWN */
		return false;
	}

	/**
	 * validates a Vector of Integers (sLUN) against
	 * an int array (LUNlist) or LUN info.
	 * returns a new vector containing only valid entries
	 * of sLUN.
	 */
	public static Vector validateLunList(Vector sLUN, int[] LUNlist) {
		Vector ret = new Vector(sLUN);
		// weed out any 'stale' luns from the input
		// which no longer exist on the array
		for (Iterator iterator = sLUN.iterator();
			iterator.hasNext();
			)
		{
			Integer lun = (Integer) iterator.next();
			if (Arrays.binarySearch(LUNlist, lun.intValue()) < 0)
				ret.remove(lun);
		}
		return ret;
	}
}
