/*
 * Binds the startWorkflowInfo element: a workflowId child, plus one parameter element per input
 * placed directly under the root with no wrapper element.
 */
package com.vmware.o11n.sdk.services.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The workflow to run and its input values.
 */
@XmlRootElement(name = "startWorkflowInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class StartWorkflowInfo {

	private String workflowId;
	/**
	 * Starts as an empty list, so a document with no parameter elements yields an empty list and
	 * never null. The getter returns this same list, so changes made through it change the object.
	 */
	@XmlElement(name = "parameter")
	private List<WorkflowParameter> parameters = new ArrayList<WorkflowParameter>();

	public String getWorkflowId() {
		return workflowId;
	}

	public List<WorkflowParameter> getParameters() {
		return parameters;
	}
}
