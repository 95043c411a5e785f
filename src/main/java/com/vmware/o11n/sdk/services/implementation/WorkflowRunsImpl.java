/*
 * Serves the /v1/workflowRuns REST resource, exposing workflow runs (workflow tokens) of the
 * server behind an IVSOFactoryClient. Each public method resolves that client through getFactory,
 * which reads the caller's session cookie from the injected headers on every call. Lookups by id
 * let SessionExpiredException through, answer 404 for any other lookup failure and 500 for
 * failures after the lookup. startWorkflow looks up the workflow, then getAttributes pairs each
 * supplied parameter with a declared input through findParameterInWorkflow and converts its value
 * through getValue before the workflow is executed. Results are turned into inventory objects
 * whose links are built from the request's base URI.
 */
package com.vmware.o11n.sdk.services.implementation;

import ch.dunes.model.StringRepresentation;
import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.dunes.ScriptModuleParameter;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowToken;
import ch.dunes.model.workflow.WorkflowTokenAttribute;
import ch.dunes.util.DunesServerException;
import ch.dunes.util.UserToken;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.data.StartWorkflowInfo;
import com.vmware.o11n.sdk.services.data.WorkflowParameter;
import com.vmware.o11n.sdk.services.data.WorkflowRunAttribute;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.data.collection.WorkflowParameterCollection;
import com.vmware.o11n.sdk.services.data.collection.WorkflowRunAttributeCollection;
import com.vmware.o11n.sdk.services.data.value.AbstractValue;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;
import com.vmware.o11n.sdk.services.interfaces.v1.WorkflowRuns;
import com.vmware.o11n.sdk.services.utils.InventoryObjectHelper;
import com.vmware.o11n.sdk.services.utils.ResultingLanguage;

import java.util.Collection;
import java.util.Vector;

import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

@Path(value = "/v1/workflowRuns")
public class WorkflowRunsImpl implements WorkflowRuns {

  /**
   * Injected per request by JAX-RS; getFactory reads the session cookie from it.
   */
  @Context
  private HttpHeaders headers;
  /**
   * Injected per request; its base URI is handed to InventoryObjectHelper so returned objects
   * carry links relative to this server.
   */
  @Context
  private UriInfo uriInfo;

  private final Logger log = Logger.getLogger(WorkflowsImpl.class);

  /**
   * Getting all the current Workflow Runs (not implemented yet)
   */
  public InventoryObjectCollection getAllWorkflowRuns(Filter filter)
    throws SessionExpiredException {
    throw new SessionExpiredException("Not implmented yet");
  }

  /**
   * Answer a parameter that the previous workflow is waiting for (not
   * implemented yet)
   */
  public InventoryObject answerWorkflowRunInput(String workflowRunId,
    MultivaluedMap<String, AbstractValue> parameters)
    throws SessionExpiredException, ElementNotFoundException {
    throw new ElementNotFoundException("Not implemented yet");
  }

  /**
   * Cancelling all the current Workflow Runs (not implemented yet)
   */
  public void deleteAllWorkflowRuns(Filter filter)
    throws SessionExpiredException, ElementNotFoundException {
    throw new ElementNotFoundException("Not implemented yet");
  }

  /**
   * Deleting the workflow token of a workflowRun
   * 
   * @param workflowRunId
   *          id of the workflow run to be deleted
   * @param operation
   *          not used
   */
  public void deleteCancelWorkflowRunById(String workflowRunId,
    String operation) throws SessionExpiredException, ElementNotFoundException {
    WorkflowToken token;
    // Lookup and deletion use separate try blocks, so a failed lookup answers 404 (401 for an
    // expired session) while a failed delete answers 500. The operation argument is never read.
    try {
      token = getFactory().getWorkflowTokenForId(workflowRunId);
    } catch (SessionExpiredException e1) {
      throw e1;
    } catch (Exception e1) {
      throw new javax.ws.rs.WebApplicationException(e1, Response.Status.NOT_FOUND);
    }

    try {
      // getFactory is resolved again here, so the session cookie is checked a second time before
      // the delete.
      getFactory().deleteWorkflowToken(token);
    } catch (Exception e1) {
      throw new javax.ws.rs.WebApplicationException(e1, Response.Status.INTERNAL_SERVER_ERROR);
    }
    return;
  }

  /**
   * Getting all the attributes within a running workflow
   * 
   * @return the attributes of the current attribute stack
   */
  public WorkflowRunAttributeCollection getWorkflowRunAttributesById(
    String workflowRunId) throws SessionExpiredException,
    ElementNotFoundException {
    // Starts empty, so a run whose current attribute stack is null yields an empty collection
    // rather than an error.
    WorkflowRunAttributeCollection result = new WorkflowRunAttributeCollection();
    WorkflowToken token;
    try {
      token = getFactory().getWorkflowTokenForId(workflowRunId);
    } catch (SessionExpiredException e1) {
      throw e1;
    } catch (Exception e1) {
      throw new javax.ws.rs.WebApplicationException(e1, Response.Status.NOT_FOUND);
    }

    try {
      if (token.getWorkflowTokenContent().getCurrentAttributeStack() != null) {
        for (WorkflowTokenAttribute attribute : token
          .getWorkflowTokenContent().getCurrentAttributeStack()) {
          WorkflowRunAttribute att = new WorkflowRunAttribute();
          att.setParameterName(attribute.getName());
          // Pairs the attribute's declared type with its stored value; getObjectValue turns that
          // into a server object, which the helper then converts to an AbstractValue with links
          // built from the base URI.
          StringRepresentation stringRep = new StringRepresentation(attribute
            .getType(), attribute.getValue());
          att.setValue(InventoryObjectHelper.getValueFromObject(getFactory(),
            uriInfo.getBaseUri().toString(), attribute.getType(), stringRep
              .getObjectValue(getFactory())));
          result.add(att);
        }
      }
      return result;
    } catch (Exception e) {
      log.warn(e.getMessage());
      log.info(e.getMessage(), e);
      throw new javax.ws.rs.WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
    }
  }

  /**
   * Getting a running workflow from a workflowRun id
   * 
   * @return the workflow run as inventory object
   */
  public InventoryObject getWorkflowRunById(String workflowRunId)
    throws SessionExpiredException, ElementNotFoundException {
    WorkflowToken token;
    // Any failure of the lookup other than an expired session answers 404.
    try {
      token = getFactory().getWorkflowTokenForId(workflowRunId);
    } catch (SessionExpiredException e1) {
      throw e1;
    } catch (Exception e1) {
      throw new javax.ws.rs.WebApplicationException(e1, Response.Status.NOT_FOUND);
    }
    // A new ResultingLanguage is created for each request, and null is passed as the fourth
    // argument to the helper.
    ResultingLanguage resultLang = new ResultingLanguage();
    return InventoryObjectHelper.toInventoryObject(token, getFactory(),
      uriInfo.getBaseUri().toString(), null, resultLang);
  }

  /**
   * Getting the workflow running content (if avaiable)
   * 
   * @param workflowRunId
   *          id of the workflow run
   * @return the XML attribute stacks of the workflow run
   */
  public String getWorkflowRunContentById(String workflowRunId)
    throws SessionExpiredException, ElementNotFoundException {
    WorkflowToken token;
    try {
      token = getFactory().getWorkflowTokenForId(workflowRunId);
    } catch (SessionExpiredException e1) {
      throw e1;
    } catch (Exception e1) {
      throw new javax.ws.rs.WebApplicationException(e1, Response.Status.NOT_FOUND);
    }
    // The XML of the attribute stacks is returned as the server provides it, without parsing.
    return token.getWorkflowTokenContent().getXmlAttributeStacks();
  }

  /**
   * Getting the events of a workflow run (not implemented yet, answers 404)
   */
  public InventoryObjectCollection getWorkflowRunEventById(String workflowRunId)
    throws SessionExpiredException, ElementNotFoundException {
    throw new javax.ws.rs.WebApplicationException(new Exception(
      "Not implemented yet"), Response.Status.NOT_FOUND);
  }

  /**
   * Starting an execution of a workflow
   * 
   * @return the started workflow run as inventory object
   */
  public InventoryObject startWorkflow(StartWorkflowInfo info)
    throws SessionExpiredException, ElementNotFoundException {
    log.info("Starting a workflow " + info.getWorkflowId());
    // Fetching the workflow
    Workflow workflow;
    try {
      // Two not-found paths exist: an exception from the lookup answers 404 through
      // WebApplicationException, while a null workflow raises ElementNotFoundException.
      workflow = getFactory().getWorkflowForId(info.getWorkflowId());
    } catch (SessionExpiredException e1) {
      throw e1;
    } catch (Exception e1) {
      throw new javax.ws.rs.WebApplicationException(e1, Response.Status.NOT_FOUND);
    }
    if (workflow == null) {
      throw new ElementNotFoundException(info.getWorkflowId() + " not found");
    }
    // The session's user token is passed to executeWorkflow along with the attributes.
    UserToken userToken = getFactory().getUserToken();
    WorkflowParameterCollection params = new WorkflowParameterCollection();
    // Copies the caller's parameters into a collection for getAttributes; a null parameter list
    // fails here with a NullPointerException before anything runs.
    for (WorkflowParameter parameter : info.getParameters()) {
      params.add(parameter);
    }
    // Attributes are built before executeWorkflow, so an unknown parameter name raises
    // ElementNotFoundException and no run is started.
    Collection<WorkflowTokenAttribute> attributes = getAttributes(workflow,
      params);
    try {
      WorkflowToken token = getFactory().executeWorkflow(workflow, attributes,
        userToken);
      ResultingLanguage resultLang = new ResultingLanguage();
      return InventoryObjectHelper.toInventoryObject(token, getFactory(),
        uriInfo.getBaseUri().toString(), null, resultLang);
    } catch (java.rmi.RemoteException e) {
      throw new javax.ws.rs.WebApplicationException(Response.Status.INTERNAL_SERVER_ERROR);
    } catch (ch.dunes.util.DunesServerException e) {
      throw new javax.ws.rs.WebApplicationException(Response.Status.INTERNAL_SERVER_ERROR);
    }
  }

  /**
   * Builds one attribute per supplied parameter, in the order supplied, using the declared input's
   * name and type rather than the caller's spelling. For example, "vmname" sent to a workflow
   * declaring "VMName" gives an attribute named "VMName". A parameter sent twice produces two
   * attributes, and declared inputs the caller omits get no attribute.
   */
  private Collection<WorkflowTokenAttribute> getAttributes(Workflow workflow,
    WorkflowParameterCollection parameters) throws ElementNotFoundException {
    Collection<WorkflowTokenAttribute> attributes = new Vector<WorkflowTokenAttribute>();
    for (WorkflowParameter param : parameters) {
      ScriptModuleParameter parameter = findParameterInWorkflow(workflow, param
        .getName());
      WorkflowTokenAttribute attribute = new WorkflowTokenAttribute(parameter
        .getName(), parameter.getType());
      attribute.setValue(getValue(param.getValue(), parameter.getType()));
      attributes.add(attribute);
    }
    return attributes;
  }

  /**
   * Scans the declared inputs in order and returns the first whose name matches ignoring case; if
   * two inputs differ only by case, the earlier one wins. A null parameterName never matches, so
   * it ends in ElementNotFoundException with "null not found on workflow inputs".
   */
  private ScriptModuleParameter findParameterInWorkflow(Workflow workflow,
    String parameterName) throws ElementNotFoundException {
    for (ScriptModuleParameter p : workflow.getParameters()) {
      if (p.getName().equalsIgnoreCase(parameterName)) {
        return p;
      }
    }
    throw new ElementNotFoundException(parameterName
      + " not found on workflow inputs");
  }

  /**
   * Converts the caller's value into the server URI string for the declared type. Every exception
   * inside the try, including a SessionExpiredException thrown by getFactory, becomes a 500
   * response here instead of reaching the caller as a session error.
   */
  private String getValue(AbstractValue value, String typeName) {
    try {
      return InventoryObjectHelper.getDunesURIFromRef(getFactory(), typeName,
        value);
    } catch (Exception e) {
      throw new javax.ws.rs.WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
    }
  }

  /**
   * Resolves the caller's session from the vco-session-token cookie on every call. A missing
   * cookie, an empty value, an unknown ticket or an expired one all raise SessionExpiredException.
   */
  private IVSOFactoryClient getFactory() throws SessionExpiredException {
    try {
      if ((headers.getCookies() == null)
        || (headers.getCookies().get("vco-session-token") == null)) {
        // No ID defined
        throw new SessionExpiredException();
      }
      String sessionID = headers.getCookies().get("vco-session-token")
        .getValue();
      // getTicket is called once for each check and again for the return value, so each call looks
      // the ticket up separately.
      if ((sessionID == null) || (sessionID.length() == 0)
        || (SessionsImpl.getTicket(sessionID) == null)
        || SessionsImpl.getTicket(sessionID).isExpired()) {
        throw new SessionExpiredException();
      }
      return SessionsImpl.getTicket(sessionID).getFactory();
    } catch (DunesServerException e) {
      log.warn("getFactory => " + e.getMessage());
      log.debug("getFactory => " + e.getMessage(), e);
      throw new SessionExpiredException(e.getMessage());
    }
  }
}
