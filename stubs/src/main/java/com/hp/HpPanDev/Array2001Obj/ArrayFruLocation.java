// Stand-in for the device layer's location of a FRU: its component type code and its location
// text, such as "M/D1".
package com.hp.HpPanDev.Array2001Obj;

public interface ArrayFruLocation {
	int getComponentType();

	String getString();
}
