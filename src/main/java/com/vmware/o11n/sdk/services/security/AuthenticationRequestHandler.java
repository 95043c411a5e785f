/*
 * Authenticates each JAX-RS request against the shared SessionsImpl before it reaches a resource;
 * returning null lets the request through. A request passes if its vco-session-token cookie
 * validates, or if its Authorization header carries Basic credentials that sessions.login accepts
 * or a valid O11NTOKEN session token. Otherwise it still passes if it is a POST to the
 * session-creation path. Any other request gets a 401 with a Basic challenge. The injected servlet
 * response is handed to the sessions object before a Basic login.
 */
package com.vmware.o11n.sdk.services.security;

import com.vmware.o11n.sdk.services.implementation.SessionsImpl;

import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

import org.apache.cxf.configuration.security.AuthorizationPolicy;
import org.apache.cxf.jaxrs.ext.RequestHandler;
import org.apache.cxf.jaxrs.impl.HttpHeadersImpl;
import org.apache.cxf.jaxrs.model.ClassResourceInfo;
import org.apache.cxf.message.Message;
import org.apache.log4j.Logger;

public class AuthenticationRequestHandler implements RequestHandler {

	private static final String BASIC_AUTHENTICATION = "BASIC";
	private static final String O11N_TOKEN_AUTHENTICATION = "O11NTOKEN";
	//TODO: Get from configuration
	private static final String NEW_SESSION_PATH = "/o11napi/rest/v1/sessions";
	
	private static final Logger log = Logger.getLogger(AuthenticationRequestHandler.class);
	
	private SessionsImpl sessions;
	
	@Context
	private HttpServletResponse response;
	
	public AuthenticationRequestHandler(SessionsImpl sessions) {
		this.sessions = sessions;
	}
	
	//Note: return null if successfully authenticated or if this is a login request.
	@Override
	public Response handleRequest(Message inputMessage, ClassResourceInfo resourceClass) {
		
		// Credentials are checked before the login-path test, so a login POST that has a Basic
		// header already calls sessions.login here.
		boolean authenticated = validateMessageAuthentication(inputMessage);
		if(authenticated)
			return null;
		
		if(isLoginMessage(inputMessage))
			return null;
		
		//The message doesn't have valid user credentials.
		return Response.ok().status(Response.Status.UNAUTHORIZED).header("WWW-authenticate", "BASIC realm=\"O11n SDK Services API: Authentication required\"").build();
	}
	
	private boolean validateMessageAuthentication(Message msg) {
		HttpHeaders headers = new HttpHeadersImpl(msg);
		
		try {
			// A missing cookie makes get() return null, and the resulting exception is caught
			// below, so checking falls through to the Authorization header.
			String tokenCookieValue = headers.getCookies().get("vco-session-token").getValue();
			if(validateSessionTokenAuthentication(tokenCookieValue))
				return true;
		} catch(Exception ex) { 
			if(log.isDebugEnabled())
				log.debug(ex);
		}
			
		List<String> headerValues = headers.getRequestHeader("Authorization");
		if(headerValues == null || headerValues.isEmpty())
			return false;
		
		
		String headerValue = headerValues.get(0);
		if(headerValue == null || "".equals(headerValue))
			return false;
		
		headerValue = headerValue.trim();
		
		// The scheme is the text before the first space, upper-cased so that 'basic' also matches;
		// for example, 'Basic abc' yields the scheme BASIC and the token 'abc'.
		int pos = headerValue.indexOf(' ');
		if(pos < 0)
			return false;
		

		// find authentication method and authentication token
		String authenticationMethod = headerValue.substring(0, pos).toUpperCase();
		String authenticationToken = headerValue.substring(pos+1);
		
		
		if(BASIC_AUTHENTICATION.equals(authenticationMethod))
			return validateBasicAuthentication(msg, authenticationToken);
		else if(O11N_TOKEN_AUTHENTICATION.equals(authenticationMethod))
			return validateSessionTokenAuthentication(authenticationToken);
		else
			return false;
	}
	
	
	private boolean validateBasicAuthentication(Message msg, String authenticationToken) {
		// The user name and password come from the AuthorizationPolicy that CXF has already parsed
		// from the request, not from the token argument. Success means sessions.login did not
		// throw.
		AuthorizationPolicy policy = msg.get(AuthorizationPolicy.class);
		String user = policy.getUserName();
		String pass = policy.getPassword();
		try {
			sessions.setResponse(response);
			sessions.login(user, pass);
			return true;
		} catch(Exception e) {
			log.info(e);
			return false;
		}
	}
	
	
	private boolean validateSessionTokenAuthentication(String authenticationToken) {
		try {
			return sessions.validate(authenticationToken);
		} catch(Exception e) {
			return false;
		}
	}
	
	
	private boolean isLoginMessage(Message inputMessage) {
		String httpMethod = (String)inputMessage.get(Message.HTTP_REQUEST_METHOD);
		String path = (String)inputMessage.get(Message.PATH_INFO);
		
		// Only the exact path counts, with or without one trailing slash: a POST to .../sessions/
		// passes, but a GET, or a POST to .../sessions/x, does not.
		return httpMethod.equals("POST") && (path.equals(NEW_SESSION_PATH) || path.equals(NEW_SESSION_PATH + "/"));
	}
}
