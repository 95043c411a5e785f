package com.vmware.o11n.sdk.services.data.presentation;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer to moving a run context to its next step.
 */
@XmlRootElement(name = "nextStepAnswer")
public class NextStepAnswer {
}
