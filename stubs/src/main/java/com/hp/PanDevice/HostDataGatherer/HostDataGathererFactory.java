// Stand-in for the host data gatherer of a managed host: the hosts it reports are the "<host>.scan"
// list of the device database file (see DBServerFactory).
package com.hp.PanDevice.HostDataGatherer;

import com.hp.PanDevice.DeviceDB.DBServerFactory;

import java.rmi.RemoteException;

public class HostDataGathererFactory {

	public static HostDataGatherer_IF getHostDataGatherer(final String host) throws RemoteException {
		DBServerFactory.getDBServer(host);
		return new HostDataGatherer_IF() {
			public String[] scanForHosts() throws RemoteException {
				return (String[]) DBServerFactory.list(DBServerFactory.value(host + ".scan")).toArray(new String[0]);
			}
		};
	}
}
