/*
 * Declares one GET for plugin elements. The whole remaining path names the element, and the query
 * parameters refine the reply.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.Encoded;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * The &quot;/v1/plugins&quot; resource: the plugins and their inventories. The path stays encoded, so that an
 * id holding an encoded &quot;/&quot; stays one element of it.
 */
@Produces("application/xml")
public interface Plugins {

	/**
	 * SearchString is null when there is no query parameter. ItemsQuery is true unless the request
	 * gives a value, so a client must send itemsQuery=false to turn it off.
	 */
	@GET
	@Path("{module:.*}")
	InventoryObject getPluginElementByPath(@Encoded @PathParam("module") String module, @QueryParam("query") String searchString,
			@QueryParam("") Filter filters, @DefaultValue("true") @QueryParam("itemsQuery") boolean itemsQuery)
			throws SessionExpiredException, ElementNotFoundException;
}
