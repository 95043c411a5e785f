package com.vmware.o11n.sdk.services.data.collection.presentation;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The errors found in the values given to a presentation step.
 */
@XmlRootElement(name = "validationErrors")
public class WorkflowPresentationValidationErrorMessageCollection {
}
