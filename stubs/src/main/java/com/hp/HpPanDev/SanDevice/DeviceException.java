// Stand-in for the device layer's exception.
package com.hp.HpPanDev.SanDevice;

public class DeviceException extends Exception {
	public DeviceException(String message) {
		super(message);
	}
}
