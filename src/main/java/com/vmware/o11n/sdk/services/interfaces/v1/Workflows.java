/*
 * Declares the JAX-RS contract for the workflows resource, which reaches workflows in three ways.
 * The "id/{id}" paths read, replace or delete a workflow and its source. The "path…" paths walk
 * categories and workflow names and import content into a category. The "type/{type}" path finds
 * workflows by input type. Content arrives as a raw stream, and lookups answer with XML inventory
 * objects.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.exception.ElementBadFormatException;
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
 * The &quot;/v1/workflows&quot; resource: workflows by id, by category path and by input type.
 * A path is a category's path, or a category's path and a workflow's name; an empty one is the root.
 */
@Produces("application/xml")
public interface Workflows {

	/**
	 * Lists all workflows; the empty query-parameter name hands the whole query string to the
	 * Filter.
	 */
	@GET
	InventoryObjectCollection getAllWorkflows(@QueryParam("") Filter filter) throws SessionExpiredException, ElementNotFoundException;

	@GET
	@Path("id/{id}")
	InventoryObject getWorkflowById(@PathParam("id") String workflowID) throws SessionExpiredException, ElementNotFoundException;

	@DELETE
	@Path("id/{id}")
	void deleteWorkflowById(@PathParam("id") String workflowId) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Wraps the workflow's XML in a "source" property of an inventory object, not a bare body.
	 */
	@GET
	@Path("id/{id}/source")
	InventoryObject getWorkflowContentById(@PathParam("id") String workflowID) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Catches any other second segment, such as "runs". JAX-RS prefers the template with more
	 * literal characters, so "id/{id}/source" still reaches getWorkflowContentById.
	 */
	@GET
	@Path("id/{id}/{relationName}")
	InventoryObjectCollection getWorkflowRunsById(@PathParam("id") String workflowID, @PathParam("relationName") String relationName,
			@QueryParam("") Filter filter) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Replaces the content of an existing workflow by id with the raw request stream.
	 */
	@PUT
	@Path("id/{id}")
	InventoryObject putWorkflowContentById(@PathParam("id") String workflowId, InputStream content) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * The ".*" template matches everything after "path", including slashes and nothing at all.
	 * "/workflows/path" gives an empty path, which is the root, and "/workflows/path/A/B" gives
	 * "/A/B".
	 */
	@GET
	@Path("path{path:.*}")
	InventoryObject getWorkflowByPath(@PathParam("path") String path) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Works on a single workflow or on a whole category; the tests delete both kinds.
	 */
	@DELETE
	@Path("path{path:.*}")
	void deleteWorkflowByPath(@PathParam("path") String path) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Imports the uploaded content into the category at the path; content that is not a workflow
	 * is refused.
	 */
	@POST
	@Path("path{path:.*}")
	InventoryObject postWorkflowContentByPath(@PathParam("path") String path, InputStream content)
			throws SessionExpiredException, ElementNotFoundException, ElementBadFormatException;

	@PUT
	@Path("path{path:.*}")
	InventoryObject putWorkflowContentByPath(@PathParam("path") String path, InputStream content) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Returns the workflows that have an input of the given type, such as "Lab:Vm".
	 */
	@GET
	@Path("type/{type}")
	InventoryObjectCollection getAllWorkflowsForType(@PathParam("type") String type) throws SessionExpiredException, ElementNotFoundException;
}
