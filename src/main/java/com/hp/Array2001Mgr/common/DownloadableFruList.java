/*
 * Splits an array's downloadable FRUs into four groups by component type code and orders each
 * group for the firmware download wizards. updateLists casts the given Array to ArrayFwDownload,
 * reads its FRUs by index into four vectors, and turns each vector into an array through
 * sortFruList; until it runs, every getter returns null. Ordering puts locations that begin with
 * "M" first, then compares the text before '/', the part between '/' and '.', and the part after
 * '.', each split into a letter prefix and a numeric suffix.
 */
package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;
import com.hp.HpPanDev.Array2001Obj.ArrayFwDownload;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
*   This class builds lists of FRUs for the firmware download wizards
*   and provides public access to them
*
 */
public class DownloadableFruList {

	protected ArrayDownloadableFru diskList[];
	protected ArrayDownloadableFru controllerList[];
	protected ArrayDownloadableFru LCClist[];
	protected ArrayDownloadableFru batteryList[];

	protected ArrayFwDownload arrayFwDownload;

	public DownloadableFruList () {

	}

	public ArrayDownloadableFru[] getDiskList () {
		return diskList;
	}

	public ArrayDownloadableFru[] getControllerList () {
		return controllerList;
	}

	public ArrayDownloadableFru[] getLCClist () {
		return LCClist;
	}

	public ArrayDownloadableFru[] getBatteryList () {
		return batteryList;
	}

	/**
	 * Each successful call replaces all four lists; if the cast fails, the exception leaves the
	 * earlier lists untouched.
	 */
	public void updateLists (Array array) throws Exception {

		/*
		This is the code that determines what type of components exist in
		the array and does something different depending on what is found
		*/
		arrayFwDownload = (ArrayFwDownload) array;
		ArrayDownloadableFru adf = null;

		Vector controllerVector = new Vector(4,4);
		Vector diskVector = new Vector(30,15);
		Vector LCCvector = new Vector(4,4);
		Vector batteryVector = new Vector(4,4);

		for (int i=0 ; i < arrayFwDownload.getDownloadableFruCount() ; i++) {

			adf = arrayFwDownload.getDownloadableFru(i);

			// A FRU whose type code is not 1, 22, 21 or 10 is dropped and appears in no list.
			switch (adf.getFruLocation().getComponentType() ) {

				case 1: { // controller
					controllerVector.add(adf);
					break;
				}

				case 22: { // disk mechanism
					diskVector.add(adf);
					break;
				}

				case 21: { // LCC hardware
					LCCvector.add(adf);
					break;
				}

				case 10: { // controller battery
					batteryVector.add(adf);
					break;
				}

				default: break;
			}
		}
		// sort each list
		diskList = sortFruList(diskVector);
		controllerList = sortFruList(controllerVector);
		LCClist = sortFruList(LCCvector);
		batteryList = sortFruList(batteryVector);
	}



	/**
	* Sort the FRU's based on their fruLocation
	* Items starting with "M" are going to come first
	*
	*/
	protected static ArrayDownloadableFru [] sortFruList(Vector fruVector) {
		// The TreeSet keeps only one of any FRUs its comparator reports as equal, so two FRUs with
		// matching location strings end up as a single entry; when a location lookup throws,
		// compare returns -1, so that FRU is still added.
		TreeSet ts = new TreeSet (
			new Comparator() {
				public int compare( Object o1, Object o2 ) {
		        	String s1,s2;
					try {
						s1 = ((ArrayDownloadableFru) o1).getFruLocation().getString();
						s2 = ((ArrayDownloadableFru) o2).getFruLocation().getString();
					} catch (Exception e){
						return -1;
					}
					return fruCompare( s1,  s2);
				}

				public boolean equals( Object obj ) {
					return this == obj;
				}
		});

	    for (int i=0 ; i < fruVector.size() ; i++) {
	    	if (fruVector.elementAt(i) != null) {
		 	   ts.add(fruVector.elementAt(i));
		    }
	    }

	    ArrayDownloadableFru[] adfList = new ArrayDownloadableFru[ts.size()];
	    Iterator myIt = ts.iterator();

	    int index = 0;
	    while (myIt.hasNext()) {
	        adfList[index++] = (ArrayDownloadableFru) myIt.next();
	    }

	    return adfList;
	}

	/**
	* sortFruList method uses this method
	*
	*/
	public static int fruCompare( String s1, String s2 ){
        // The "M" test uses the untrimmed strings, and trimming happens only before
        // fruNameCompare; for example, "M1" against "A2" returns -1, so the M location comes
        // first.
        if( s1.startsWith("M") ){
            if( s2.startsWith("M") ){
                return fruNameCompare( s1.trim(), s2.trim() );
            }
            else
                return -1;
        }
        if( s2.startsWith("M") )
            return  1;
        return fruNameCompare( s1.trim(), s2.trim() );
    }



	/**
	* sortFruList uses this method
	*
	*/
    protected static int fruNameCompare( String s1, String s2 ) {
        int temp;
        // For "A/3.12", the enclosure text is "A", the part between '/' and '.' is "3", and the
        // slot text is "12".
        int enclosure1 = s1.indexOf('/');
        int enclosure2 = s2.indexOf('/');
        int slot1 = s1.indexOf('.');
        int slot2 = s2.indexOf('.');
        String string1 = (enclosure1 == -1) ? s1 : s1.substring(0, enclosure1);
        String string2 = (enclosure2 == -1) ? s2 : s2.substring(0, enclosure2);
        temp = alphaNumericCompare(string1, string2);
        if(temp != 0) {
			return temp;
		}

        if(enclosure1 != -1 && enclosure2 != -1) {
            string1 = (slot1 == -1) ? s1.substring(enclosure1 + 1) :
                s1.substring(enclosure1 + 1, slot1);
            string2 = (slot2 == -1) ? s2.substring(enclosure2 + 1) :
                s2.substring(enclosure2 + 1, slot2);
            temp = alphaNumericCompare(string1, string2);
            if(temp != 0) {
				return temp;
			}

            if(slot1 != -1 && slot2 != -1) {
                return alphaNumericCompare(s1.substring(slot1 + 1),
					s2.substring(slot2 + 1) );
			}
            else {
                // When the earlier parts are equal and only one name has a '.', that name sorts
                // after the one without.
                return slot1 != slot2 ? slot1 != -1 ? 1 : -1 : 0;
            }
        }
        else {
        	 // Reached only when at least one name lacks '/': a name with an enclosure sorts after
        	 // one without, and two names with no '/' compare equal here.
        	 return enclosure1 != enclosure2 ? enclosure1 != -1 ? 1 : -1 : 0;
		}
    }

	/**
	* FruNameCompare method uses this method
	*
	*/
	protected static int alphaNumericCompare( String s1, String s2 ) {
        int number1 = 0;
        int number2 = 0;
        for(; number1 < s1.length() && Character.isLetter(s1.charAt(number1));
			number1++) {
				;
		}

        for(; number2 < s2.length() && Character.isLetter(s2.charAt(number2));
			number2++) {
				;
		}

        int temp = s1.substring(0, number1).compareTo( s2.substring (0, number2) );
        if(temp != 0) {
			return temp;
		}

        // A name with no digits after its letters counts as -1, so it sorts before any numbered
        // name. A remainder that is not an integer throws NumberFormatException, which the
        // comparator's try block does not catch. For example, "Disk9" against "Disk10" compares 9
        // with 10 and returns -1, unlike plain string order.
        number1 = number1 < s1.length() ? Integer.parseInt( s1.substring(number1) ) : -1;
        number2 = number2 < s2.length() ? Integer.parseInt( s2.substring(number2) ) : -1;
        return number1 != number2 ? number1 >= number2 ? 1 : -1 : 0;
    }
}  // end DownloadableFruList class
