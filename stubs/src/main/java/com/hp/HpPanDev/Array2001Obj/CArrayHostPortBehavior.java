// Stand-in for the device layer's plain host port behaviour entry, made by the caller.
package com.hp.HpPanDev.Array2001Obj;

public class CArrayHostPortBehavior implements ArrayHostPortBehavior {
	private final String hostId;
	private final int code;

	public CArrayHostPortBehavior(String wwn, int code) {
		this.hostId = wwn;
		this.code = code;
	}

	public String getHostId() {
		return hostId;
	}

	public int getBehaviorCode() {
		return code;
	}
}
