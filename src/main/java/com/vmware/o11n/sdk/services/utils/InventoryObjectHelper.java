/*
 * Turns orchestrator model objects into InventoryObject trees for a REST service, and converts
 * parameter values both ways between live objects and SimpleValue/ArrayValue forms. The model
 * objects covered are plugin module info, workflows with their parameters and attributes, workflow
 * categories, packages, finder results and workflow tokens. Each inventory object gets a ref, and
 * its relations point to further REST resources under "/v1/plugins", "/v1/workflows",
 * "/v1/packages" or "/v1/workflowRuns". Every one of those refs is built by getURI from the
 * caller's base URI. Outgoing values go through getValueFromObject and getSimpleValueFromObject;
 * incoming ones go back through getObjectFromValue and getObjectFromSimpleValue. All methods are
 * static, and the only shared state is the logger.
 */
package com.vmware.o11n.sdk.services.utils;

import ch.dunes.model.Attribute;
import ch.dunes.model.IVSOFactory;
import ch.dunes.model.StringRepresentation;
import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.dunes.DunesObject;
import ch.dunes.model.dunes.ScriptModuleParameter;
import ch.dunes.model.presentation.PresentationParameter;
import ch.dunes.model.sdk.FinderResult;
import ch.dunes.model.sdk.ModuleInfo;
import ch.dunes.model.sdk.SDKFinderException;
import ch.dunes.model.sdk.SDKNoSuchTypeException;
import ch.dunes.model.sdk.SDKTypeDescription;
import ch.dunes.model.sdk.SDKTypeRelation;
import ch.dunes.model.type.ConvertorContext;
import ch.dunes.model.type.ConvertorException;
import ch.dunes.model.type.UnsupportedTypeException;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowCategory;
import ch.dunes.model.workflow.WorkflowToken;
import ch.dunes.query.DunesQueryResult;
import ch.dunes.util.DunesServerException;
import ch.dunes.util.MalformedURIException;
import ch.dunes.util.TimeHelper;

import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.data.InventoryProperty;
import com.vmware.o11n.sdk.services.data.InventoryRelation;
import com.vmware.o11n.sdk.services.data.collection.InventoryPropertyCollection;
import com.vmware.o11n.sdk.services.data.collection.InventoryRelationCollection;
import com.vmware.o11n.sdk.services.data.value.AbstractValue;
import com.vmware.o11n.sdk.services.data.value.ArrayValue;
import com.vmware.o11n.sdk.services.data.value.SimpleValue;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.ws.rs.core.Response;

import org.apache.cxf.jaxrs.impl.UriBuilderImpl;
import org.apache.log4j.Logger;

public class InventoryObjectHelper {

	/**
	 * Written to only when finder relations cannot be loaded; warnings carry the message and debug
	 * level carries the stack trace.
	 */
	private static final Logger log = Logger.getLogger(InventoryObjectHelper.class);
	
	
    /**
     * Builds the plugin resource <base>/v1/plugins/<module> with one "type" relation per declared
     * type, plus "inventory" and "documentation" relations. For example, module "VC" declaring
     * "VC:VirtualMachine" gives a relation of type "VC:VirtualMachine", display name
     * "VirtualMachine" and ref <base>/v1/plugins/VC/VirtualMachine.
     */
    public static InventoryObject toInventoryObject(ModuleInfo info, String baseUri, Locale localLang, ResultingLanguage resultLang) {
        if (info == null) return null;
        InventoryObject result = new InventoryObject();
        
        result.setRef(getURI(baseUri, "/v1/plugins", info.getModuleName()));
        result.setName(info.getModuleName());
        result.setType("Plugin");
        result.setDisplayName(info.getModuleDisplayName());
        result.setDescription(info.getModuleDescription());
        
        result.setRelations(new InventoryRelationCollection());
        for (String type: info.getDeclaredTypes()) {
        	// Declared types must have the form "plugin:Type"; an entry without a colon makes
        	// index 1 throw ArrayIndexOutOfBoundsException.
        	type = type.split(":")[1];
        	// one relation per declared type of the plugin
        	InventoryRelation rel = new InventoryRelation();
        	rel.setType(info.getModuleName() + ":" + type);
        	rel.setDisplayName(type);
        	rel.setRelationName("type");
        	rel.setRef(getURI(baseUri, "/v1/plugins", info.getModuleName() + "/" + type));
        	result.getRelations().add(rel);
        }
        // inventory root
        {
        	InventoryRelation relRoot = new InventoryRelation();
        	relRoot.setType("inventory");
        	relRoot.setDisplayName("root");
        	relRoot.setRelationName("inventory");
        	relRoot.setRef(getURI(baseUri, "/v1/plugins", info.getModuleName() + "/root/"));
        	result.getRelations().add(relRoot);
        }
        // plugin documentation
        {
        	InventoryRelation relDoc = new InventoryRelation();
        	relDoc.setType("documentation");
        	relDoc.setDisplayName("doc");
        	relDoc.setRelationName("documentation");
        	relDoc.setRef(getURI(baseUri, "/v1/plugins", info.getModuleName() + "/doc/"));
        	result.getRelations().add(relDoc);
        }
        
        return result;
    }
    
    /**
     * Builds the plugin list: one "plugins" relation per module, typed "<module>:" with an empty
     * type part. An empty collection still yields an empty relation collection rather than none.
     */
    public static InventoryObject toInventoryObject(Collection<ModuleInfo> modules, String baseUri, Locale localLang, ResultingLanguage resultLang) {
    	InventoryObject result = new InventoryObject();
    	
    	result.setName(baseUri);
    	// getURI strips the leading slash of "/", so the second path value handed to the builder
    	// is empty.
    	result.setRef(InventoryObjectHelper.getURI(baseUri, "/v1/plugins", "/"));
    	result.setDescription("vCO REST Service");
    	result.setRelations(new InventoryRelationCollection());

    	for (ModuleInfo moduleInfo : modules) {
    		InventoryRelation rel = new InventoryRelation();
    		rel.setDisplayName(moduleInfo.getModuleDisplayName());
    		rel.setType(moduleInfo.getModuleName() + ":");
    		rel.setRelationName("plugins");
    		rel.setRef(getURI(baseUri, "/v1/plugins", moduleInfo.getModuleName()));
    		result.getRelations().add(rel);
    	}
    	
    	return result;
    }
    
    
    /**
     * The ref is an empty URI, and no relations or properties are set; new URI declares the
     * checked URISyntaxException, hence the catch.
     */
    public static InventoryObject toInventoryObject(String name, String value, String description, String type, String displayName) {
        InventoryObject result = new InventoryObject();
        try {
			result.setRef(new URI(""));
			result.setName(name);
			result.setType(type);
			result.setDisplayName(displayName);
			result.setDescription(description);
		} catch (URISyntaxException e) {
			return null;
		}
        
        return result;
    }

    public static boolean isMatchingFilterCondition(InventoryObject obj, String filter) {
    	return true;
    }
    
    
    /**
     * loadContent is called before any getter reads the workflow's parameters, attributes or
     * presentation. Parameters and attributes are embedded inline as inventory objects without
     * refs, while the source relation points to <base>/v1/workflows/id/<id>/source.
     */
    public static InventoryObject toInventoryObject(Workflow wf, String baseUri, Locale localLang, ResultingLanguage resultLang) {
    	if (wf == null) return null;
	        wf.loadContent();
	        InventoryObject result = new InventoryObject();
	        
	        result.setRef(getURI(baseUri, "/v1/workflows", "id/"+ wf.getId() ));
	        result.setName(wf.getName());
	        result.setDisplayName(wf.getName());
	        result.setDescription(wf.getDescription());
	        result.setType("Workflow");
	        
	        result.setRelations(new InventoryRelationCollection());
	        for (ScriptModuleParameter param: wf.getParameters()) {
	        	InventoryRelation rel = new InventoryRelation();
	        	// The workflow is passed so that the input parameter can take its title from the
	        	// presentation.
	        	rel.setInventoryObject(toInventoryObject(param, wf, baseUri, localLang));
	        	rel.setRelationName("Parameters");
	        	rel.setType("Parameter");
				rel.setDisplayName(param.getName());
	        	
	        	result.getRelations().add(rel);
	        }

	        for (ScriptModuleParameter param: wf.getOutParameters()) {
	        	InventoryRelation rel = new InventoryRelation();
	        	// Passing null skips the presentation lookup, so output parameters always show
	        	// their own name.
	        	rel.setInventoryObject(toInventoryObject(param, null, baseUri, localLang));
	        	rel.setRelationName("OutParameters");
	        	rel.setType("Parameter");
				rel.setDisplayName(param.getName());
	        	
	        	result.getRelations().add(rel);
	        }
	        
	        for (Attribute att: wf.getAttributes()) {
	        	InventoryRelation rel = new InventoryRelation();
	        	rel.setInventoryObject(toInventoryObject(att, baseUri, localLang));
	        	rel.setRelationName("Attributes");
	        	rel.setType("Attribute");
				rel.setDisplayName(att.getName());
	        	
	        	result.getRelations().add(rel);
	        }
	        
	        InventoryRelation rel = new InventoryRelation();
	        rel.setDisplayName("Workflow Source");
    		rel.setRelationName("Source");
    		rel.setType("WorkflowSource");
    		rel.setRef(getURI(baseUri, "/v1/workflows", "id/"+ wf.getId() + "/source"));
        	result.getRelations().add(rel);

        return result;
    }
    
    /**
     * The display name is the presentation title of the parameter with the same name, when the
     * workflow and its presentation exist and that parameter is found; otherwise it falls back to
     * the parameter name. The type is exposed as a single "type" property.
     */
    public static InventoryObject toInventoryObject(ScriptModuleParameter param, Workflow wf, String baseUri, Locale localLang) {
    	if (param == null) return null;
    	InventoryObject result = new InventoryObject();
		try {
			result.setRef(new URI(""));
			result.setName(param.getName());
			
			String title = param.getName();
			if (wf != null) {
				if (wf.getPresentation() != null) {
					PresentationParameter pp = wf.getPresentation().getPresentationParameterNamed(param.getName());
					if (pp != null) {
						title = pp.getTitle();
					}
				}
			}
			result.setDisplayName(title);
			result.setDescription(param.getDescription());
			
			result.setProperties(new InventoryPropertyCollection());
			result.getProperties().add(new InventoryProperty("type", "type", param.getType()));
		} catch (URISyntaxException e) {
			return null;
		}
		
		return result;
    }

    /**
     * Same shape as the parameter object, with the type taken from getTypeAsString; attributes
     * never look at a presentation.
     */
    public static InventoryObject toInventoryObject(Attribute att, String baseUri, Locale localLang) {
    	if (att == null) return null;
    	InventoryObject result = new InventoryObject();
		try {
			result.setRef(new URI(""));
			result.setName(att.getName());
			
			result.setDisplayName(att.getName());
			result.setDescription(att.getDescription());
			
			result.setProperties(new InventoryPropertyCollection());
			result.getProperties().add(new InventoryProperty("type", "type", att.getTypeAsString()));
		} catch (URISyntaxException e) {
			return null;
		}
		
		return result;
    }
		
    /**
     * Builds <base>/v1/workflows/path/<path> with a "Workflows" relation per workflow, referenced
     * by id, and a "Categories" relation per subcategory, referenced by path. Remote and server
     * failures are rethrown as HTTP 500 WebApplicationException.
     */
    public static InventoryObject toInventoryObject(WorkflowCategory category, String baseUri, Locale localLang, ResultingLanguage resultLang) {
    	if (category == null) return null;
    	InventoryObject result = new InventoryObject();
		InventoryRelationCollection relations = new InventoryRelationCollection();
		try {
			result.setRef(getURI(baseUri, "/v1/workflows", "/path/" + category.getPath()));
			result.setName(category.getName());
			result.setDisplayName(category.getName());
			result.setDescription(category.getDescription());
			result.setType("WorkflowCategory");

			// The category's factory must implement IVSOFactory, otherwise the cast throws
			// ClassCastException.
			Collection<Workflow> wfs = ((IVSOFactory)category.getFactory()).getWorkflows(category);

			if (wfs != null) {
				for (Workflow wf: wfs) {
					InventoryRelation rel = new InventoryRelation();
					rel.setRelationName("Workflows");
					rel.setType("Workflow");
					rel.setDisplayName(wf.getName());
					rel.setRef(getURI(baseUri, "/v1/workflows", "id/"+ wf.getId()));
					relations.add(rel);
				}
			}
			Collection<WorkflowCategory> subCats = ((IVSOFactory)category.getFactory()).getWorkflowCategorys(category);
			if (subCats != null) {
				for (WorkflowCategory subCat: subCats) {
					InventoryRelation rel = new InventoryRelation();
					rel.setRelationName("Categories");
					rel.setType("WorkflowCategory");
					rel.setDisplayName(subCat.getName());
					// The child path is the parent path plus the child name: path "Library" with
					// subcategory "Tools" gives <base>/v1/workflows/path/Library/Tools.
					rel.setRef(getURI(baseUri, "/v1/workflows", "/path/" + category.getPath() + "/" + subCat.getName()));
					relations.add(rel);
				}
			}
        } catch (RemoteException e) {
                throw new javax.ws.rs.WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
        } catch (DunesServerException e) {
                throw new javax.ws.rs.WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
        // A category with neither workflows nor subcategories keeps its relations unset instead of
        // receiving an empty collection.
        if (relations.size() > 0) result.setRelations(relations);

		return result;
    }


    /**
     * Packages are addressed by name under "/v1/packages" and carry no relations or properties.
     */
    public static InventoryObject toInventoryObject(ch.dunes.model.pkg.Package pkg, String baseUri, Locale localLang, ResultingLanguage resultLang) {
    	if (pkg == null) return null;
    	InventoryObject result = new InventoryObject();
        
		result.setRef(getURI(baseUri, "/v1/packages", pkg.getName()));
		result.setName(pkg.getName());
		result.setDisplayName(pkg.getName());
		result.setDescription(pkg.getDescription());
		result.setType("Package");

		return result;
    }

    /**
     * Builds the synthetic "root" category at <base>/v1/workflows/path, with one "Categories"
     * relation per top-level category at /path/<name>. A null collection returns null.
     */
    public static InventoryObject getRootWorkflowCategory(Collection<WorkflowCategory> categories, String baseUri, Locale localLang, ResultingLanguage resultLang) {
    	if (categories == null) return null;
    	InventoryObject result = new InventoryObject();
		InventoryRelationCollection relations = new InventoryRelationCollection();

		result.setRef(getURI(baseUri, "/v1/workflows", "/path"));
		result.setName("root");
		result.setDisplayName("root");
		result.setDescription("root workflow category");
		if (categories != null) {
			for (WorkflowCategory subCat: categories) {
				InventoryRelation rel = new InventoryRelation();
				rel.setRelationName("Categories");
				rel.setDisplayName(subCat.getName());
				rel.setType("WorkflowCategory");
				rel.setRef(getURI(baseUri, "/v1/workflows", "/path/" + subCat.getName()));
				relations.add(rel);
			}
		}
		if (relations.size() > 0) result.setRelations(relations);
		return result;
    }

    
    /**
     * Joins baseUri, servicePath and path. The two parts are passed to the builder as template
     * values rather than concatenated, so the builder encodes what is not yet encoded and keeps the
     * escapes of the ids that the callers URL-encoded. servicePath and path must be non-empty,
     * because charAt(0) throws on an empty string.
     */
    private static URI getURI(String baseUri, String servicePath, String path) {
    	
    	// Every caller passes a service path such as "/v1/plugins", so the leading slash is
    	// removed before it becomes a template value.
    	if (servicePath.charAt(0) == '/') servicePath = servicePath.substring(1);
    	if (servicePath.charAt(servicePath.length()-1) == '/') servicePath = servicePath.substring(0, servicePath.length()-2);
    	// For example, "/path/Library" becomes "path/Library".
    	if (path.charAt(0) == '/') path = path.substring(1);
    	

    	// URI.create throws IllegalArgumentException if baseUri is not a valid URI.
    	UriBuilderImpl uriBuilderImpl = new UriBuilderImpl(URI.create(baseUri));
    	// For example, base <base>, "v1/plugins" and "VC/VirtualMachine" give
    	// <base>/v1/plugins/VC/VirtualMachine. buildFromEncoded leaves the slashes inside the
    	// values as path separators.
    	return uriBuilderImpl.path("{a}").path("{b}").buildFromEncoded(new Object[]{servicePath, path});
    }

    /**
     * Formats a value as a property string and records its type. Date or Calendar values use
     * TimeHelper with type "Date", strings use type "String", and DunesObject values use their id
     * and object name. Any other value uses toString and its class name, and a null value leaves
     * both value and type unset.
     */
    private static InventoryProperty createInventoryProperty(String name, String displayName, Object value) {
    	InventoryProperty property = new InventoryProperty();
    	property.setName(name);
    	property.setDisplayName(displayName);
    	if (value != null) {
			if ((value instanceof Date) || (value instanceof Calendar)) {
				property.setValue(TimeHelper.stringFromDate(value));
				property.setValueType("Date");
			} else if (value instanceof String) {
				property.setValue(value.toString());
				property.setValueType("String");
			} else if (value instanceof DunesObject) {
				property.setValue(((DunesObject) value).getId());
				property.setValueType(((DunesObject) value).getDunesObjectName());
			} else {
				property.setValue(value.toString());
				property.setValueType(value.getClass().getName());
			}
    	}
		return property;
    }

    
    /**
     * Lists the objects a finder query returned for one plugin type. The result carries a
     * "TotalCount" property, taken from the query rather than the page size, and one "getById"
     * relation per element. For example, module "VC", type "VirtualMachine" and id "vm 1/a" give
     * <base>/v1/plugins/VC/VirtualMachine/vm+1%2Fa.
     */
    public static InventoryObject toInventoryObject(ModuleInfo info, String type, DunesQueryResult find, String baseUri, Locale localLang, ResultingLanguage resultLang) {
    	if (info == null) return null;
    	InventoryObject result = new InventoryObject();
		result.setRef(getURI(baseUri, "/v1/plugins", info.getModuleName() + "/" + type));
		result.setName(info.getModuleName()+":" + type);
		result.setType("Type");
		result.setDisplayName(type);
		result.setProperties(new InventoryPropertyCollection());
		result.getProperties().add(new InventoryProperty("TotalCount", "Total Count", Long.toString(find.getTotalCount())));
		result.setRelations(new InventoryRelationCollection());
		
		for (Object obj : find.getElements()) {
			// Every element must be a FinderResult, or the cast throws ClassCastException.
			FinderResult finder = (FinderResult)obj;

			InventoryRelation rel = new InventoryRelation();
			rel.setType(info.getModuleName()+":" + type);
			rel.setDisplayName(finder.getDisplayName());
			rel.setRelationName("getById");
			try {
				// URLEncoder turns "/" in ids into %2F, so an id never adds extra path segments.
				rel.setRef(getURI(baseUri, "/v1/plugins", info.getModuleName() + "/" + type + "/" + URLEncoder.encode(finder.getId(),"UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result.getRelations().add(rel);
		}
		return result;
    }
    

    /**
     * Converts one finder result into an object resource, copying its properties as strings. When
     * a factory is given, the method also loads related objects through the factory.
     */
    public static InventoryObject toInventoryObject(FinderResult finder, IVSOFactoryClient factory, String baseUri, Locale localLang, ResultingLanguage resultLang) {
    	InventoryObject result = new InventoryObject();
		String[] type = finder.getType().split(":");
		// split drops trailing empty strings, so both "VC" and the root type "VC:" give one
		// element and map to <base>/v1/plugins/VC/root. "VC:VirtualMachine" maps to
		// VC/VirtualMachine/<encoded id>.
		if (type.length == 1) result.setRef(getURI(baseUri, "/v1/plugins", type[0] +"/root"));
		else {
			try {
				result.setRef(getURI(baseUri, "/v1/plugins", type[0] + "/" + type[1]+ "/" + URLEncoder.encode(finder.getId(),"UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		result.setName(finder.getDisplayName());
		result.setDisplayName(finder.getDisplayName());
		result.setDescription("");
		result.setType(finder.getType());
		
		result.setProperties(new InventoryPropertyCollection());
		if (finder.getProperties() != null) {
			Enumeration<Object> enumeration = finder.getProperties().keys();
			while(enumeration.hasMoreElements()) {
				Object key = enumeration.nextElement();
				// Each property value is stored via toString, so a property whose value is null
				// throws NullPointerException here.
				result.getProperties().add(new InventoryProperty(key.toString(), key.toString(), finder.getProperties().get(key).toString()));
			}
		}

		if (factory != null) {
			try {
				InventoryRelationCollection relations = new InventoryRelationCollection();
				
				// The module is looked up by the plugin prefix of the finder type.
				ModuleInfo moduleInfo = factory.getModuleInfoForName(finder.getType().split(":")[0]);
				for (SDKTypeDescription typeDesc: moduleInfo.getDeclaredSDKTypes()) {
					// A type ending in ":" is the plugin root, so the relations of every declared
					// type are queried; otherwise only the type whose name matches, ignoring case,
					// is queried.
					if (finder.getType().endsWith(":") || finder.getType().equalsIgnoreCase(typeDesc.getType())) {
						// find relation
						if (typeDesc.getTypeRelation() != null) {
							for (SDKTypeRelation typeRelation: typeDesc.getTypeRelation()) {
								try {
									// Asks the factory for the objects linked by this relation
									// name, and turns each one into a relation that carries the
									// relation name and a ref built from the child's type and
									// URL-encoded id.
									List finders = factory.findRelation(finder.getType(), finder.getId(), typeRelation.getRelationName(), ConvertorContext.REMOTE_CONTEXT);
									Iterator iter = finders.iterator();
									while (iter.hasNext()) {
										FinderResult child = (FinderResult)iter.next();
										InventoryRelation rel = new InventoryRelation();
										rel.setDisplayName(child.getDisplayName());
										rel.setType(child.getType());
										// The child type must be "plugin:Type"; if it is not, the
										// exception ends this relation's loop and the catch below
										// drops its remaining children.
										rel.setRef(getURI(baseUri, "/v1/plugins", child.getType().split(":")[0] + "/" +  child.getType().split(":")[1] + "/" + URLEncoder.encode(child.getId(),"UTF-8")));
										rel.setRelationName(typeRelation.getRelationName());
										relations.add(rel);
									}
								} catch (Exception e) {
									// relations that cannot be resolved are skipped
								}
							}
						}
					}
				}
				// Relations are set only when the module lookup succeeds; remote or server
				// failures leave them unset and are logged.
				result.setRelations(relations);
			} catch (RemoteException e) {
				log.warn("Unable to get children ref for '" + finder.getType() + "/" + finder.getId() + "': " + e.getMessage());
				log.debug(e.getMessage(), e);								
			} catch (DunesServerException e) {
				log.warn("Unable to get children ref for '" + finder.getType() + "/" + finder.getId() + "': " + e.getMessage());
				log.debug(e.getMessage(), e);								
			}
		}
		return result;
    }

    
    /**
     * Builds <base>/v1/workflowRuns/<id> for a workflow run. The global state serves as both the
     * description and the "State" property. Start and end dates are added only when present, and
     * exception and business state only when non-empty.
     */
    public static InventoryObject toInventoryObject(WorkflowToken token, IVSOFactoryClient factory, String baseUri, Locale localLang, ResultingLanguage resultLang) {
    	InventoryObject result = new InventoryObject();
        
		result.setName(token.getName());
		result.setRef(getURI(baseUri, "/v1/workflowRuns", token.getId()));
		result.setDisplayName(token.getDisplayTitle());
		result.setDescription(token.getGlobalState());
		
		result.setProperties(new InventoryPropertyCollection());
		result.getProperties().add(new InventoryProperty("State", "State", token.getGlobalState()));
		if (token.getStartDate() != null) result.getProperties().add(new InventoryProperty("StartDate", "Start Date", TimeHelper.stringFromDate(token.getStartDate())));
		if (token.getEndDate() != null) result.getProperties().add(new InventoryProperty("EndDate", "End Date", TimeHelper.stringFromDate(token.getEndDate())));
		if (token.getException() != null && !token.getException().isEmpty()) result.getProperties().add(new InventoryProperty("Exception", "Exception", token.getException()));
		if (token.getBusinessState() != null && !token.getBusinessState().isEmpty()) result.getProperties().add(new InventoryProperty("Business State", "Business State", token.getBusinessState()));
		return result;
    }
    
    /**
     * Plugin-typed values become a REST ref; other values keep their string form. For example,
     * type "VC:VirtualMachine" with id "vm-12" gives base/v1/plugins/VC/VirtualMachine/vm-12. Type
     * "VC:" gives VC/vm-12. The id is URL-encoded, as in the other refs.
     */
    public static SimpleValue getSimpleValueFromObject(IVSOFactoryClient vsoFactoryClient, String baseUri, Object obj) throws UnsupportedTypeException, ConvertorException, MalformedURIException, UnsupportedEncodingException  {
		// StringRepresentation supplies both the orchestrator type name and the string form that
		// are used below.
		StringRepresentation stringRep = new StringRepresentation(obj);
		
		SimpleValue value = new SimpleValue();
		value.setType(stringRep.getType());
		if (value.getType() != null && value.getType().contains(":")) {
			String[] type = value.getType().split(":");
			// The string value is parsed as an orchestrator URI only to extract the object id,
			// which then becomes the last path segment.
			String path = type[0] + "/" + (type.length > 1 ? type[1] + "/" : "") + URLEncoder.encode(new ch.dunes.util.URI(stringRep.getStringValue()).getId(), "UTF-8");
			value.setValue(getURI(baseUri, "/v1/plugins", path).toString());
		} else {
			value.setValue(stringRep.getStringValue());
	    }
		
		return value;
    }


	/**
	 * Object arrays become an ArrayValue whose elements are converted recursively with a null
	 * type, so each element takes its type from StringRepresentation. The type argument only
	 * labels the outer array. Anything else, including primitive arrays, goes through
	 * getSimpleValueFromObject.
	 */
	public static AbstractValue getValueFromObject(IVSOFactoryClient factory, String baseUri, String type, Object obj) throws UnsupportedTypeException, ConvertorException, MalformedURIException, UnsupportedEncodingException {

		AbstractValue value = null;
		if (obj instanceof Object[]) {
			value = new ArrayValue();
			if (type == null) value.setType(new StringRepresentation(obj).getType());
			else value.setType(type);
			for (int i =0 ; i <Array.getLength(obj); i++) {
				((ArrayValue) value).getValue().add(getValueFromObject(factory, baseUri, null, Array.get(obj, i)));
			}
		} else {
			value = getSimpleValueFromObject(factory, baseUri, obj);
		}
		return value;
	}

	/**
	 * Reverses getSimpleValueFromObject for plugin types. For example,
	 * ".../v1/plugins/VC/VirtualMachine/vm-12" yields plugin "VC", type "VirtualMachine" and id
	 * "vm-12". The id is URL-decoded.
	 */
	public static Object getObjectFromSimpleValue(IVSOFactoryClient vsoFactoryClient, String type, SimpleValue value) throws RemoteException, SDKNoSuchTypeException, SDKFinderException, DunesServerException, UnsupportedTypeException, ConvertorException, UnsupportedEncodingException {

		String ref = value.getValue();
		if (type.contains(":")) {
			// For "<base>/v1/plugins/VC/VirtualMachine/vm-12", startIndex lands just after
			// "/v1/plugins/" and the next slash ends "VC"; the following segment is
			// "VirtualMachine".
			int startIndex = ref.indexOf("/v1/plugins") + "/v1/plugins".length() + 1;
			int endIndex = ref.indexOf('/',startIndex + 1);
			if (endIndex < 0) throw new RuntimeException("No plugin defined");
			String refPlugin = ref.substring(startIndex, endIndex);
			
			startIndex = endIndex +1;
			endIndex = ref.indexOf('/',startIndex + 1);
			if (endIndex < 0) throw new RuntimeException("No id defined");
			String refType = ref.substring(startIndex, endIndex);
			
			// Everything after the type segment is the id, and it is decoded, so "vm+1%2Fa"
			// becomes "vm 1/a".
			String refId = URLDecoder.decode(ref.substring(endIndex +1), "UTF-8");
			
			// The plugin and type in the ref must match the declared parameter type, ignoring
			// case; a mismatch throws RuntimeException before any lookup happens.
			if (!type.split(":")[0].equalsIgnoreCase(refPlugin) ||
				!type.split(":")[1].equalsIgnoreCase(refType)) {
				throw new RuntimeException("Bad ref type for parameter");
			}
			// The object is resolved in the server context by its full type and decoded id.
			return vsoFactoryClient.findForId(type, refId, ConvertorContext.SERVER_CONTEXT);
		} else {
			// Types without a colon are read from their URL-parameter or plain string form, then
			// resolved into an object.
			StringRepresentation stringRep = StringRepresentation.getFromUrlParameterOrStringValue(type, ref, vsoFactoryClient);
			return stringRep.getObjectValue(vsoFactoryClient);
		}
	}

	/**
	 * Handles SimpleValue and ArrayValue only. Any other value, including null, returns null.
	 * Array elements are decoded with the element type (what follows "Array/"), and the result is
	 * always an Object[].
	 */
	public static Object getObjectFromValue(IVSOFactoryClient vsoFactoryClient, String type, AbstractValue value) throws RemoteException, SDKNoSuchTypeException, SDKFinderException, DunesServerException, UnsupportedTypeException, ConvertorException, UnsupportedEncodingException {

		Object obj = null;
		if (value instanceof SimpleValue) {
			obj = getObjectFromSimpleValue(vsoFactoryClient, type, (SimpleValue)value);
		}
		if (value instanceof ArrayValue) {
			Object[] arr = new Object[((ArrayValue)value).getValue().size()];
			int i = 0;
			for (AbstractValue v : ((ArrayValue)value).getValue()) {
				// Only a leading "Array/" is removed, so "Array/VC:VirtualMachine" decodes its
				// elements as "VC:VirtualMachine".
				arr[i] = getObjectFromValue(vsoFactoryClient, type.replaceFirst("^Array/", ""), v);
				i++;
			}
			obj = arr;
		} 
		return obj;
	}

	/**
	 * Resolves the REST value to live objects first, then returns the orchestrator's own string
	 * form of the result, so a plugin ref comes back in the orchestrator's URI form.
	 */
	public static String getDunesURIFromRef(IVSOFactoryClient vsoFactoryClient, String type, AbstractValue value) throws RemoteException, SDKNoSuchTypeException, SDKFinderException, DunesServerException, UnsupportedTypeException, ConvertorException, UnsupportedEncodingException {
		Object obj = InventoryObjectHelper.getObjectFromValue(vsoFactoryClient, type, value);
		return new StringRepresentation(obj).getStringValue();
	}
}
