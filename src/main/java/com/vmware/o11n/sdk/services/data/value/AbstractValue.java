/*
 * Base of the value elements. The type attribute is shared by both subclasses. The class
 * annotation pulls SimpleValue and ArrayValue into any JAXB context that binds this class, so
 * element references to it resolve to a concrete element.
 */
package com.vmware.o11n.sdk.services.data.value;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * A typed value: a {@link SimpleValue} or an {@link ArrayValue}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ SimpleValue.class, ArrayValue.class })
public abstract class AbstractValue {

	@XmlAttribute
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
