/*
 * Wraps inventory objects in an inventoryObjects root element and writes each one as an
 * inventoryObject child, in insertion order.
 */
package com.vmware.o11n.sdk.services.data.collection;

import com.vmware.o11n.sdk.services.data.InventoryObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of {@link InventoryObject}.
 */
@XmlRootElement(name = "inventoryObjects")
@XmlAccessorType(XmlAccessType.FIELD)
public class InventoryObjectCollection {

	@XmlElement(name = "inventoryObject")
	private List<InventoryObject> items = new ArrayList<InventoryObject>();

	/**
	 * Appends without any check, so an object added twice is written twice.
	 */
	public void add(InventoryObject item) {
		items.add(item);
	}
}
