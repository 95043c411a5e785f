/*
 * Runs in two steps under JAAS: initialize keeps the callback handler, and login then asks it for
 * the name and password and checks them. Subject, shared state and options are ignored. Commit,
 * abort and logout do nothing but succeed, so no principal is ever added to the subject.
 */
package com.vmware.o11n.sdk.services.implementation.sessions;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * The JAAS login module of the "o11n-sdk-services" entry: it takes name and password through the
 * callback handler and accepts them only when {@link Utils#isUserValid(String, String)} does.
 */
public class SessionsLoginModule implements LoginModule {

	private CallbackHandler callbackHandler;

	public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> options) {
		this.callbackHandler = callbackHandler;
	}

	public boolean login() throws LoginException {
		NameCallback name = new NameCallback("name");
		PasswordCallback password = new PasswordCallback("password", false);
		try {
			// Any failure here becomes a LoginException that carries only the message, without the
			// cause. That includes a NullPointerException when initialize was never called.
			callbackHandler.handle(new Callback[] { name, password });
		} catch (Exception e) {
			throw new LoginException(e.getMessage());
		}
		// A missing password reaches the check as null, not as an empty string.
		char[] secret = password.getPassword();
		if (!Utils.isUserValid(name.getName(), secret == null ? null : new String(secret))) {
			throw new FailedLoginException("Invalid user name or password");
		}
		return true;
	}

	public boolean commit() {
		return true;
	}

	public boolean abort() {
		return true;
	}

	public boolean logout() {
		return true;
	}
}
