/*
 * Binds one property inside its owner's properties element. Name, displayName and valueType become
 * attributes and value becomes a child element, so one property is one element with up to three
 * attributes and one text child.
 */
package com.vmware.o11n.sdk.services.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A named value of an inventory object.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class InventoryProperty {

	@XmlAttribute
	private String name;
	@XmlAttribute
	private String displayName;
	private String value;
	@XmlAttribute
	private String valueType;

	/**
	 * JAXB needs this no-argument constructor to build instances when reading XML, because
	 * declaring the other constructor removes the default one.
	 */
	public InventoryProperty() {
	}

	/**
	 * Leaves valueType null, so no valueType attribute is written until setValueType is called.
	 */
	public InventoryProperty(String name, String displayName, String value) {
		this.name = name;
		this.displayName = displayName;
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}
}
