/*
 * A checked failure for a missing element, declared by most resource methods, with or without a
 * message.
 */
package com.vmware.o11n.sdk.services.exception;

public class ElementNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ElementNotFoundException() {
		super();
	}

	public ElementNotFoundException(String message) {
		super(message);
	}
}
