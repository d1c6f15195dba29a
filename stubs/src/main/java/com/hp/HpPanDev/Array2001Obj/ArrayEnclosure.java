// Stand-in for the device layer's enclosure of an array: its type code.
package com.hp.HpPanDev.Array2001Obj;

public interface ArrayEnclosure {
	int getEnclosureType();
}
