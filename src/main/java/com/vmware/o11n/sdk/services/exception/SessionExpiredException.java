/*
 * A checked failure declared by most resource methods, with or without a message.
 */
package com.vmware.o11n.sdk.services.exception;

public class SessionExpiredException extends Exception {

	private static final long serialVersionUID = 1L;

	public SessionExpiredException() {
		super();
	}

	public SessionExpiredException(String message) {
		super(message);
	}
}
