/*
 * Forwards a named custom event, with a set of simple property values, to the in-process
 * notification center MBean over JMX, and supplies an empty sample payload. sendCustomEvent first
 * converts the value pairs into a Properties object, then checks the event name, then finds the
 * local MBean server and invokes the notification operation. Every failure after the name check
 * surfaces as an unchecked RuntimeException.
 */
package com.vmware.o11n.sdk.services.implementation;

import ch.dunes.mbean.util.DunesMBeanException;
import ch.dunes.mbean.util.MBeanInvoker;

import com.vmware.o11n.sdk.services.data.value.SimpleValue;
import com.vmware.o11n.sdk.services.data.value.ValuePair;
import com.vmware.o11n.sdk.services.data.value.ValuePairCollection;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.interfaces.v1.CustomEvents;

import java.util.List;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.ws.rs.Path;

/**
 * The core implementation for the &quot;/v1/customEvents&quot; resource
 * @see CustomEvents#sendCustomEvent(String, List)
 */
@Path("/v1/customEvents")
public class CustomEventsImpl implements CustomEvents {

	/**
     * Sends a custom event through the notification center
     * @param eventName The name of the event to send
     * @param serializedProperties - specify the property values you would like to send with the event 
     */
	public void sendCustomEvent(String eventName, List<ValuePair> serializedProperties)
			throws ElementNotFoundException {
	       // Properties extends Hashtable, so a pair whose name or unwrapped value is null makes
	       // put throw NullPointerException here, before any JMX call.
	       Properties p = new Properties();
	       
	       for (ValuePair pn : serializedProperties) {
	            String name = pn.getName();
	            Object value = "";
	            if (pn.getValue() instanceof SimpleValue) {
	                value = ((SimpleValue) pn.getValue()).getValue();
	                p.put(name, value);
	            } else {
	                throw new RuntimeException("Deserializer for " + pn.getValue().getClass().getName()
	                        + " does not exist. Need to implement it");
	            }
	        }
	        
	    	
	        // Checked only after the properties are built, so a non-simple value raises the
	        // RuntimeException even when the name is also null or empty.
	        if ((eventName == null) || (eventName.length() == 0)) {
	            throw new ElementNotFoundException(
	                    "Event name is invalid. Must specify a valid not empty string");
	        }

	        //find the server you're running on within the same vm
	        MBeanServer mbeanServer = MBeanServerFactory
	                .findMBeanServer(null).iterator().next();

	        // findMBeanServer(null) lists every MBean server registered in this JVM and the first
	        // one is used; when there is none, next() throws NoSuchElementException, which none of
	        // the catches below handles.
	        try {
	            MBeanInvoker invoker = new MBeanInvoker(mbeanServer);
	            ObjectName on = new ObjectName("dunes:name=NotificationCenter");
	            String[] sign = new String[] { "java.lang.String", "java.lang.String",
	                    "java.util.Properties" };
	            // The argument order must match the signature array: a fixed source string, the
	            // event name, then the properties.
	            Object[] args = new Object[] { "external", eventName, p };
	            String action = "generateCustomEvent";
	            
	            invoker.invokeMBean(on, action, args, sign);
	            
	        } catch (DunesMBeanException e) {
	            // Only the message is kept, so the original exception and its stack trace are not
	            // attached.
	            throw new RuntimeException(e.getMessage());
	        } catch (MalformedObjectNameException e) {
	            throw new RuntimeException(e.getMessage());
	        } catch (NullPointerException e) {
	            throw new RuntimeException(e.getMessage());
	        }
	        
	       
	        return;
	    }

	@Override
	public ValuePairCollection getSampleData() {
		return new ValuePairCollection();
	}
}
