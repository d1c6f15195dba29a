// Stand-in for the security servers of the managed hosts. getAAServer(host) gives one server
// object per host, kept for the run. At its first call it reads the users file named by the system
// property SECURITY_USERS (stubs/users.txt shows the format) and keeps the switch and the accounts,
// with the changes made to them, in memory; a file it can't read fails like an unreachable server.
// User names arrive encoded through Crypt and are kept plain; passwords are kept encoded.
package com.hp.PanDevice.Security;

import com.hp.PanUtils.Crypt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AAServerFactory {
	private static final Map<String, AAServer_IF> servers = new HashMap<>();

	public static synchronized AAServer_IF getAAServer(String host) {
		return servers.computeIfAbsent(host, h -> new Server());
	}

	private static class Server implements AAServer_IF {
		private boolean loaded, on = true;
		private final Vector<String[]> accounts = new Vector<>(); // group, user, encoded password, host

		/** The accounts, read from the users file at the first call. */
		private Vector<String[]> accounts() throws RemoteException {
			if (loaded)
				return accounts;
			String file = System.getProperty("SECURITY_USERS", "users.txt");
			try {
				for (String line : Files.readAllLines(Paths.get(file))) {
					String[] f = line.trim().split("\\s+");
					if (line.trim().isEmpty() || line.trim().startsWith("#"))
						continue;
					if (f.length == 2 && f[0].equals("security"))
						on = f[1].equals("on");
					else if (f.length == 4)
						accounts.add(new String[] {f[0], f[1], encode(f[2]), f[3]});
					else
						throw new IOException("bad line: " + line);
				}
			} catch (IOException e) {
				accounts.clear();
				throw new ConnectException("Security server not reachable (" + file + ")", e);
			}
			loaded = true;
			return accounts;
		}

		private static String encode(String text) {
			return Crypt.encode(new Crypt("").encrypt(text));
		}

		public synchronized boolean isSecurityOn() throws RemoteException {
			accounts();
			return on;
		}

		public synchronized void login(String host, String user, String pass) throws AAInvalidLoginException, RemoteException {
			String name = Crypt.decode(user);
			for (String[] a : accounts())
				if (a[1].equals(name) && a[2].equals(pass))
					return;
			throw new AAInvalidLoginException("Invalid user name or password for " + host + ".");
		}

		public synchronized boolean isAdminUser(String user) throws RemoteException {
			String name = Crypt.decode(user);
			for (String[] a : accounts())
				if (a[0].equals("Administrator") && a[1].equals(name))
					return true;
			return false;
		}

		public synchronized Vector getAllRecords() throws RemoteException {
			Vector records = new Vector();
			for (String[] a : accounts())
				records.add(new DBRecord(a[0], a[1], a[2], a[3]));
			return records;
		}

		public synchronized void setPassword(String user, String pass) throws RemoteException {
			String name = Crypt.decode(user);
			for (String[] a : accounts())
				if (a[1].equals(name))
					a[2] = pass;
		}

		public synchronized void deleteUserFromGroup(String group, String user) throws RemoteException {
			String name = Crypt.decode(user);
			accounts().removeIf(a -> a[0].equals(group) && a[1].equals(name));
		}

		public synchronized void addUserToGroup(String group, String user, String pass, String host) throws RemoteException {
			String name = Crypt.decode(user);
			for (String[] a : accounts())
				if (a[0].equals(group) && a[1].equals(name) && a[3].equals(host)) {
					a[2] = pass;
					return;
				}
			accounts.add(new String[] {group, name, pass, host});
		}
	}
}
