package com.hp.Array2001Mgr.launcher;

/*
*
* This class extends the default Exception class to provide information to the
* caller that an unintended error occured when trying to communicate with the device
* database.
*
*/

class DatabaseCommunicationException extends Exception {

	// default constructor
	DatabaseCommunicationException() {

	}

	// explicit constructor, with string detailing the error
	DatabaseCommunicationException(String detail) {
		// The detail string becomes the exception message shown to the caller.
		super(detail);
	}
}
