package com.vmware.o11n.sdk.services.data;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A script to execute, with its parameters.
 */
@XmlRootElement(name = "scriptAndParameters")
public class ScriptAndParameters {
}
