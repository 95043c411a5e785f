/*
 * Declares the action operations as JAX-RS methods that answer in XML, with action content read
 * and written as raw streams. Paths match the pattern .*, so an action path can hold slashes, such
 * as a module path followed by an action name.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.data.ScriptAndParameters;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.data.collection.WorkflowRunParameterCollection;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;

import java.io.InputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * The &quot;/v1/actions&quot; resource: action modules and actions by path, running an action or a script.
 */
@Produces("application/xml")
public interface Actions {

	/**
	 * Has no path of its own, so it answers a GET on the resource itself.
	 */
	@GET
	InventoryObjectCollection getRootModules(@QueryParam("") Filter filters) throws SessionExpiredException, ElementNotFoundException;

	@GET
	@Path("{path:.*}")
	InventoryObjectCollection getActionOrModuleByPath(@PathParam("path") String path, @QueryParam("") Filter filters)
			throws SessionExpiredException, ElementNotFoundException;

	/**
	 * A template with a literal prefix wins over the bare path template. A POST to run/x/y
	 * therefore reaches this method with path x/y, not addAction, and the content and script
	 * prefixes route to their own methods the same way.
	 */
	@POST
	@Path("run/{path:.*}")
	@Consumes("application/xml")
	InventoryObject executeAction(@PathParam("path") String path, WorkflowRunParameterCollection inputParameters)
			throws SessionExpiredException, ElementNotFoundException;

	@POST
	@Path("{path:.*}")
	InventoryObject addAction(@PathParam("path") String path, InputStream content) throws SessionExpiredException;

	/**
	 * Overrides the interface's XML type, because the reply is the action's raw content.
	 */
	@GET
	@Path("content/{path:.*}")
	@Produces("application/octet-stream")
	InputStream getActionContent(@PathParam("path") String path) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Takes the body as a raw stream with no declared media type, like addAction.
	 */
	@PUT
	@Path("{path:.*}")
	InventoryObject updateAction(@PathParam("path") String path, InputStream content) throws SessionExpiredException, ElementNotFoundException;

	@POST
	@Path("script")
	@Consumes("application/xml")
	InventoryObject executeScript(ScriptAndParameters scriptAndParams) throws SessionExpiredException;

	@DELETE
	@Path("{path:.*}")
	void deleteAction(@PathParam("path") String path, @QueryParam("") Filter filters) throws SessionExpiredException, ElementNotFoundException;
}
