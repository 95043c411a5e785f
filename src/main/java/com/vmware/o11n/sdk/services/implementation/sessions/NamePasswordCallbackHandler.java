/*
 * Supplies fixed credentials to JAAS. SessionsLoginModule asks for a name and a password through
 * this handler.
 */
package com.vmware.o11n.sdk.services.implementation.sessions;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the name and password callbacks of a JAAS login with the given credentials.
 */
public class NamePasswordCallbackHandler implements CallbackHandler {

	private String userName;
	private String password;

	public NamePasswordCallbackHandler(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Fills callbacks in array order and stops at the first unknown type. For a name callback
	 * followed by a text output callback, the name is already set when
	 * UnsupportedCallbackException is thrown.
	 */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (Callback callback : callbacks) {
			// A null password is passed on as null, not as an empty array.
			if (callback instanceof NameCallback) {
				((NameCallback) callback).setName(userName);
			} else if (callback instanceof PasswordCallback) {
				((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
			} else {
				throw new UnsupportedCallbackException(callback);
			}
		}
	}
}
