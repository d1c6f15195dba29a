// Stand-in for the device database servers of the managed hosts. Every host's database is one
// section of a properties file named by the system property DEVICE_DB (stubs/devicedb.properties
// shows the keys); the file is read again at each call, so an edit shows at the next call. A host
// without a "<host>.version" key fails like a host that refuses the connection.
package com.hp.PanDevice.DeviceDB;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

public class DBServerFactory {

	public static DB_IF getDBServer(final String host) throws RemoteException {
		if (read().getProperty(host + ".version") == null)
			throw new ConnectException("Connection refused to host: " + host);
		return new DB_IF() {
			public String getVersion() throws RemoteException {
				return value(host + ".version");
			}

			public Vector getUidList() throws RemoteException {
				return list(value(host + ".devices"));
			}

			public String getUidLunIndexField(String uid, int lun, String field) throws RemoteException {
				return value(host + "." + uid + "." + field);
			}
		};
	}

	/** The database file as it is now; a missing or unreadable file is a refused connection. */
	public static Properties read() throws RemoteException {
		Properties db = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("DEVICE_DB", "devicedb.properties"))) {
			db.load(in);
		} catch (IOException e) {
			throw new ConnectException("Device database not reachable", e);
		}
		return db;
	}

	/** A key's value; a missing key reads as the empty string. */
	public static String value(String key) throws RemoteException {
		return read().getProperty(key, "").trim();
	}

	/** The entries of a comma-separated list. */
	public static Vector list(String text) {
		Vector v = new Vector();
		for (String s : text.split(","))
			if (s.trim().length() > 0)
				v.add(s.trim());
		return v;
	}
}
