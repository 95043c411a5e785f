package com.vmware.o11n.sdk.services.data.presentation;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One step of a workflow's presentation.
 */
@XmlRootElement(name = "workflowPresentationStep")
public class WorkflowPresentationStep {
}
