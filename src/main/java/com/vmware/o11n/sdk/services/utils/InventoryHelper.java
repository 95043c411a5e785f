/*
 * Resolves slash-separated inventory paths against a factory client and converts the results into
 * InventoryObject values through InventoryObjectHelper. getInventoryObject branches on path depth.
 * An empty path lists the plugins that have an inventory, and one segment names a plugin. Two or
 * more segments give the plugin's documentation, a walk down from its root through CHILDREN
 * relations, all objects of a type, or one object by type and id. Lookup failures end in a 404,
 * and getFactory turns a session id into its ticket's factory.
 */
package com.vmware.o11n.sdk.services.utils;

import ch.dunes.model.IVSOFactory;
import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.sdk.FinderResult;
import ch.dunes.model.sdk.ModuleInfo;
import ch.dunes.model.sdk.SDKFinderException;
import ch.dunes.model.sdk.SDKNoSuchTypeException;
import ch.dunes.model.type.ConvertorContext;
import ch.dunes.util.DunesServerException;
import ch.dunes.util.StringUtil;

import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;
import com.vmware.o11n.sdk.services.implementation.SessionsImpl;
import com.vmware.o11n.sdk.services.implementation.local.SessionsLocalImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

public class InventoryHelper {
    private static final Logger log = Logger.getLogger(InventoryHelper.class);

	private SessionsLocalImpl sessions;
	
	public InventoryHelper(SessionsLocalImpl sessions)
	{
		this.sessions = sessions;
	}

	/**
	 * Splits on slashes not preceded by an underscore and stops at the first blank segment. For
	 * example, 'a/b_/c//d' splits into 'a', 'b_/c', '' and 'd', so only 'a' and 'b/c' are
	 * returned.
	 */
	private static List<String> getPathSegments(String path) {
		List<String> result = new ArrayList<String>();
		if(StringUtil.isBlank(path))
			return result;
		
		// a slash preceded by '_' is escaped and does not split segments
		String[] segments = path.split("(?<!_)/");
		for(int k = 0; k < segments.length && !StringUtil.isBlank(segments[k]); ++k)
			result.add(stringByRemovingEscapeCharacters(segments[k]));
		
		return result;
	}
	
	/**
	 * 
	 * - "m1" // plugin/module
	 * - "m1/t1" // type in plugin/module
	 * - "m1/doc" // documentation
	 * - "m1/root" // root of plugin
	 * - "m1/root/id2/id3" // object in plugin
	 * - "m1/t1/id" // object of type
	 * 
	 * @param factory VSOFactory
     * @param path inventory path
     * @param baseUri baseUri starting a inventory path
     * @param localLang language of the locale
     * @param resultLang to be set on result object
     * @param query finder query used when listing the objects of a type
     * @param childrenRef whether the factory is passed on to resolve children references
     * @return inventory
	 */
	public static InventoryObject getInventoryObject(IVSOFactoryClient factory,
    		String path, String baseUri, Locale localLang, ResultingLanguage resultLang,
            String query, boolean childrenRef) {

		List<FinderResult> finderResultList;
		// path must be non-null, since isEmpty() is called on it directly.
		if(path.isEmpty()) {
			return InventoryObjectHelper.toInventoryObject(getAllPluginsWithInventory(factory), baseUri, localLang, resultLang);
		}
		
		// This split ignores the underscore escape, and each segment is URL-decoded separately in
		// getPathElement, so an encoded %2F stays inside its segment. split drops trailing empty
		// strings, so 'm1/' counts as one segment.
		String[] splittedPath = path.split("/");
		
		// A lookup failure is logged, and the method ends with a 404.
		if (splittedPath.length == 1) {
			try {
				ModuleInfo plugin = factory.getModuleInfoForName(getPathElement(splittedPath, 0));		
				return InventoryObjectHelper.toInventoryObject(plugin, baseUri, localLang, resultLang);
			} catch (RemoteException e) {
	            log.warn("Unable to find plugin '" + getPathElement(splittedPath, 0) + "': " + e.getMessage());
                    log.debug(e.getMessage(), e);
			} catch (DunesServerException e) {
	            log.warn("Unable to find plugin '" + getPathElement(splittedPath, 0) + "': " + e.getMessage());
                    log.debug(e.getMessage(), e);
			}
		} else {
			try {
				
				ModuleInfo plugin = factory.getModuleInfoForName(getPathElement(splittedPath, 0));
				
				// With two or more segments, the second one picks the branch: the literal 'doc' or
				// 'root', and otherwise a type name.
				if(getPathElement(splittedPath, 1).equals("doc")) {
					
					InventoryObject doc = new InventoryObject();
					doc.setDescription(plugin.getXmlDocumentation());
					return doc;
					
				} else if(getPathElement(splittedPath, 1).equals("root")) {
					// /o11napi/rest/v1/inventory/com.example.dunes.INV/root/
					// the root of a module is addressed by its type with a null id
					FinderResult parent = new FinderResult(plugin.getModuleName() + ":", null);

					// Walks one level per remaining segment. For 'm1/root/a/b', it lists m1's root
					// children, keeps the one whose id equals 'a' ignoring case, then searches a's
					// children for 'b'.
					for(int i = 2; i < splittedPath.length; ++i) {
						
						finderResultList = factory.findRelation(parent.getType(), parent.getId(), "CHILDREN", ConvertorContext.REMOTE_CONTEXT);
						boolean found = false;
						for(FinderResult child : finderResultList) {
							
							if(child.getId().equalsIgnoreCase(getPathElement(splittedPath, i))) {
								parent = child;
								found = true;
								break;
							}
						}
						
						// This 404 is a WebApplicationException, which none of the catch blocks
						// below handles, so it leaves the method directly.
						if(!found) // no child with the requested id
							throw new WebApplicationException(Response.Status.NOT_FOUND);
					}
						
                    // The converter receives the factory only when childrenRef is true; otherwise
                    // it receives null.
                    InventoryObject result = InventoryObjectHelper.toInventoryObject(parent, (childrenRef ? factory : null), baseUri, localLang, resultLang);
						
                    // Name and display name are set to the module's when no id followed "root".
                    if (splittedPath.length == 2) {
                        result.setName(plugin.getModuleName() + "_root");
                        result.setDisplayName(plugin.getModuleName());
                    }
					
					return result;
					
				} else {
					// The type is addressed as 'module:type', so 'm1' and 't1' become 'm1:t1'; the
					// query argument is passed to find unchanged.
					if(splittedPath.length == 2) { 
						
						// returns all objects for type
						// /o11napi/rest/v1/inventory/com.example.dunes.INV/com.example.dunes.INV.Configuration
						return InventoryObjectHelper.toInventoryObject(
								plugin, 
								getPathElement(splittedPath, 1),
                                        factory.find(getPathElement(splittedPath, 0) + ":" + getPathElement(splittedPath, 1), query, ConvertorContext.REMOTE_CONTEXT), baseUri, localLang, resultLang);
						
					} else if(splittedPath.length == 3) {
						
						// returns one object
						// /o11napi/rest/v1/inventory/com.example.dunes.INV/com.example.dunes.INV.Configuration/0971-58de-33ef-ce96-29ee 
						
                        FinderResult result = (FinderResult) factory.findForId(getPathElement(splittedPath, 0) + ":" + getPathElement(splittedPath, 1),
								getPathElement(splittedPath, 2),
                                                ConvertorContext.REMOTE_CONTEXT);
						
                                                // The result of findForId is cast to FinderResult,
                                                // and the same childrenRef rule applies as in the
                                                // root walk.
                                                return InventoryObjectHelper.toInventoryObject(result, (childrenRef ? factory : null), baseUri, localLang, resultLang);
					}
				}
				
				// Four or more segments outside the 'root' branch match no form and end here.
				throw new WebApplicationException(Response.Status.NOT_FOUND);
				
			} catch (RemoteException e) {
	            log.warn("Unable to find plugin '" + getPathElement(splittedPath, 0) + "': " + e.getMessage());
                    log.debug(e.getMessage(), e);
			} catch (DunesServerException e) {
	            log.warn("Unable to find plugin '" + getPathElement(splittedPath, 0) + "': " + e.getMessage());
                    log.debug(e.getMessage(), e);
            } catch (SDKNoSuchTypeException e) {
                log.warn("Unable to find plugin '" + getPathElement(splittedPath, 0) + "': " + e.getMessage());
                log.debug(e.getMessage(), e);
            } catch (SDKFinderException e) {
                log.warn("Unable to find plugin '" + getPathElement(splittedPath, 0) + "': " + e.getMessage());
                log.debug(e.getMessage(), e);
            }
		}

		// Lookup failures caught above end here as a 404.
		throw new WebApplicationException(Response.Status.NOT_FOUND);
	}

	/**
	 * Retrieves the IVSOFactoryClient instance for the specified session id.
	 * @throws SessionExpiredException - if the session id isn't valid.
	 */
    public static IVSOFactoryClient getFactory(String sessionID) throws SessionExpiredException {
		try {
			// Uses the static SessionsImpl.getTicket; a DunesServerException from the factory
			// lookup becomes a SessionExpiredException.
			return SessionsImpl.getTicket(sessionID).getFactory();
		} catch (DunesServerException e) {
			throw new SessionExpiredException(e.getMessage());
		}
	}
	
	private static String getPathElement(String[] splittedPath, int index) {
		try {
			// Decodes percent escapes and turns '+' into a space, so 'my+obj%2Fx' becomes 'my
			// obj/x'. Callers check the array length first, because an index past the end throws.
			return URLDecoder.decode(splittedPath[index], "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	private static String stringByRemovingEscapeCharacters(String string) { 
		// Turns each '_/' back into '/' and then trims surrounding whitespace.
		return string.replaceAll("_/", "/").trim();
	}
	
	/**
	 * Lists CHILDREN of a finder result by its type and id, or of a module's root by 'module:'
	 * with a null id. Any other parent gives null, and any failure is rethrown as
	 * ElementNotFoundException.
	 */
	private static List<FinderResult> getChildrenOf(IVSOFactory factory, Object parent) throws ElementNotFoundException
	{
		try {
			if(parent instanceof FinderResult)
				return factory.findRelation(((FinderResult)parent).getType(), ((FinderResult)parent).getId(), 
                                                                    "CHILDREN", ConvertorContext.REMOTE_CONTEXT);
			else if(parent instanceof ModuleInfo)
				return factory.findRelation(((ModuleInfo)parent).getModuleName() + ":", null, "CHILDREN", 
                                                                    ConvertorContext.REMOTE_CONTEXT);
			else
				return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new ElementNotFoundException();
		}
		
	}
	
	
	private static ModuleInfo findModuleInfoByName(IVSOFactory factory, String moduleInfoName) {
		
		Collection<ModuleInfo> modules = getAllPluginsWithInventory(factory);
		for(ModuleInfo module: modules) {
			// Matches by suffix, so 'INV' matches a module named 'a.b.INV'; the first match in
			// getAllModuleInfo order wins.
			if(module.getModuleName().endsWith(moduleInfoName)) {
				return module;
			}
		}

		return null;		
	}
	
	/**
	 * Keeps only modules that have an inventory. A null array, or a failure from getAllModuleInfo,
	 * yields an empty collection after the stack trace is printed.
	 */
	private static Collection<ModuleInfo> getAllPluginsWithInventory(IVSOFactory factory) {
		Collection<ModuleInfo> v = new Vector<ModuleInfo>();
		try {
			ModuleInfo[] infos = factory.getAllModuleInfo();
			if(infos != null) {
				for(ModuleInfo info: infos) {
					if (info.hasInventory()) {
						v.add(info);
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (DunesServerException e) {
			e.printStackTrace();
		}
			
		return v;
	}
}
