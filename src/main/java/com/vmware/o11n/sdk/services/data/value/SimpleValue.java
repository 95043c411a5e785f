/*
 * Binds simpleValue: the inherited type attribute, plus the string as a value child element that
 * is left out when null.
 */
package com.vmware.o11n.sdk.services.data.value;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A value in its string form; a plugin object is given by its ref.
 */
@XmlRootElement(name = "simpleValue")
@XmlAccessorType(XmlAccessType.FIELD)
public class SimpleValue extends AbstractValue {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
