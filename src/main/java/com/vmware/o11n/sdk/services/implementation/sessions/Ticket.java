/*
 * Holds one authenticated session: a random UUID id, the user's name and password, the JAAS login
 * context, and creation and last-access times in epoch milliseconds. Expiry slides: touch() moves
 * the last-access time to now, and isExpired() and getExpirationTime() both count the 1200-second
 * lifespan from that time. A ticket therefore lapses only after that long without a touch.
 * getFactory() looks up a shared factory client with the stored credentials.
 */
package com.vmware.o11n.sdk.services.implementation.sessions;

import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.connection.SharedFactoryFinderHelper;
import ch.dunes.model.connection.SharedVSOFactoryClient;
import ch.dunes.util.DunesServerException;
import ch.dunes.util.UserToken;

import java.util.UUID;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.security.auth.login.LoginContext;

public class Ticket {
	
	private static final long TICKET_LIFESPAN = 1200L * 1000L; //1200 seconds
	
	private String id;
	/**
	 * creationTime must stay declared above lastAccessTime, because the latter is initialized from
	 * it; both therefore start at the construction instant.
	 */
	private long creationTime = now();
	private long lastAccessTime = creationTime;
	
	private String userName;
	private String password;
	private LoginContext context;
	
	public Ticket(String userName, String password, LoginContext context) {
		this.userName = userName;
		this.password = password;
		this.context = context;
		
		id = generateUniqueTicketId();
	}
	
	/**
	 * Returns the services session ID
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Returns true if the last service request was sent more than 1200 seconds ago.
	 */
	public boolean isExpired() {
		// The comparison is strict: with a last access at t=0, the ticket is still valid at
		// exactly 1,200,000 ms and expired at 1,200,001 ms.
		return now() > lastAccessTime + TICKET_LIFESPAN;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	
	public String getUserName() {
		return userName;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void touch() {
		lastAccessTime = now();
	}
	
	
	public LoginContext getLoginContext() {
		return context;
	}
	
	/**
	 * Counts from lastAccessTime, as isExpired() does.
	 */
	public long getExpirationTime() {
		return lastAccessTime + TICKET_LIFESPAN;
	}
	
	public IVSOFactoryClient getFactory() throws DunesServerException {
		return retrieveSharedVSOFactory(getUserName(), getPassword());
	}
	
	private long now() {
		return System.currentTimeMillis();
	}
	

	private String generateUniqueTicketId() {
		return UUID.randomUUID().toString(); 
	}

	private static SharedVSOFactoryClient retrieveSharedVSOFactory(String username, String password) 
	throws DunesServerException 
	{
		// If no MBean server is registered, next() throws. That failure, like any other lookup
		// failure, is rethrown as a DunesServerException that carries only the message.
		try {
			// looks up the shared factory through the first local MBean server
			MBeanServer server = MBeanServerFactory.findMBeanServer(null).iterator().next();
			UserToken userToken = new UserToken(username, password);
			return SharedFactoryFinderHelper.findFactory(server, userToken);
		} catch(Exception ex) {
			throw new DunesServerException(ex.getMessage());
		}
	}
}
