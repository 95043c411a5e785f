/*
 * Binds one inventory element to XML through JAXB field access, so every private field is written
 * without getters: ref as an attribute of the inventoryObject element, and the other fields as
 * child elements named after them. A field left null is not written. Relations and properties nest
 * their own collection elements, and a relation may embed a further inventory object, so one
 * document can hold a tree of elements.
 */
package com.vmware.o11n.sdk.services.data;

import com.vmware.o11n.sdk.services.data.collection.InventoryPropertyCollection;
import com.vmware.o11n.sdk.services.data.collection.InventoryRelationCollection;

import java.net.URI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An element of the service: its ref, names, description, relations to other elements and properties.
 */
@XmlRootElement(name = "inventoryObject")
@XmlAccessorType(XmlAccessType.FIELD)
public class InventoryObject {

	/**
	 * Written as the string form of the URI.
	 */
	@XmlAttribute
	private URI ref;
	private String name;
	private String type;
	private String displayName;
	private String description;
	private InventoryRelationCollection relations;
	private InventoryPropertyCollection properties;

	public void setRef(URI ref) {
		this.ref = ref;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the held collection itself, so adding to it changes this object; it is null until
	 * setRelations is called.
	 */
	public InventoryRelationCollection getRelations() {
		return relations;
	}

	public void setRelations(InventoryRelationCollection relations) {
		this.relations = relations;
	}

	public InventoryPropertyCollection getProperties() {
		return properties;
	}

	public void setProperties(InventoryPropertyCollection properties) {
		this.properties = properties;
	}
}
