/*
 * Declares the package calls, answered in XML, with package content moving as raw streams. At the
 * root, GET lists, POST imports and PUT updates from the body alone. Under a name, the element,
 * its content and its items each have their own subpath.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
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
 * The &quot;/v1/packages&quot; resource: listing, importing and exporting packages.
 */
@Produces("application/xml")
public interface Packages {

	@GET
	InventoryObjectCollection listPackages(@QueryParam("") Filter filters) throws SessionExpiredException;

	@POST
	InventoryObject addPackageContent(InputStream content) throws SessionExpiredException;

	@PUT
	InventoryObject updatePackageContent(InputStream content) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * The name template uses the default pattern, which stops at a slash. So p1 reaches this
	 * method, p1/items goes to the items methods, and a name that holds a slash matches nothing
	 * here.
	 */
	@GET
	@Path("{name}")
	InventoryObject getPackageByName(@PathParam("name") String packageName) throws SessionExpiredException, ElementNotFoundException;

	@DELETE
	@Path("{name}")
	void deletePackageByName(@PathParam("name") String packageName) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * AllowedOperations is null when the query gives none, and the reply overrides XML with a raw
	 * stream.
	 */
	@GET
	@Path("{name}/content")
	@Produces("application/octet-stream")
	InputStream getPackageContentByName(@PathParam("name") String packageName, @QueryParam("allowedOperations") String allowedOperations)
			throws SessionExpiredException, ElementNotFoundException;

	@GET
	@Path("{name}/items")
	InventoryObjectCollection getPackageItemsByName(@PathParam("name") String packageName) throws SessionExpiredException, ElementNotFoundException;

	@PUT
	@Path("{name}/items")
	InventoryObject updatePackageItemsByName(@PathParam("name") String packageName, InventoryObjectCollection inventoryObjects)
			throws SessionExpiredException, ElementNotFoundException;

	/**
	 * A DELETE that carries a body: the inventory objects are read from the request body, just as
	 * in the PUT on the same path.
	 */
	@DELETE
	@Path("{name}/items")
	InventoryObject removePackageItemsByName(@PathParam("name") String packageName, InventoryObjectCollection inventoryObjects)
			throws SessionExpiredException, ElementNotFoundException;
}
