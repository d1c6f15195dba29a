/*
 * A mutable host name and integer status used as a tree node's user object; the renderer shows the
 * name and an icon for the status.
 */
package com.hp.Array2001Mgr.launcher;

class MyHost {
	private String myName;
	private int myStatus;

	MyHost( String host, int status ) {
		myName = host;
		myStatus = status;
	}

	public String getHostName() {
		return myName;
	}

	public void setHostName( String host ) {
		myName = host;
	}

	public int getStatus() {
		return myStatus;
	}

	public void setStatus( int status  ) {
		myStatus = status;
	}
}
