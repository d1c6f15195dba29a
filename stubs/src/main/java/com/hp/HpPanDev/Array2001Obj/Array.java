// Stand-in for the device layer's array object, a remote object in the product: the members the
// common library calls. InMemoryArray is the one implementation here.
package com.hp.HpPanDev.Array2001Obj;

public interface Array {
	void readLUNinfo(boolean refresh);

	int getLUNinfoCount();

	ArrayLUNinfo getArrayLUNinfo(int index);

	/** List 4 holds the host port behaviour codes that the array supports. */
	int[] getFeatureList(int list);

	int getHostPortBehaviorCount();

	ArrayHostPortBehavior getHostPortBehavior(int index);

	void setHostPortBehavior(ArrayHostPortBehavior behavior);

	int getArraySecurityCount();

	/** The next entry of the security table at each call. */
	ArraySecurity getArraySecurity();

	void setArraySecurity(ArraySecurity security);

	int getArrayEnclosureCount();

	ArrayEnclosure getArrayEnclosure(int index);
}
