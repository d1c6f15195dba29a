// Stand-in for a managed device object.
package com.hp.HpPanDev.SanDevice;

import java.rmi.RemoteException;

public interface Device {
	void open() throws DeviceException, RemoteException;

	int getStatus() throws DeviceException, RemoteException;

	String getCaption() throws DeviceException, RemoteException;

	void close() throws DeviceException, RemoteException;
}
