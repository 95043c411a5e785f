/*
 * Maps /v1/resources to the ResourceElements interface, and every operation ends by throwing a
 * checked exception without reading its arguments or the session. Reads, listings, updates and
 * deletions raise ElementNotFoundException. Adding an element raises SessionExpiredException
 * instead, so a client that adds an element sees a session error rather than a not-found one.
 */
package com.vmware.o11n.sdk.services.implementation;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;
import com.vmware.o11n.sdk.services.interfaces.v1.ResourceElements;

import java.io.InputStream;

import javax.ws.rs.Path;

/**
 * The core implementation for the &quot;/v1/resources&quot; resource
 * @see ResourceElements#getResourceElementsByPath(String, Filter)
 * @see ResourceElements#addResourceElement(String, String, InputStream)
 * @see ResourceElements#getResourceElementContent(String)
 * @see ResourceElements#updateResourceElement(String, String, InputStream)
 * @see ResourceElements#deleteResourceElement(String, Filter)
 */
@Path("/v1/resources")
public class ResourceElementsImpl implements ResourceElements {

	/**
	 * SessionExpiredException is the only checked exception this method declares, which is why it
	 * differs from the others.
	 */
	@Override
	public void addResourceElement(String path, String description, InputStream content) 
	throws SessionExpiredException {
		// the Resources service is not implemented.
		throw new SessionExpiredException("Not implemented yet");
		
	}

	@Override
	public void deleteResourceElement(String path, Filter filters) 
	throws SessionExpiredException, ElementNotFoundException {
		// the Resources service is not implemented.
		throw new ElementNotFoundException("Not implemented yet");
	}

	@Override
	public InputStream getResourceElementContent(String path) 
	throws SessionExpiredException, ElementNotFoundException {
		// the Resources service is not implemented.
		throw new ElementNotFoundException("Not implemented yet");
	}

	/**
	 * Path and filters are ignored, so even a null path gives ElementNotFoundException rather than
	 * another error.
	 */
	@Override
	public InventoryObjectCollection getResourceElementsByPath(String path, Filter filters) 
	throws SessionExpiredException, ElementNotFoundException {
		// the Resources service is not implemented.
		throw new ElementNotFoundException("Not implemented yet");
	}

	/**
	 * Neither the description nor the content stream is read, and the stream is left for the
	 * caller to close.
	 */
	@Override
	public void updateResourceElement(String path, String description, InputStream content) 
	throws SessionExpiredException, ElementNotFoundException {
		// the Resources service is not implemented.
		throw new ElementNotFoundException("Not implemented yet");
		
	}									
}
