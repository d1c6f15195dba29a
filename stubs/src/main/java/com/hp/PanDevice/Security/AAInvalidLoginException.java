// Stand-in for the security server's refusal of a user name and password.
package com.hp.PanDevice.Security;

public class AAInvalidLoginException extends Exception {
	public AAInvalidLoginException(String message) {
		super(message);
	}
}
