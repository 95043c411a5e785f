/*
 * Serves /v1/plugins by resolving a plugin inventory element for the caller's session. The session
 * id comes from the vco-session-token cookie and is validated through the shared SessionsImpl,
 * which also touches a live ticket. The id is then used to obtain the session's factory from
 * InventoryHelper, which performs the lookup.
 */
package com.vmware.o11n.sdk.services.implementation;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;
import com.vmware.o11n.sdk.services.interfaces.v1.Plugins;
import com.vmware.o11n.sdk.services.utils.InventoryHelper;
import com.vmware.o11n.sdk.services.utils.ResultingLanguage;

import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

/**
 * The core implementation for the &quot;/v1/plugins&quot; resource
 * @see Plugins#getPluginElementByPath(String, String, Filter, boolean)
 */
@Path("/v1/plugins")
public class PluginsImpl implements Plugins {
	
	/**
	 * Supplied by the constructor and used only to validate sessions.
	 */
	private SessionsImpl sessions;
	
	@Context
	private HttpHeaders headers;
	
	@Context
	private UriInfo uriInfo;
	
	// Activate Logging
	private static final Logger log = Logger.getLogger(PluginsImpl.class);

	public PluginsImpl(SessionsImpl sessions, InventoryHelper inventory) {
		this.sessions = sessions;
	}

	public InventoryObject getPluginElementByPath(String module, String searchString, Filter filters, boolean itemsQuery)
			throws SessionExpiredException, ElementNotFoundException {
		// A request without the cookie yields a null id, which validateSession rejects with
		// SessionExpiredException.
		Cookie cookie = headers.getCookies().get("vco-session-token");
		String sessionID = cookie == null ? null : cookie.getValue();

		// Throws a SessionExpiredException as soon as the given session is invalid (dead, doesn't exist etc.)
		sessions.validateSession(sessionID);
			
		// The current request's base URI is passed on for building links, and the search string
		// and itemsQuery flag are forwarded unchanged.
		return InventoryHelper.getInventoryObject(
				InventoryHelper.getFactory(sessionID),
				module,
				uriInfo.getBaseUri().toString(),
				null,
				new ResultingLanguage(),
				searchString,
				itemsQuery);
	}

	
									
}
