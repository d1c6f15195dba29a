// Stand-in for the host data gatherer's remote interface.
package com.hp.PanDevice.HostDataGatherer;

import java.rmi.RemoteException;

public interface HostDataGatherer_IF {
	String[] scanForHosts() throws RemoteException;
}
