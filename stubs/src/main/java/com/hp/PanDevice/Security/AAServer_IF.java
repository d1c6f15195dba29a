// Stand-in for the remote interface of a host's security (authentication and authorisation)
// server. User names and passwords arrive encoded through Crypt; groups and hosts arrive plain.
package com.hp.PanDevice.Security;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface AAServer_IF extends Remote {
	boolean isSecurityOn() throws RemoteException;

	void login(String host, String user, String pass) throws AAInvalidLoginException, RemoteException;

	boolean isAdminUser(String user) throws RemoteException;

	/** Every account as a DBRecord. */
	Vector getAllRecords() throws RemoteException;

	/** Sets the password of every account of the user. */
	void setPassword(String user, String pass) throws RemoteException;

	void deleteUserFromGroup(String group, String user) throws RemoteException;

	/** Adds the account, or sets its password when the user is already in the group on that host. */
	void addUserToGroup(String group, String user, String pass, String host) throws RemoteException;
}
