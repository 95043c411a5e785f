/*
 * Declares step-by-step workflow runs under a fixed path, with all replies in XML. A POST with a
 * workflowId form field starts a run context and returns it. That context's id then addresses the
 * calls below, which read its presentation steps, store parameter values, store them and move on,
 * or delete it.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.data.collection.presentation.WorkflowPresentationValidationErrorMessageCollection;
import com.vmware.o11n.sdk.services.data.presentation.NextStepAnswer;
import com.vmware.o11n.sdk.services.data.presentation.WorkflowPresentation;
import com.vmware.o11n.sdk.services.data.presentation.WorkflowPresentationStep;
import com.vmware.o11n.sdk.services.data.value.AbstractValue;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MultivaluedMap;

/**
 * The &quot;/v1/workflowRunContexts&quot; resource: running a workflow step by step through its presentation.
 */
@Path("/v1/workflowRunContexts")
@Produces("application/xml")
public interface WorkflowRunContexts {

	@GET
	InventoryObjectCollection getAllWorkflowRunContexts(@QueryParam("") Filter filter) throws SessionExpiredException;

	@DELETE
	void deleteWorkflowRunContexts(@QueryParam("") Filter filter) throws SessionExpiredException;

	/**
	 * WorkflowId is null when the form omits the field.
	 */
	@POST
	@Consumes("application/x-www-form-urlencoded")
	InventoryObject startWorkflowRunContext(@FormParam("workflowId") String workflowId) throws ElementNotFoundException, SessionExpiredException;

	@GET
	@Path("{id}")
	InventoryObjectCollection getWorkflowRunContextById(@PathParam("id") String runContextId) throws ElementNotFoundException, SessionExpiredException;

	@DELETE
	@Path("{id}")
	void deleteWorkflowRunContextById(@PathParam("id") String runContextId) throws ElementNotFoundException, SessionExpiredException;

	/**
	 * The steps subpath returns the whole presentation, and currentStep returns a single step.
	 */
	@GET
	@Path("{id}/steps")
	WorkflowPresentation getAllStepByContextId(@PathParam("id") String runContextId) throws ElementNotFoundException, SessionExpiredException;

	@GET
	@Path("{id}/currentStep")
	WorkflowPresentationStep getCurrentStepByContextId(@PathParam("id") String runContextId) throws ElementNotFoundException, SessionExpiredException;

	/**
	 * PUT and POST on the same id both read form-encoded values keyed by parameter name. PUT
	 * answers with a collection of validation errors, and POST answers with a NextStepAnswer.
	 */
	@PUT
	@Path("{id}")
	@Consumes("application/x-www-form-urlencoded")
	WorkflowPresentationValidationErrorMessageCollection putWorkflowRunContextParametersById(@PathParam("id") String runContextId,
			MultivaluedMap<String, AbstractValue> parameters) throws ElementNotFoundException, SessionExpiredException;

	@POST
	@Path("{id}")
	@Consumes("application/x-www-form-urlencoded")
	NextStepAnswer putWorkflowRunContextParametersByIdAndGoToNextStep(@PathParam("id") String runContextId,
			MultivaluedMap<String, AbstractValue> parameters) throws ElementNotFoundException, SessionExpiredException;
}
