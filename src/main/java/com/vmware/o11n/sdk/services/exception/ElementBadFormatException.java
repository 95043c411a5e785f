/*
 * A checked failure for malformed input, carrying a message; the mapper turns it into a 400 reply.
 */
package com.vmware.o11n.sdk.services.exception;

public class ElementBadFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public ElementBadFormatException(String message) {
		super(message);
	}
}
