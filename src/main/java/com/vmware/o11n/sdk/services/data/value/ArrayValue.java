/*
 * Binds arrayValue, whose items are written directly as simpleValue or arrayValue children, so
 * arrays can nest. The list starts empty, and getValue returns the list itself, so adding to it
 * adds items.
 */
package com.vmware.o11n.sdk.services.data.value;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of values.
 */
@XmlRootElement(name = "arrayValue")
@XmlAccessorType(XmlAccessType.FIELD)
public class ArrayValue extends AbstractValue {

	@XmlElementRef
	private List<AbstractValue> value = new ArrayList<AbstractValue>();

	public List<AbstractValue> getValue() {
		return value;
	}
}
