package com.hp.Array2001Mgr.launcher;

import com.hp.PanDevice.DeviceDB.DBServerFactory;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanUtils.GTrace;
import com.hp.commandview.common.ui.gui.thread.HpRefreshCallback;
import com.hp.commandview.common.util.EventContainer;
import com.hp.commandview.common.util.EventQ;
import com.hp.commandview.common.util.HpStrResource;

import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.Vector;

/*
 * This class is used to store information about the contents of the device
 * database. The DeviceTreeModel index refers to devices in this class.
 */

class DeviceList implements HpRefreshCallback {

	// private variables
	private Vector myDeviceList = new Vector(10, 5);

	private Vector myHostList = new Vector(10, 5);

	private DeviceInfo myDeviceInfo;

	private com.hp.Array2001Mgr.launcher.Device displayedDevice;

	private HpStrResource rb;

	/*
	 * constructors
	 */

	DeviceList() {
		myDeviceInfo = null;
		try { // connect to the launcher resource bundle
			rb = new HpStrResource("com.hp.Array2001Mgr.launcher.launchertext");
		} catch (Exception e) {
			rb = null;
		}
	}

	DeviceList(DeviceInfo di) {
		myDeviceInfo = di;
		try { // connect to the launcher resource bundle
			rb = new HpStrResource("com.hp.Array2001Mgr.launcher.launchertext");
		} catch (Exception e) {
			rb = null;
		}
	}

	public void setDisplayedDevice(com.hp.Array2001Mgr.launcher.Device d) {
		displayedDevice = d;
	}

	/**
	 * Runs under the class lock shared with addHost, so device and host lists are not changed
	 * mid-refresh. Events are sent only when at least one device exists, and any exception is
	 * swallowed.
	 */
	public void refreshData() {
		synchronized (DeviceList.class) {
			try {
				if (myDeviceList.size() != 0) {

					for (int i = 0; i < myDeviceList.size(); i++) {
						Device device = (Device) myDeviceList.elementAt(i);
						// Device statuses must be refreshed before the host loop, because host
						// status is the worst of its device statuses.
						device.setStatus(device.getDODeviceStatus());
					}

					for (int i = 0; i < myHostList.size(); i++) {
						MyHost myHost = (MyHost) myHostList.elementAt(i);
						myHost.setStatus(getOverallStatus(myHost.getHostName()));
					}
					EventQ.getInstance().sendEvent(new EventContainer(LauncherConstants.SELECTION_INFO_CHANGE_EVENT, displayedDevice));

					EventQ.getInstance().sendEvent(new EventContainer(LauncherConstants.DEVICE_REFRESH_EVENT, null));

					// The overall status covers every device on every host.
					int status = getOverallStatus();
					EventQ.getInstance().sendEvent(new EventContainer("set_status_icon_event", new Integer(status)));

					EventQ.getInstance().sendEvent(new EventContainer("set_status_text_event",
							Device.getStatusString(status)));
				}
			} catch (Exception e) {
			}
		}
	}

	void addHost(String host) throws DatabaseConnectionException,
			DatabaseCommunicationException, DatabaseSecurityException {

		synchronized (DeviceList.class) {
			GTrace.trace(this, 1, "DeviceList.addHost(): " + host);
			// get the bean for the host
			DB_IF db;

			try {
				db = DBServerFactory.getDBServer(host);
			} catch (AccessControlException se) { // refused

				GTrace.trace(this, 805306369,
						"DeviceList.addHost(): ERROR_108");
				// A security refusal is reported separately from other connection failures so the
				// caller can tell them apart.
				throw new DatabaseSecurityException(rb.getStr("ERROR_108", host));
			} catch (Exception e) { // handle no connection/other exception, problem code 109.1
				GTrace.trace(this, 805306369,
						"DeviceList.addHost(): ERROR_109 1");
				throw new DatabaseConnectionException(rb.getStr("ERROR_109", host));
			}

			if (db == null) { // didn't properly connect

				GTrace.trace(this, 805306369,
						"DeviceList.addHost(): CONNECT_ERROR");
				throw new DatabaseConnectionException(rb.getStr("CONNECT_ERROR", host));
			}

			// The placeholder is used when the version call fails, so the mismatch check below
			// rejects that host.
			String version = "????????";
			try {
				version = db.getVersion();
				GTrace.trace(this, 1,
						"DeviceList.addHost(): version " + version);
			} catch (Exception e) {
				version = "????????";
				GTrace.trace(this, 805306369,
						"DeviceList.addHost(): version " + version);
			}

			// check for correct version of the database software
			if (!version.equals("<011112.1138>")) {
				Object objArray[] = new Object[3];
				objArray[0] = host;
				objArray[1] = "<011112.1138>";
				objArray[2] = version;

				GTrace.trace(this, 805306369,
						"DeviceList.addHost(): VERSION_ERROR " + objArray[1]);
				throw new DatabaseConnectionException(rb.getStr(
						"VERSION_ERROR", "<011112.1138>"));
			}

			// temporary variables
			boolean devicesAdded = false;
			Vector idlist;
			int listSize;
			int listIndex;

			try {
				idlist = db.getUidList();
				listSize = idlist.size();
				GTrace.trace(this, 1,
						"DeviceList.addHost(): listSize = " + listSize);
			} catch (RemoteException re) { // handle non-connection
				// on the remote call to the
				// database problem code
				// 109 2
				GTrace.trace(this, 805306369,
						"DeviceList.addHost(): ERROR_109 2");
				throw new DatabaseCommunicationException(rb.getStr("ERROR_109", host));
			}
			for (listIndex = 0; listIndex < listSize; listIndex++) {
				try {
					Device device;
					String Uid = (String) idlist.elementAt(listIndex);

					// vendor id must be in our database for this to be a device we know
					// about
					String vendorprodid = new String(
							db.getUidLunIndexField(Uid, 0, "vendorId")
									+ db.getUidLunIndexField(Uid, 0, "productId"));

					GTrace.trace(this, 1,
							"DeviceList.addHost(): vendorprodid = "
									+ vendorprodid);

					// Called only for its exception: a vendor and product pair not found in
					// DeviceInfo skips this entry through the catch below.
					myDeviceInfo.getIndex(vendorprodid);
					device = new Device(
							db.getUidLunIndexField(Uid, 0, "alias"), db
									.getUidLunIndexField(Uid, 0, "productId"), db
									.getUidLunIndexField(Uid, 0, "vendorId"), db
									.getUidLunIndexField(Uid, 0, "deviceFile"),
							db.getUidLunIndexField(Uid, 0, "deviceType"), db
									.getUidLunIndexField(Uid, 0, "nodeWWN"), db
									.getUidLunIndexField(Uid, 0, "serialNumber"),
							db.getUidLunIndexField(Uid, 0, "hostName"), host);

					// Entries whose vendor and product ID contain "HSV" skip the device-object
					// query and keep status 0 (Unknown).
					if (vendorprodid.indexOf("HSV") == -1)
						device.setStatus(device.getDODeviceStatus());
					myDeviceList.add(device);

					// consider this list of deviced "changed" if we get here
					devicesAdded = true;
				} catch (RemoteException re) { // handle non-connection on the remote call to
					// the database problem code 109 3
					GTrace.trace(this, 805306369,
							"DeviceList.addHost(): ERROR_109 3");
					// One failed remote call aborts the whole host; devices added before it stay
					// in the list, but no host entry is created.
					throw new DatabaseCommunicationException(rb.getStr("ERROR_109", host));
				} catch (ProductIDNotFoundException pe) {
					// if the product id isnt found, it isn't a device that we can handle
					// if vendcrprodid not found, simply continue
					GTrace.trace(this, 805306369,
							"DeviceList.addHost(): productid not found");
				}
			}

			// now create the host and add it to the host list
			int overallHostStatus = getOverallStatus(host);
			// The host is recorded even when it added no devices; the tree is updated only when at
			// least one device was added.
			MyHost myHost = new MyHost(host, overallHostStatus);
			myHostList.add(myHost);
			if (devicesAdded)
				DeviceTree.getInstance().setDeviceList(myHost);
		}
	}

	/*
	 * returns shallow copies of the vectors
	 */
	Vector getDevicesCopy() {
		// Returns a shallow copy, so callers may iterate it while refresh replaces statuses, but
		// the Device objects themselves are shared.
		return (Vector) myDeviceList.clone();
	}

	Vector getHostCopy() {
		return (Vector) myHostList.clone();
	}

	/*
	 * private methods
	 */
	private int getWorstCaseStatus(int overallStatus, int deviceStatus) {

		int status = overallStatus;
		switch (deviceStatus) {
		case 1:
			if (overallStatus != 3
					&& overallStatus != 2)
				status = 1;
			break;
		case 2:
			if (overallStatus != 3)
				status = 2;
			break;
		case 3:
			status = 3;
			break;
		} // end switch
		return status;
	}

	// get overall status
	private int getOverallStatus() {
		int overallStatus = 0;

		// check the devices, keeping the worst case status
		for (int i = 0; i < myDeviceList.size(); i++) {
			int devStatus = ((Device) myDeviceList.elementAt(i)).getStatus();
			overallStatus = getWorstCaseStatus(overallStatus, devStatus);
		}
		return overallStatus;
	} // end getOverallStatus

	// get overall status for a host
	private int getOverallStatus(String host) {
		int overallStatus = 0;

		// check the devices, keeping the worst case status
		for (int i = 0; i < myDeviceList.size(); i++) {
			Device device = (Device) myDeviceList.elementAt(i);
			// Devices are grouped by management host, not by the hostName field read from the
			// database.
			if (device.getManagementHost().equals(host)) {
				int devStatus = ((Device) myDeviceList.elementAt(i)).getStatus();
				overallStatus = getWorstCaseStatus(overallStatus, devStatus);
			}
		}
		return overallStatus;
	} // end getOverallStatus
}
