/*
 * Declares the custom event calls. The event name uses the pattern .*, so it may contain slashes,
 * and the request body is read as a list of ValuePair, each a name with a typed value.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.value.ValuePair;
import com.vmware.o11n.sdk.services.data.value.ValuePairCollection;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

/**
 * The &quot;/v1/customEvents&quot; resource: sending an event to the server's notification center.
 */
public interface CustomEvents {

	@POST
	@Path("{eventName:.*}")
	@Consumes("application/xml")
	void sendCustomEvent(@PathParam("eventName") String eventName, List<ValuePair> serializedProperties) throws ElementNotFoundException;

	/**
	 * Has no path of its own, so it answers a GET on the resource root, with a ValuePairCollection
	 * in XML.
	 */
	@GET
	@Produces("application/xml")
	ValuePairCollection getSampleData();
}
