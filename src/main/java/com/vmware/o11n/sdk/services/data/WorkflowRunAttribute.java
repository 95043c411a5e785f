/*
 * Binds one value of a run. ParameterName is an attribute, and the value becomes a simpleValue or
 * arrayValue child chosen by its class through the element reference. Only setters exist, so the
 * object is filled in code and read by JAXB.
 */
package com.vmware.o11n.sdk.services.data;

import com.vmware.o11n.sdk.services.data.value.AbstractValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;

/**
 * A value held by a workflow run.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkflowRunAttribute {

	@XmlAttribute
	private String parameterName;
	@XmlElementRef
	private AbstractValue value;

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public void setValue(AbstractValue value) {
		this.value = value;
	}
}
