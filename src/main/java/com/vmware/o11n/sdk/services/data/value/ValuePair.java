/*
 * Binds valuePair. The name is an attribute, and the value is a simpleValue or arrayValue child
 * chosen by its class; the custom events resource receives lists of these.
 */
package com.vmware.o11n.sdk.services.data.value;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A named value.
 */
@XmlRootElement(name = "valuePair")
@XmlAccessorType(XmlAccessType.FIELD)
public class ValuePair {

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
