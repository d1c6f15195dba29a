// Stand-in for the device layer's information on one LUN of an array: its id.
package com.hp.HpPanDev.Array2001Obj;

public interface ArrayLUNinfo {
	int getLunID();
}
