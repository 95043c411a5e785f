/*
 * Integration tests for the sessions resource and the authentication filter in front of the other
 * resources. They cover login and its cookie, checking and ending a session, cloning a session
 * into a new token, and checking credentials. A caller session issues the calls about a second
 * session, so ending the target leaves the caller's credentials working. The filter tests send a
 * missing, unknown or valid cookie, an "O11NTOKEN" header or Basic credentials. One test fetches
 * the Spring bean behind the sessions service directly.
 */
package com.vmware.o11n.sdk.services;

import static com.vmware.o11n.sdk.services.ApiServer.call;
import static com.vmware.o11n.sdk.services.ApiServer.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.implementation.local.SessionsLocalImpl;

import java.util.Base64;

import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SessionsTest {

	private static final String FORM = "Content-Type: application/x-www-form-urlencoded";

	/** The session that makes the calls about other sessions: only the login POST passes without credentials. */
	private static String caller() throws Exception {
		return login();
	}

	private static String token(String cookie) {
		// Takes the text after the first '=', so "Cookie: vco-session-token=abc" gives "abc".
		return cookie.substring(cookie.indexOf('=') + 1);
	}

	@Test
	public void loginGivesSessionAndCookieAndRefusesWrongPassword() throws Exception {
		ApiServer.Response r = call("POST", "/sessions", "username=admin&password=admin123", FORM);
		assertEquals(200, r.status);
		assertEquals("admin", r.xpath("/session/username"));
		String token = r.xpath("/session/sessionToken");
		// Matching up to the ';' proves that the cookie carries exactly the returned token.
		assertTrue(r.connection.getHeaderField("Set-Cookie").startsWith("vco-session-token=" + token + ";"));

		assertEquals(401, call("POST", "/sessions", "username=admin&password=wrong", FORM).status);
	}

	@Test
	public void validateLogoutAndValidateSession() throws Exception {
		String caller = caller();
		String token = token(login());
		// The body is the plain text "true" or "false", not XML.
		assertEquals("true", call("GET", "/sessions/" + token, (String) null, caller).text());
		assertEquals(204, call("GET", "/sessions/" + token + "/validate", (String) null, caller).status);

		assertEquals(204, call("DELETE", "/sessions/" + token, (String) null, caller).status);
		assertEquals("false", call("GET", "/sessions/" + token, (String) null, caller).text());
		assertEquals(401, call("GET", "/sessions/" + token + "/validate", (String) null, caller).status);
		// Ending a session that is already gone answers 404.
		assertEquals(404, call("DELETE", "/sessions/" + token, (String) null, caller).status);
	}

	@Test
	public void loginBySessionGivesNewLiveToken() throws Exception {
		String caller = caller();
		String token = token(login());
		// POSTing to an existing token returns a different, live token; an unknown token answers
		// 404.
		String clone = call("POST", "/sessions/" + token, (String) null, caller).xpath("/session/sessionToken");
		assertNotEquals(token, clone);
		assertEquals("true", call("GET", "/sessions/" + clone, (String) null, caller).text());
		assertEquals(404, call("POST", "/sessions/no-such-session", (String) null, caller).status);
	}

	@Test
	public void checkLogin() throws Exception {
		String caller = caller();
		// Checks another user's credentials and answers "true" or "false" as text.
		assertEquals("true", call("POST", "/sessions/check", "username=operator&password=operator123", FORM, caller).text());
		assertEquals("false", call("POST", "/sessions/check", "username=operator&password=admin123", FORM, caller).text());
	}

	@Test
	public void userTokenOfLiveSession() throws Exception {
		// Relies on the server's handler being a WebAppContext, through which the Spring context,
		// and with it the bean, is reached.
		SessionsLocalImpl sessions = WebApplicationContextUtils.getRequiredWebApplicationContext(
				((WebAppContext) ApiServer.server().getHandler()).getServletContext()).getBean(SessionsLocalImpl.class);
		assertEquals("admin", sessions.getUserToken(token(login())).getName());
		try {
			sessions.getUserToken("no-such-session");
			// Thrown only if no exception came; the catch takes ElementNotFoundException alone, so
			// this error still fails the test.
			throw new AssertionError("unknown session accepted");
		} catch (ElementNotFoundException expected) {
		}
	}

	@Test
	public void filterAsksForCredentials() throws Exception {
		ApiServer.Response r = call("GET", "/customEvents", (String) null);
		assertEquals(401, r.status);
		// The 401 challenge asks for Basic credentials.
		assertTrue(r.connection.getHeaderField("WWW-Authenticate").startsWith("BASIC realm="));
		assertEquals(401, call("GET", "/customEvents", (String) null, "Cookie: vco-session-token=dead").status);
		assertEquals(401, call("GET", "/customEvents", (String) null, "Authorization: O11NTOKEN dead").status);
		assertEquals(401, call("GET", "/customEvents", (String) null, "Authorization: Basic " + basic("admin:wrong")).status);
	}

	@Test
	public void filterPassesBasicCredentialsAndSetsCookie() throws Exception {
		ApiServer.Response r = call("GET", "/customEvents", (String) null, "Authorization: Basic " + basic("admin:admin123"));
		assertEquals(200, r.status);
		String cookie = r.connection.getHeaderField("Set-Cookie");
		// Cuts the token out of "vco-session-token=<token>; …", between the first '=' and the
		// first ';'.
		String token = cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf(';'));
		// The token from a Basic login is also accepted in an O11NTOKEN Authorization header.
		assertEquals("true", call("GET", "/sessions/" + token, (String) null, "Authorization: O11NTOKEN " + token).text());
	}

	@Test
	public void filterPassesSessionTokenAndCookie() throws Exception {
		String cookie = login();
		assertEquals(200, call("GET", "/customEvents", (String) null, "Authorization: O11NTOKEN " + token(cookie)).status);
		assertEquals(200, call("GET", "/workflows", (String) null, cookie).status);
	}

	private static String basic(String credentials) {
		// Builds the Basic credential value from "user:password".
		return Base64.getEncoder().encodeToString(credentials.getBytes());
	}
}
