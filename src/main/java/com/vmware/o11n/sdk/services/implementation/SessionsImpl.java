/*
 * Authenticates users through JAAS and keeps the resulting tickets in a static map, keyed by
 * ticket id, that all instances share. Other resources find a caller's ticket through getTicket,
 * using the vco-session-token cookie that login sets. login and loginBySession create and register
 * tickets; validate looks one up and touches it if live; logout ends the JAAS login and drops the
 * ticket. Expired tickets stay in the map until the next ticket is added.
 */
package com.vmware.o11n.sdk.services.implementation;

import com.vmware.o11n.sdk.services.data.Session;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.LoginException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;
import com.vmware.o11n.sdk.services.implementation.sessions.NamePasswordCallbackHandler;
import com.vmware.o11n.sdk.services.implementation.sessions.Ticket;
import com.vmware.o11n.sdk.services.interfaces.v1.Sessions;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.LoginContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;

import org.apache.log4j.Logger;

/**
 * The core implementation for the &quot;/v1/sessions&quot; resource
 * @see Sessions#checkLogin(String, String)
 * @see Sessions#validate(String)
 * @see Sessions#loginBySession(String)
 * @see Sessions#login(String, String)
 * @see Sessions#logout(String)
 * @see Sessions#validateSession(String)
 */
@Path("/v1/sessions")
public class SessionsImpl implements Sessions {

	/**
	 * Name of the JAAS login configuration entry that every authentication here uses.
	 */
	private static final String SDK_SERVICES_LOGIN_CONTEXT_NAME = "o11n-sdk-services";
	
	// HashMap to hold all registered sessions
    private static final Map<String,Ticket> registeredSessions = new HashMap<String,Ticket>();
	
	// Activate Logging
	private static final Logger log = Logger.getLogger(SessionsImpl.class);
	
    /**
     * Injected by JAX-RS; when it is null, login still succeeds but sets no cookie.
     */
    @Context
    private HttpServletResponse response;
    
	public Session login(String userName, String password) throws LoginException{
		try {
			LoginContext context = new LoginContext(SDK_SERVICES_LOGIN_CONTEXT_NAME,
                    new NamePasswordCallbackHandler(userName, password));
			
			context.login();
			
            // The ticket is registered before the cookie is set, and it keeps the password and
            // login context for loginBySession and logout.
            Ticket ticket = generateSessionTicket(context, userName, password);
            if (response != null) {
                Cookie c = new Cookie("vco-session-token", ticket.getId());
                // Scoped to /o11napi/rest/v1, so the browser sends the cookie to every v1 resource
                // under that prefix.
                c.setPath("/o11napi/rest/v1");
                response.addCookie(c);
            }
			
			return buildSession(ticket);
		}
		catch (Exception e){
			// Any failure, including bad credentials or a missing JAAS entry, becomes a
			// LoginException without its cause.
			throw new LoginException();
		}
	}

	public Session loginBySession(String sessionId) throws ElementNotFoundException{
		
		Ticket originalTicket;
		
		try{
			// Re-authenticates with the credentials stored in the existing ticket and registers a
			// second ticket. The original stays registered, and no cookie is set for the new one.
			originalTicket = retrieveTicket(sessionId);
			LoginContext context = new LoginContext(SDK_SERVICES_LOGIN_CONTEXT_NAME,
					new NamePasswordCallbackHandler(originalTicket.getUserName(), originalTicket.getPassword()));
			context.login();
			
			Ticket clonedTicket =
				generateSessionTicket(context,
						originalTicket.getUserName(), originalTicket.getPassword());
			
			return buildSession(clonedTicket);
		}
		catch (Exception e){
			throw new ElementNotFoundException();
		}

	}

	/**
	 * Unknown ids (including null) and expired tickets give false; only a live ticket is touched.
	 */
	public boolean validate(String sessionId){

		Ticket ticket;
		
		try {
			ticket = retrieveTicket(sessionId);
		} catch (ElementNotFoundException e) {
			return false;
		}
		
		if (ticket.isExpired()) {
			return false;
		}
		
		ticket.touch();
		return true;
	}
	
	public void validateSession(String sessionId)
	throws SessionExpiredException{
		if (!validate(sessionId)){
        	throw new SessionExpiredException();
		}
	}
	
	public void logout(String sessionID)
	throws ElementNotFoundException {
		try {
			Ticket ticket = retrieveTicket(sessionID);
			LoginContext ctx = ticket.getLoginContext();
			// The JAAS logout runs first; if it throws, the ticket stays registered and the caller
			// gets ElementNotFoundException.
			ctx.logout();
			removeTicket(ticket.getId());
		} catch (Exception e) {
			throw new ElementNotFoundException();
		}
	}

	/**
	 * Logs in and straight out again, so no ticket is created; any failure, including one during
	 * logout, gives false.
	 */
	public boolean checkLogin(String username, String password) {
         try {
        	 LoginContext lc = new LoginContext(SDK_SERVICES_LOGIN_CONTEXT_NAME, new NamePasswordCallbackHandler(username, password));
        	 lc.login();
        	 lc.logout();
         }
         catch (Exception e) {
        	 return false;
         }
		
		return true;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
	
    private Session buildSession(Ticket ticket) {
        Session sess = new Session();
        sess.setSessionToken(ticket.getId());
        sess.setExpirationDate(new Date(ticket.getExpirationTime()));
        sess.setUsername(ticket.getUserName());
        sess.setVersion("0.1");
        sess.setEula("This service is provided without any type of support");
        try {
			// When the local host name cannot be resolved, the session reports "unknown" instead
			// of failing.
			sess.setHostName(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException exception) {
			if (log.isDebugEnabled()) {
				log.debug(exception);
			}
			sess.setHostName("unknown");
		}
        return sess;
    }

    private Ticket generateSessionTicket(LoginContext ctx, String userName, String password) {
        Ticket ticket = new Ticket(userName, password,ctx);
        addTicket(ticket);
        return ticket;
    }

    protected Ticket retrieveTicket(String sessionID) throws ElementNotFoundException {
    	Ticket ticket = getTicket(sessionID);   	
    	if (ticket != null)
    		return ticket;
    	else  	
    		throw new ElementNotFoundException();
    }

    /**
     * Public and static, so other resources can reach the shared map without an instance; returns
     * null for an unknown id.
     */
    public synchronized static Ticket getTicket(String sessionID) {
        return registeredSessions.get(sessionID);
    }
    
    private synchronized static void addTicket(Ticket ticket) {
        // Expired tickets are purged only here, each time a ticket is added.
        registeredSessions.values().removeIf(Ticket::isExpired);
        // An id already present keeps its existing ticket, and the new one is not stored.
        if (!registeredSessions.containsKey(ticket.getId())) {
            registeredSessions.put(ticket.getId(), ticket);
        }
    }
    
    private synchronized static void removeTicket(String sessionID) {
		registeredSessions.remove(sessionID);
	}
}
