/*
 * Serves /v1/packages: it lists packages, fetches one by name, exports a package as a byte stream
 * and imports uploaded package data, all through the server factory bound to the caller's session.
 * Each call resolves that factory via getFactory, which reads the vco-session-token cookie from
 * the injected request headers and looks up the shared ticket in SessionsImpl. listPackages also
 * validates the session first. Failures map to REST errors: lookups give ElementNotFoundException,
 * listing gives 500, imports give 400 and exports give an unchecked RuntimeException.
 */
package com.vmware.o11n.sdk.services.implementation;

import ch.dunes.io.ByteArrayHelper;
import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.pkg.PackageExportOption;
import ch.dunes.model.pkg.impexp.PackageImport;
import ch.dunes.model.pkg.impexp.PackageImportElement;
import ch.dunes.query.DunesQuery;
import ch.dunes.query.DunesQueryResult;
import ch.dunes.query.QueryElement;
import ch.dunes.query.QueryExpressionLike;
import ch.dunes.util.DunesServerException;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;
import com.vmware.o11n.sdk.services.interfaces.v1.Packages;
import com.vmware.o11n.sdk.services.utils.InventoryHelper;
import com.vmware.o11n.sdk.services.utils.InventoryObjectHelper;
import com.vmware.o11n.sdk.services.utils.ResultingLanguage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Vector;

import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

/**
 * The core implementation for the &quot;/v1/packages&quot; resource
 * @see Packages#listPackages(Filter)
 * @see Packages#addPackageContent(InputStream)
 * @see Packages#getPackageByName(String)
 * @see Packages#deletePackageByName(String)
 * @see Packages#getPackageItemsByName(String)
 * @see Packages#getPackageContentByName(String, String)
 * @see Packages#updatePackageItemsByName(String, InventoryObjectCollection)
 * @see Packages#updatePackageContent(InputStream)
 * @see Packages#removePackageItemsByName(String, InventoryObjectCollection)
 */
@Path("/v1/packages")
public class PackagesImpl implements Packages {
	
	/**
	 * Shared session registry, which listPackages uses to validate the caller's session.
	 */
	private SessionsImpl sessions;
	
	/**
	 * Injected per request by JAX-RS; supplies the base URI used to build links in the returned
	 * inventory objects.
	 */
	@Context
	private UriInfo uriInfo;
	
	/**
	 * Injected per request; the source of the session cookie for every call.
	 */
	@Context
	private HttpHeaders headers;
	
	/**
	 * Logs under the PluginsImpl category, so package messages appear under that logger name.
	 */
	private static final Logger log = Logger.getLogger(PluginsImpl.class);


	public PackagesImpl(SessionsImpl sessions, InventoryHelper inventory) {
		this.sessions = sessions;
	}

	/**
	 * A SessionExpiredException passes through unchanged, so the client still sees a session
	 * error. Any other failure, including malformed package data, becomes 400 Bad Request. The
	 * result is null on success.
	 */
	public InventoryObject addPackageContent(InputStream content) throws SessionExpiredException {
		try {
			this.importPackage(content, true);
		} catch (SessionExpiredException e) {
			throw e;
		} catch (Exception e) {
			log.warn("updatePackageContentByName => "+e.getMessage());
			log.debug("updatePackageContentByName => "+e.getMessage(), e);
			throw new javax.ws.rs.WebApplicationException(e, Response.Status.BAD_REQUEST);
		} 		
			
		return null;

	}

	public void deletePackageByName(String packageName) throws SessionExpiredException, ElementNotFoundException {
	}

	public InventoryObject getPackageByName(String packageName) throws SessionExpiredException, ElementNotFoundException {
		try {
			// The package is fetched by exact name through the session's factory; RemoteException
			// and DunesServerException are both reported as ElementNotFoundException carrying
			// their message.
			ch.dunes.model.pkg.Package pkg = getFactory().getPackageForName(packageName);
			ResultingLanguage resultLang = new ResultingLanguage();
			return InventoryObjectHelper.toInventoryObject(pkg,uriInfo.getBaseUri().toString(), null, resultLang);
		} catch (RemoteException e) {
			log.warn("GetWorkflowById => "+e.getMessage());
			log.debug("GetWorkflowById => "+e.getMessage(), e);
			throw new ElementNotFoundException(e.getMessage());
		} catch (DunesServerException e) {
			log.warn("GetWorkflowById => "+e.getMessage());
			log.debug("GetWorkflowById => "+e.getMessage(), e);
			throw new ElementNotFoundException(e.getMessage());
		} 		
	}


	public InputStream getPackageContentByName(String packageName, String allowedOperations)
			throws SessionExpiredException, ElementNotFoundException {
		
		// An absent or empty mask falls back to the fixed default "vef", which is passed unchanged
		// into the export options.
		if ((allowedOperations == null) || allowedOperations.equals("")){
			allowedOperations = "vef";
		}
		
		 return exportPackage(packageName, allowedOperations);
	}
	
	
	public InventoryObjectCollection getPackageItemsByName(String packageName) 
	throws SessionExpiredException, ElementNotFoundException{
		// not implemented yet
		return null;
	}
	
	
	public InventoryObjectCollection listPackages(Filter filters) throws SessionExpiredException {
		// The cookie may be absent; a null id makes validateSession throw SessionExpiredException
		// before any server call.
		Cookie cookie = headers.getCookies().get("vco-session-token");
		sessions.validateSession(cookie == null ? null : cookie.getValue());
		
		try {
			// findAll returns an untyped collection, and entries that are not Package instances
			// are skipped rather than failing the listing.
			Collection pkgs = getFactory().findAll("Package");
			InventoryObjectCollection result = new InventoryObjectCollection();
			ResultingLanguage resultLang = new ResultingLanguage();
			for (Object pkg : pkgs) {
				if (pkg instanceof ch.dunes.model.pkg.Package) {
					result.add(InventoryObjectHelper.toInventoryObject((ch.dunes.model.pkg.Package)pkg, uriInfo.getBaseUri().toString(), null, resultLang));					
				}
			}
			return result;
		} catch (RemoteException e) {			
			// Remote and server failures during listing are both reported as 500 Internal Server
			// Error.
			throw new javax.ws.rs.WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		} catch (DunesServerException e) {
			throw new javax.ws.rs.WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
		}
	}

	public InventoryObject removePackageItemsByName(String packageName, InventoryObjectCollection inventoryObjects) 
	throws SessionExpiredException, ElementNotFoundException{
		return null;
	}

	public InventoryObject updatePackageContent(InputStream content) 
	throws SessionExpiredException, ElementNotFoundException {
		try {
			// Same import path as addPackageContent but with force set to false; the same mapping
			// turns non-session failures into 400 Bad Request.
			this.importPackage(content, false);
		} catch (SessionExpiredException e) {
			throw e;
		} catch (Exception e) {
			log.warn("updatePackageContentByName => "+e.getMessage());
			log.debug("updatePackageContentByName => "+e.getMessage(), e);
			throw new javax.ws.rs.WebApplicationException(e, Response.Status.BAD_REQUEST);
		} 		
		return null;

	}

	public InventoryObject updatePackageItemsByName(String packageName, InventoryObjectCollection inventoryObjects) 
	throws SessionExpiredException, ElementNotFoundException {
		// not implemented yet
		return null;
	}
	
	/**
	 * Each of these cases fails with SessionExpiredException: a missing cookie map or cookie, an
	 * empty id, an unknown ticket or an expired ticket. Unlike SessionsImpl.validate, it never
	 * calls touch on the ticket.
	 */
	private IVSOFactoryClient getFactory() throws SessionExpiredException {
		try {
			if ((headers.getCookies() == null ) || (headers.getCookies().get("vco-session-token") == null)) {
				throw new SessionExpiredException();
			}
	
			String sessionID = headers.getCookies().get("vco-session-token").getValue();
			if((sessionID == null) || (sessionID.length() == 0)){
				throw new SessionExpiredException();
			}
			
			if(SessionsImpl.getTicket(sessionID) == null || SessionsImpl.getTicket(sessionID).isExpired()){
				throw new SessionExpiredException();
			}
			else {
				return SessionsImpl.getTicket(sessionID).getFactory();
			}
		} catch (DunesServerException e) {
			// A DunesServerException raised while obtaining the factory is also reported as an
			// expired session.
			throw new SessionExpiredException(e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private InputStream exportPackage(String packageName, String allowedMask) 
	throws ElementNotFoundException, SessionExpiredException{
		 // Only null is rejected here; an empty name goes on to the query and fails below if
		 // nothing matches.
		 if (packageName == null)
             throw new ElementNotFoundException("Attribute 'packageName' not set");

		 log.info("Exporting package '"+packageName+"' to stream ");

		 ch.dunes.model.pkg.Package pkg = null;
		 
		 // A LIKE query on the name; when several packages match, the first element returned is
		 // exported.
		 QueryElement elm1 = new QueryExpressionLike( "name", packageName);
		 DunesQuery query = new DunesQuery( elm1 );
		 try {
			 DunesQueryResult result = getFactory().findForQuery("Package", query);
			 if ((result.getElements() != null) && (result.getElements().size() > 0)) {
				 pkg = (ch.dunes.model.pkg.Package) result.getElements().get(0);
			 }
		 } catch (SessionExpiredException e) {
			 // Session errors are rethrown as they are; any other query failure is wrapped in an
			 // unchecked RuntimeException.
			 throw e;
		 } catch (Exception e) {
			 log.error(e.getMessage()); 
			 log.debug(e.getMessage(), e);
			 throw new RuntimeException(e);
		 }
		
		 // fail if no package matched the name
		 if (pkg == null) {
			 throw new ElementNotFoundException("Unable to find a Package named '"+packageName+"'");
		 }
		 
		 try {
			 X509Certificate[] certs = new X509Certificate[0];			
			 PackageExportOption options = new PackageExportOption();
			 options.setAllowedOperations(allowedMask);
			 // Version history is always included in the export.
			 options.setExportVersionHistory(true);		
			 // The whole package is held in memory. The byte array is copied into a
			 // ByteArrayOutputStream and copied again into the returned ByteArrayInputStream, so
			 // the stream does not depend on the factory once returned.
			 byte[] datas = getFactory().getExportDataForPackage(pkg, certs, options);
			 ByteArrayOutputStream out = new ByteArrayOutputStream();
			 out.write(datas);
			 out.flush();
			 out.close();
			 
			 log.info("Pacakge '" +
	        			packageName +
	 					"'" +
	        			" exported with allowed operations '" +
	        			options.getAllowedOperations() +
	        			"' with version history : " +
	        			options.isExportVersionHistory()
	        		);
			 
			 return new ByteArrayInputStream(out.toByteArray());
		 } catch (Exception e) {
			 log.error(e.getMessage());
			 log.debug(e.getMessage(), e);
			 throw new RuntimeException(e);
		 }
	}
	
	 @SuppressWarnings("unchecked")
	private void importPackage(InputStream input, boolean force) 
	 throws IOException, DunesServerException, SessionExpiredException  {
		 ByteArrayOutputStream out = new ByteArrayOutputStream();
		 // The whole upload is read into memory in chunks of 10 * 1024 = 10240 bytes before
		 // parsing, so the package size is bounded by the available heap.
		 ByteArrayHelper.fillOutputStream(input, out, 10 * 1024);

		 // extract the import elements, mark each one for import and import the package
		 PackageImport imp = getFactory().extractPackageImportFromFileData(out.toByteArray());
		 // Every extracted element is marked, so none of the package's contents is left out of the
		 // import.
		 Vector<PackageImportElement> elements = imp.getElements();
		 for (PackageImportElement packageImportElement : elements) {
			packageImportElement.setImportIt(true);		
		}
		 // getFactory is called again here, so the session is checked again between extraction and
		 // import.
		 getFactory().importPackage(imp);
                             	
		 return;
	 }
	 
}
