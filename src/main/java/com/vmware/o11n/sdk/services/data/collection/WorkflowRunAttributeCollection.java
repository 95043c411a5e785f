/*
 * Wraps the attributes of a workflow run in a workflowRunAttributes root element, each written as
 * an attribute child. Add appends in order without checking for null or duplicates.
 */
package com.vmware.o11n.sdk.services.data.collection;

import com.vmware.o11n.sdk.services.data.WorkflowRunAttribute;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of {@link WorkflowRunAttribute}.
 */
@XmlRootElement(name = "workflowRunAttributes")
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkflowRunAttributeCollection {

	@XmlElement(name = "attribute")
	private List<WorkflowRunAttribute> items = new ArrayList<WorkflowRunAttribute>();

	public void add(WorkflowRunAttribute item) {
		items.add(item);
	}
}
