// Stand-in for the device layer's entry of an array's host port behaviour table: a host's WWN and
// the behaviour code its ports get.
package com.hp.HpPanDev.Array2001Obj;

public interface ArrayHostPortBehavior {
	String getHostId();

	int getBehaviorCode();
}
