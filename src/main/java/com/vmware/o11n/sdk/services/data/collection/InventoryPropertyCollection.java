/*
 * Holds the properties of one inventory object. It has no root element, so it is written only as
 * that object's properties element, with one property child per item in add order.
 */
package com.vmware.o11n.sdk.services.data.collection;

import com.vmware.o11n.sdk.services.data.InventoryProperty;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A list of {@link InventoryProperty}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class InventoryPropertyCollection {

	@XmlElement(name = "property")
	private List<InventoryProperty> items = new ArrayList<InventoryProperty>();

	public void add(InventoryProperty item) {
		items.add(item);
	}
}
