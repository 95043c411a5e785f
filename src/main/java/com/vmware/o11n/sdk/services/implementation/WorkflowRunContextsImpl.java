/*
 * Implements the WorkflowRunContexts operations with bodies that do no work. The two delete
 * methods return without any effect, getWorkflowRunContextById returns a new empty
 * InventoryObjectCollection, and every other operation returns null whatever id, filter or
 * parameters it receives. A WorkflowRunContextRepository can be attached and read back through the
 * getter and setter pair.
 */
package com.vmware.o11n.sdk.services.implementation;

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
import com.vmware.o11n.sdk.services.implementation.contexts.WorkflowRunContextRepository;
import com.vmware.o11n.sdk.services.interfaces.v1.WorkflowRunContexts;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Running the Workflow in an Interactive Manner
 */
public class WorkflowRunContextsImpl implements WorkflowRunContexts {
  /**
   * Holds the run-context repository; it stays null until setRepository is called, and it is
   * reachable from outside only through getRepository and setRepository.
   */
  private WorkflowRunContextRepository repository;

  /**
   * {@inheritDoc}
   */
  public void deleteWorkflowRunContextById(String runContextId)
    throws ElementNotFoundException, SessionExpiredException {
  }

  /**
   * {@inheritDoc}
   */
  public void deleteWorkflowRunContexts(Filter filter)
    throws SessionExpiredException {
  }

  /**
   * {@inheritDoc}
   */
  public WorkflowPresentation getAllStepByContextId(String runContextId)
    throws ElementNotFoundException, SessionExpiredException {
    // Callers must be ready for a null presentation, since no step data is produced for any run
    // context id.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public InventoryObjectCollection getAllWorkflowRunContexts(Filter filter)
    throws SessionExpiredException {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public WorkflowPresentationStep getCurrentStepByContextId(String runContextId)
    throws ElementNotFoundException, SessionExpiredException {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public InventoryObjectCollection getWorkflowRunContextById(String runContextId)
    throws ElementNotFoundException, SessionExpiredException {
    // Unlike the sibling lookups this returns a non-null empty collection, so a caller can iterate
    // the result without a null check; the id is never inspected, so no ElementNotFoundException
    // is raised.
    return new InventoryObjectCollection();
  }

  /**
   * {@inheritDoc}
   */
  public WorkflowPresentationValidationErrorMessageCollection putWorkflowRunContextParametersById(
    String runContextId, MultivaluedMap<String, AbstractValue> parameters)
    throws ElementNotFoundException, SessionExpiredException {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public NextStepAnswer putWorkflowRunContextParametersByIdAndGoToNextStep(
    String runContextId, MultivaluedMap<String, AbstractValue> parameters)
    throws ElementNotFoundException, SessionExpiredException {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public InventoryObject startWorkflowRunContext(String workflowId)
    throws ElementNotFoundException, SessionExpiredException {
    // No run context is created and null is returned for every workflowId, so no context id comes
    // back for the other operations to use.
    return null;
  }

  /**
   * @return the repository
   */
  public WorkflowRunContextRepository getRepository() {
    return repository;
  }

  /**
   * @param repository
   *          the repository to set
   */
  public void setRepository(WorkflowRunContextRepository repository) {
    // Replaces whatever repository was set before; passing null leaves the field null again.
    this.repository = repository;
  }

}
