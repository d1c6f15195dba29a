// Stand-in for the device database server's remote interface.
package com.hp.PanDevice.DeviceDB;

import java.rmi.RemoteException;
import java.util.Vector;

public interface DB_IF {
	String getVersion() throws RemoteException;

	Vector getUidList() throws RemoteException;

	String getUidLunIndexField(String uid, int lun, String field) throws RemoteException;
}
