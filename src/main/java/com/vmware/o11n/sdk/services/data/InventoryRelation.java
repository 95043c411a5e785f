/*
 * Binds one relation element. Ref, relationName, type and displayName become attributes, and the
 * embedded object, when set, becomes a child inventoryObject element. Fields left null are not
 * written, so a relation can carry just a ref, just the embedded object, or both.
 */
package com.vmware.o11n.sdk.services.data;

import java.net.URI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A link from an inventory object to another element, by ref or holding it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class InventoryRelation {

	@XmlAttribute
	private URI ref;
	@XmlAttribute
	private String relationName;
	@XmlAttribute
	private String type;
	@XmlAttribute
	private String displayName;
	private InventoryObject inventoryObject;

	public void setRef(URI ref) {
		this.ref = ref;
	}

	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The embedded object can hold relations of its own, so each embedding nests the tree one
	 * level deeper.
	 */
	public void setInventoryObject(InventoryObject inventoryObject) {
		this.inventoryObject = inventoryObject;
	}
}
