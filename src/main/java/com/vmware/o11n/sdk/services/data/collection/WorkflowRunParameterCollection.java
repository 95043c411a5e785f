package com.vmware.o11n.sdk.services.data.collection;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The input values of an action run.
 */
@XmlRootElement(name = "workflowRunParameters")
public class WorkflowRunParameterCollection {
}
