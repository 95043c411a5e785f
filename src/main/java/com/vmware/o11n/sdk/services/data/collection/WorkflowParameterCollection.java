/*
 * Wraps workflow parameters in a workflowParameters root with one parameter child each. It
 * implements Iterable, so a for-each loop walks the parameters in add order.
 */
package com.vmware.o11n.sdk.services.data.collection;

import com.vmware.o11n.sdk.services.data.WorkflowParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of {@link WorkflowParameter}.
 */
@XmlRootElement(name = "workflowParameters")
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkflowParameterCollection implements Iterable<WorkflowParameter> {

	@XmlElement(name = "parameter")
	private List<WorkflowParameter> items = new ArrayList<WorkflowParameter>();

	public void add(WorkflowParameter item) {
		items.add(item);
	}

	/**
	 * Hands out the iterator of the backing list. Its remove deletes from this collection, and an
	 * add during a loop makes the next step throw ConcurrentModificationException.
	 */
	public Iterator<WorkflowParameter> iterator() {
		return items.iterator();
	}
}
