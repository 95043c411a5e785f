/*
 * Binds one named input. Name is an attribute, and the value is written as the element of its
 * concrete class, simpleValue or arrayValue, taken from the root element names those classes
 * declare.
 */
package com.vmware.o11n.sdk.services.data;

import com.vmware.o11n.sdk.services.data.value.AbstractValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;

/**
 * An input value of a workflow run, by parameter name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkflowParameter {

	@XmlAttribute
	private String name;
	@XmlElementRef
	private AbstractValue value;

	public String getName() {
		return name;
	}

	public AbstractValue getValue() {
		return value;
	}
}
