/*
 * Declares the session calls, answered in XML unless marked as text. Login reads form fields and
 * returns a Session. A refused login is signalled with this package's unchecked LoginException,
 * which yields a 401 reply.
 */
package com.vmware.o11n.sdk.services.interfaces.v1;

import com.vmware.o11n.sdk.services.data.Session;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.LoginException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;

import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

/**
 * The &quot;/v1/sessions&quot; resource: login, session checks and logout.
 */
@Produces("application/xml")
public interface Sessions {

	@POST
	Session login(@FormParam("username") String userName, @FormParam("password") String password) throws LoginException;

	@POST
	@Path("{sessionId}")
	Session loginBySession(@PathParam("sessionId") String sessionId) throws ElementNotFoundException;

	/**
	 * Writes true or false as plain text. ValidateSession, under the validate subpath, instead
	 * returns nothing or throws SessionExpiredException.
	 */
	@GET
	@Path("{sessionId}")
	@Produces("text/plain")
	boolean validate(@PathParam("sessionId") String sessionId);

	@GET
	@Path("{sessionId}/validate")
	void validateSession(@PathParam("sessionId") String sessionId) throws SessionExpiredException;

	@DELETE
	@Path("{sessionId}")
	void logout(@PathParam("sessionId") String sessionID) throws ElementNotFoundException;

	/**
	 * The literal check segment wins over the sessionId template. A POST to check always reaches
	 * this method, so a session id equal to check cannot be used with loginBySession.
	 */
	@POST
	@Path("check")
	@Produces("text/plain")
	boolean checkLogin(@FormParam("username") String username, @FormParam("password") String password);
}
