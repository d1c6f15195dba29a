// Stand-in for the device layer's plain Secure Manager entry, made by the caller.
package com.hp.HpPanDev.Array2001Obj;

public class CArraySecurity implements ArraySecurity {
	private int principalType;
	private String nodeWWN;
	private int lun;
	private long rights;

	public int getPrincipalType() {
		return principalType;
	}

	public void setPrincipalType(int type) {
		principalType = type;
	}

	public String getNodeWWN() {
		return nodeWWN;
	}

	public void setNodeWWN(String wwn) {
		nodeWWN = wwn;
	}

	public int getLunID() {
		return lun;
	}

	public void setLunID(int lun) {
		this.lun = lun;
	}

	public void setRight(int r) {
		rights |= 1L << r;
	}

	public boolean getRight(int r) {
		return (rights & (1L << r)) != 0;
	}
}
