/*
 * Checks a user name and password by an LDAP login through the helper, and returns true only when
 * a user object comes back.
 */
package com.vmware.o11n.sdk.services.implementation.sessions;

import ch.dunes.model.users.VSOUser;
import ch.dunes.model.util.VSOLoginHelper;
import ch.dunes.util.UserToken;

import javax.management.MalformedObjectNameException;
import javax.security.auth.login.LoginException;

public class Utils {
	
	
	public static boolean isUserValid(String userName, String password) {
		try {
			VSOLoginHelper loginHelper = new VSOLoginHelper();
			UserToken user = new UserToken(userName, password);
			VSOUser vsoUser = loginHelper.loginLdap(user);
			if(vsoUser == null)
				return false;
			else
				return true;
		} catch (MalformedObjectNameException e) {
			// A malformed object name or a failed login prints the stack trace and counts as
			// invalid credentials rather than propagating.
			e.printStackTrace();
			return false;
		} catch (LoginException e) {
			e.printStackTrace();
			return false;
		}		
	}
}
