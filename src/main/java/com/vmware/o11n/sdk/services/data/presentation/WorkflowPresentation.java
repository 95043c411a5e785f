package com.vmware.o11n.sdk.services.data.presentation;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The steps of a workflow's presentation.
 */
@XmlRootElement(name = "workflowPresentation")
public class WorkflowPresentation {
}
