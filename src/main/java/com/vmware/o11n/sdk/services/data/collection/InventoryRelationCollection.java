/*
 * Holds the relations of one inventory object, written as that object's relations element with one
 * relation child per item in add order.
 */
package com.vmware.o11n.sdk.services.data.collection;

import com.vmware.o11n.sdk.services.data.InventoryRelation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A list of {@link InventoryRelation}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class InventoryRelationCollection {

	@XmlElement(name = "relation")
	private List<InventoryRelation> items = new ArrayList<InventoryRelation>();

	public void add(InventoryRelation item) {
		items.add(item);
	}

	/**
	 * Counts every item, duplicates included, because add never checks.
	 */
	public int size() {
		return items.size();
	}
}
