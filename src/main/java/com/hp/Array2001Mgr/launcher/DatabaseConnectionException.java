package com.hp.Array2001Mgr.launcher;

/*
*
* This class extends the default Exception class to provide information to the
* caller that there was a problem trying to make the initial connection with
* the device database.
*
*/

class DatabaseConnectionException extends Exception {

	// default constructor
	DatabaseConnectionException() {

	}

	// explicit constructor, with string detailing the error
	DatabaseConnectionException(String detail) {
		// The detail string becomes the exception message shown to the caller.
		super(detail);
	}
}
