package com.vmware.o11n.sdk.services.data.value;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of named values.
 */
@XmlRootElement(name = "valuePairs")
public class ValuePairCollection {
}
