package com.hp.Array2001Mgr.launcher;

/*
 * This class extends the default Exception class to provide information to the
 * caller when there is a security problem when trying to make a connection
 * with the device database.
 */

class DatabaseSecurityException extends Exception {

	// default constructor
	DatabaseSecurityException() {

	}

	// explicit constructor, with string detailing the error
	DatabaseSecurityException(String detail) {
		// The detail string becomes the exception message shown to the caller.
		super(detail);
	}
}
