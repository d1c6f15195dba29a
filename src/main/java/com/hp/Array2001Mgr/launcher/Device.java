package com.hp.Array2001Mgr.launcher;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.DevObjFactory.DOFactory;
import com.hp.PanUtils.GTrace;
import com.hp.commandview.common.util.HpConstants;

import java.rmi.RemoteException;
import java.util.Objects;

import javax.swing.ImageIcon;

/**
 * Launcher-side record of one database entry; the device object is looked up by management host
 * and serial number.
 */
class Device {

	private com.hp.HpPanDev.SanDevice.Device myDO;

	// private variables
	private String alias;

	private String productID;

	private String vendorID;

	private String deviceFile;

	private String deviceType;

	private String nodeWWN;

	private String serialNumber;

	private int deviceStatus;

	private String deviceHost;

	private String managementHost;

	Device() {
	}

	Device(String devAlias, String prodID, String vendID, String file,
			String type, String WWN, String serial, String host,
			String mgmtHost) {
		alias = devAlias;
		productID = prodID;
		vendorID = vendID;
		deviceFile = file;
		deviceType = type;
		nodeWWN = WWN;
		serialNumber = serial;
		deviceHost = host;
		managementHost = mgmtHost;
		// status will be queried from the device object
		deviceStatus = 0;
	}

	com.hp.HpPanDev.SanDevice.Device getDO() {

		try {

			// The lookup key is "managementHost:serialNumber". On a NullPointerException the
			// previous myDO is kept and returned, which may still be null.
			myDO = DOFactory.getDeviceObject(managementHost + ":" + serialNumber);
		} catch (NullPointerException e) {

			GTrace.trace(this, 805306369,
					"Device.getDO(): No DO for " + this.toString()
							+ "\nException: " + e);
		}
		return myDO;
	}

	/**
	 * Opens the device object, reads its raw status and refreshes the alias from its caption. Any
	 * failure, including a null device object, yields status 0, which maps to Unknown.
	 */
	int getDODeviceStatus() {

		int s;
		com.hp.HpPanDev.SanDevice.Device d = getDO();

		try {
			d.open();
			try {
				s = d.getStatus();

				// as long as we are here, sync up the name
				setAlias(d.getCaption().trim());
			} finally {
				d.close();
			}
		} catch (DeviceException e) {
			s = 0;
			GTrace.trace(this, 805306369,
					"Launcher: Device Exception " + this.toString()
							+ "\nException: " + e);
		} catch (RemoteException e) {
			GTrace.trace(this, 805306369,
					"Launcher: Remote Exception " + this.toString()
							+ "\nException: " + e);
			s = 0;
		} catch (NullPointerException npe) {
			GTrace.trace(this, 805306369,
					"Launcher: Null Pointer Exception " + this.toString()
							+ "\nException: " + npe);
			s = 0;
		}

		d = null;
		// Raw status is mapped to the launcher scale: 1 becomes 1, 2 and 3 become 2, 4 and 5
		// become 3, anything else 0.
		return (convertStatus(s));
	}

	/*
	 * metods to allow the setting and getting of each of the elements of a
	 * device
	 */
	/* alias */
	void setAlias(String devAlias) {
		alias = devAlias;
	}

	String getAlias() {
		return alias;
	}

	/* product id */
	void setProductID(String ID) {
		productID = ID;
	}

	String getProductID() {
		return productID;
	}

	/* vendor id */
	void setVendorID(String ID) {
		vendorID = ID;
	}

	String getVendorID() {
		return vendorID;
	}

	/* device file */
	void setDeviceFile(String file) {
		deviceFile = file;
	}

	String getDeviceFile() {
		return deviceFile;
	}

	/* device type */
	void setDeviceType(String type) {
		deviceType = type;
	}

	String getDeviceType() {
		return deviceType;
	}

	/* WWN */
	void setNodeWWN(String WWN) {
		nodeWWN = WWN;
	}

	String getNodeWWN() {
		return nodeWWN;
	}

	/* serial number */
	void setSerialNumber(String serial) {
		serialNumber = serial;
	}

	String getSerialNumber() {
		return serialNumber;
	}

	/* status */
	void setStatus(int status) {
		deviceStatus = status;
	}

	int getStatus() {
		return deviceStatus;
	}

	/* device host */
	void setHost(String host) {
		deviceHost = host;
	}

	String getHost() {
		return deviceHost;
	}

	void setManagementHost(String host) {
		managementHost = host;
	}

	String getManagementHost() {
		return managementHost;
	}

	/* methods to provide access to data */
	String getStatusString() {
		return getStatusString(deviceStatus);
	}

	/*
	 * method to test if two devices are duplicates, using the WWN
	 */
	public boolean sameDeviceAs(Device d) {
		// Two devices count as duplicates when their WWNs match; a null nodeWWN in this device
		// throws.
		return nodeWWN.equals(d.getNodeWWN());
	}

	/**
	 * method to test if two devices are equal. the comparison is as follows: -
	 * all fields must match, including the device status. All of this is
	 * accomplished using the equals() methods on the Strings
	 */

	public boolean equals(Object obj) {

		if (!(obj instanceof Device))
			return false;
		// cast the incomming object back to a device
		Device d = (Device) obj;

		// Null fields are equal only to null fields. managementHost is not compared.
		return Objects.equals(alias, d.getAlias()) && // alias
				Objects.equals(productID, d.getProductID()) && // product id
				Objects.equals(vendorID, d.getVendorID()) && // vendor id
				Objects.equals(deviceFile, d.getDeviceFile()) && // device file
				Objects.equals(deviceType, d.getDeviceType()) && // device type
				Objects.equals(nodeWWN, d.getNodeWWN()) && // WWN
				Objects.equals(serialNumber, d.getSerialNumber()) && // serial number
				deviceStatus == d.getStatus() && // device status
				Objects.equals(deviceHost, d.getHost()); // device host
	}

	/**
	 * Hashes the WWN and serial number only: equal devices share them, and a refresh does not
	 * change them.
	 */
	public int hashCode() {
		return Objects.hash(nodeWWN, serialNumber);
	}

	/**
	 * method used to return a string describing the device.
	 */

	public String toString() {
		return alias;
	}

	/**
	 * Status values on the launcher scale: 1 ready, 2 warning, 3 critical, anything else unknown.
	 */
	public static ImageIcon getStatusIcon(int status) {
		switch (status) {
		case 1:
			return HpConstants.readyIcon;
		case 2:
			return HpConstants.warningIcon;
		case 3:
			return HpConstants.criticalIcon;
		default:
			return HpConstants.unknownIcon;
		}
	}

	// maps a device object status onto the launcher's ready/warning/critical/unknown values
	private static int convertStatus(int DOstatus) {
		switch (DOstatus) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 2;
		case 4:
			return 3;
		case 5:
			return 3;
		default:
			return 0;
		}
	}

	public static String getStatusString(int status) {
		switch (status) {
		case 1:
			return "Ready";
		case 2:
			return "Warning";
		case 3:
			return "Critical";
		default:
			return "Unknown";
		}
	}
}
