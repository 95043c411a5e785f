/*
 * Declares a single lookup: a GET whose whole remaining path names a directory element, slashes
 * included through the .* pattern. The reply is XML holding a list of inventory objects, and a
 * missing element is reported as ElementNotFoundException.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * The &quot;/v1/ldap&quot; resource: the elements of the LDAP directory by path.
 */
@Produces("application/xml")
public interface Ldap {

	@GET
	@Path("{path:.*}")
	InventoryObjectCollection getLdapElementsByPath(@PathParam("path") String path, @QueryParam("") Filter filters)
			throws SessionExpiredException, ElementNotFoundException;
}
