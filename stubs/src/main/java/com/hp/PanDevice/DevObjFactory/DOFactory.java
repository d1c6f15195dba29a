// Stand-in for the device object factory. "host:serial" names the device of that serial number in
// the host's section of the device database file (see DBServerFactory); its raw status (0-5) and
// caption are the "status" and "caption" keys, read when the device is opened.
package com.hp.PanDevice.DevObjFactory;

import com.hp.HpPanDev.SanDevice.Device;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.DeviceDB.DBServerFactory;

import java.rmi.RemoteException;
import java.util.Properties;

public class DOFactory {

	public static Device getDeviceObject(final String name) {
		return new Device() {
			private String status;
			private String caption;

			public void open() throws DeviceException, RemoteException {
				String host = name.substring(0, name.lastIndexOf(':'));
				String serial = name.substring(name.lastIndexOf(':') + 1);
				Properties db = DBServerFactory.read();
				for (Object uid : DBServerFactory.list(db.getProperty(host + ".devices", ""))) {
					String prefix = host + "." + uid + ".";
					if (serial.equals(db.getProperty(prefix + "serialNumber", "").trim())) {
						status = db.getProperty(prefix + "status", "0").trim();
						caption = db.getProperty(prefix + "caption", "");
						return;
					}
				}
				throw new DeviceException("No device " + name);
			}

			public int getStatus() throws DeviceException {
				try {
					return Integer.parseInt(status);
				} catch (NumberFormatException e) {
					throw new DeviceException("Bad status " + status + " of " + name);
				}
			}

			public String getCaption() {
				return caption;
			}

			public void close() {
			}
		};
	}
}
