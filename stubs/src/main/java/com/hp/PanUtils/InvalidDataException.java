// Stand-in for the maker's exception for input that fails a check.
package com.hp.PanUtils;

public class InvalidDataException extends Exception {
	public InvalidDataException() {
		super();
	}

	public InvalidDataException(String message) {
		super(message);
	}
}
