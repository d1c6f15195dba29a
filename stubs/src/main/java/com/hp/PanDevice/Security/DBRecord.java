// Stand-in for the security server's account record: group, user, password and host.
package com.hp.PanDevice.Security;

import java.io.Serializable;

public class DBRecord implements Serializable {
	private final String group, user, host;
	private String pass;

	public DBRecord(String group, String user, String pass, String host) {
		this.group = group;
		this.user = user;
		this.pass = pass;
		this.host = host;
	}

	public String getGroup() {
		return group;
	}

	public String getUser() {
		return user;
	}

	public String getHostname() {
		return host;
	}

	public void setPassword(String pass) {
		this.pass = pass;
	}

	/** group|user|pass|host */
	public String toString() {
		return group + "|" + user + "|" + pass + "|" + host;
	}
}
