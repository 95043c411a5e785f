package com.vmware.o11n.sdk.services.implementation.local;

import ch.dunes.util.UserToken;

import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.implementation.SessionsImpl;
import com.vmware.o11n.sdk.services.implementation.sessions.Ticket;

/**
 *
 * SessionsLocalImpl is an extension of {@link SessionsImpl} class which provides additional
 * session-related functionality. This implementation is intended to run in the Orchestrator vm
 * environment. 
 *
 */
public class SessionsLocalImpl extends SessionsImpl {
	
	/**
	 * Rebuilds the session user's credentials as a UserToken from the ticket kept for this session
	 * ID. Lookup failure for unknown IDs is left to retrieveTicket.
	 */
	public UserToken getUserToken(String sessionID) throws ElementNotFoundException 
	{
		Ticket ticket = retrieveTicket(sessionID);
    	return new UserToken(ticket.getUserName(), ticket.getPassword());
	}

}
