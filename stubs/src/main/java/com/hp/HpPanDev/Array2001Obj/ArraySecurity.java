// Stand-in for the device layer's entry of an array's Secure Manager table: a principal (1 array
// default, 2 node WWN, 5 delete), its node WWN, one LUN and the rights on it (0 none, 3 write,
// 8 configure).
package com.hp.HpPanDev.Array2001Obj;

public interface ArraySecurity {
	int getPrincipalType();

	void setPrincipalType(int type);

	String getNodeWWN();

	void setNodeWWN(String wwn);

	int getLunID();

	void setLunID(int lun);

	/** Adds the right r to those the entry holds. */
	void setRight(int r);

	boolean getRight(int r);
}
