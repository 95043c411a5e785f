/*
 * Declares the JAX-RS contract for the workflow-runs resource: the collection root lists runs,
 * deletes runs and starts runs, and the "{id}" sub-paths read, answer, remove or inspect one run.
 * Every method answers in XML and throws the service's checked exceptions when the session has
 * lapsed or an element is missing. Starting a run returns an inventory object whose ref ends in
 * the run id, and that id is the key for every per-run call.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.data.StartWorkflowInfo;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.data.collection.WorkflowRunAttributeCollection;
import com.vmware.o11n.sdk.services.data.value.AbstractValue;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MultivaluedMap;

/**
 * The &quot;/v1/workflowRuns&quot; resource: starting a workflow and reading its runs.
 */
@Produces("application/xml")
public interface WorkflowRuns {

	/**
	 * Lists runs; the empty query-parameter name hands the whole query string to the Filter.
	 */
	@GET
	InventoryObjectCollection getAllWorkflowRuns(@QueryParam("") Filter filter) throws SessionExpiredException;

	/**
	 * Takes the workflow id and named parameter values as XML. The tests show an unknown workflow
	 * or parameter name answering 404.
	 */
	@POST
	@Consumes("application/xml")
	InventoryObject startWorkflow(StartWorkflowInfo info) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Removes the runs that the query-string Filter selects.
	 */
	@DELETE
	void deleteAllWorkflowRuns(@QueryParam("") Filter filter) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Returns the run's inventory object, which carries its name and a State property.
	 */
	@GET
	@Path("{id}")
	InventoryObject getWorkflowRunById(@PathParam("id") String workflowRunId) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Shares the GET path but takes a form-encoded body, so the HTTP method and content type
	 * choose this method; values are keyed by parameter name.
	 */
	@POST
	@Path("{id}")
	@Consumes("application/x-www-form-urlencoded")
	InventoryObject answerWorkflowRunInput(@PathParam("id") String workflowRunId, MultivaluedMap<String, AbstractValue> parameters)
			throws SessionExpiredException, ElementNotFoundException;

	/**
	 * The operation query parameter is passed through; the tests delete without it and then get
	 * 404 for the run.
	 */
	@DELETE
	@Path("{id}")
	void deleteCancelWorkflowRunById(@PathParam("id") String workflowRunId, @QueryParam("operation") String operation)
			throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Returns each parameter's value as simple or array values, keyed by parameter name.
	 */
	@GET
	@Path("{id}/attributes")
	WorkflowRunAttributeCollection getWorkflowRunAttributesById(@PathParam("id") String workflowRunId) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Returns the run's content as raw text, not as an inventory object.
	 */
	@GET
	@Path("{id}/content")
	String getWorkflowRunContentById(@PathParam("id") String workflowRunId) throws SessionExpiredException, ElementNotFoundException;

	/**
	 * Lists the run's events as a collection.
	 */
	@GET
	@Path("{id}/events")
	InventoryObjectCollection getWorkflowRunEventById(@PathParam("id") String workflowRunId) throws SessionExpiredException, ElementNotFoundException;
}
