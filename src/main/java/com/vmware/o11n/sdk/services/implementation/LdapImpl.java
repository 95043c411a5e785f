/*
 * Answers every lookup on /v1/ldap with ElementNotFoundException, whatever the path or filters.
 * Callers therefore get the same not-found error for every path and never receive a collection.
 */
package com.vmware.o11n.sdk.services.implementation;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;
import com.vmware.o11n.sdk.services.interfaces.v1.Ldap;

import javax.ws.rs.Path;

/**
 * The core implementation for the &quot;/v1/ldap&quot; resource
 * @see Ldap#getLdapElementsByPath(String, Filter)
 */
@Path("/v1/ldap")
public class LdapImpl implements Ldap {

	@Override
	public InventoryObjectCollection getLdapElementsByPath(String path, Filter filters) 
			throws SessionExpiredException, ElementNotFoundException {
		
		// the LDAP service is not implemented.
		throw new ElementNotFoundException("Not implemented yet");
		
	}									
}
