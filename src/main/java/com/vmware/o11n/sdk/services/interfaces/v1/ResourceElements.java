/*
 * Declares resource element calls on paths matched with .*, so paths may contain slashes. Lookups
 * answer in XML, content comes and goes as a raw stream, and additions and updates return nothing.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;

import java.io.InputStream;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * The &quot;/v1/resources&quot; resource: resource elements by path, and their content.
 */
@Produces("application/xml")
public interface ResourceElements {

	@GET
	@Path("{path:.*}")
	InventoryObjectCollection getResourceElementsByPath(@PathParam("path") String path, @QueryParam("") Filter filters)
			throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Description is null when the query omits it, and the body is taken as raw content.
	 */
	@POST
	@Path("{path:.*}")
	void addResourceElement(@PathParam("path") String path, @QueryParam("description") String description, InputStream content)
			throws SessionExpiredException;

	/**
	 * The literal content prefix wins over the bare path template, so GET content/a/b reads the
	 * content of a/b instead of listing elements under content/a/b.
	 */
	@GET
	@Path("content/{path:.*}")
	@Produces("application/octet-stream")
	InputStream getResourceElementContent(@PathParam("path") String path) throws SessionExpiredException, ElementNotFoundException;

	@PUT
	@Path("{path:.*}")
	void updateResourceElement(@PathParam("path") String path, @QueryParam("description") String description, InputStream content)
			throws SessionExpiredException, ElementNotFoundException;

	@DELETE
	@Path("{path:.*}")
	void deleteResourceElement(@PathParam("path") String path, @QueryParam("") Filter filters) throws SessionExpiredException, ElementNotFoundException;
}
