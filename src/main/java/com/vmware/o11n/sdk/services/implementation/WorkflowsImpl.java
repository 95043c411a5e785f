/*
 * Serves the /v1/workflows REST resource. It lists, reads, deletes and uploads workflows and
 * workflow categories for the caller's server session. Each public method first calls getFactory,
 * which turns the "vco-session-token" cookie into that session's factory client. It then turns the
 * factory's workflows, categories or runs into InventoryObject results whose links start from the
 * request's base URI. Remote and server errors are logged and rethrown as
 * ElementNotFoundException. An upload is copied to a temporary file, read and imported by
 * importWorkflow into a category found or created for the path, and the temporary file is deleted
 * afterwards.
 */
package com.vmware.o11n.sdk.services.implementation;

import ch.dunes.io.ObfuscatedFileManager;
import ch.dunes.model.URIGenerator;
import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.dunes.VersionHistory;
import ch.dunes.model.dunes.xml.XmlVersionHistoryWriter;
import ch.dunes.model.type.ConvertorContext;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowCategory;
import ch.dunes.model.workflow.WorkflowCategoryHelper;
import ch.dunes.model.workflow.WorkflowHelper;
import ch.dunes.model.workflow.WorkflowToken;
import ch.dunes.model.workflow.XmlWorkflowContentReader;
import ch.dunes.model.workflow.XmlWorkflowContentWriter;
import ch.dunes.util.DunesServerException;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.data.InventoryProperty;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.data.collection.InventoryPropertyCollection;
import com.vmware.o11n.sdk.services.exception.ElementBadFormatException;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;
import com.vmware.o11n.sdk.services.implementation.workflows.WorkflowFileManager;
import com.vmware.o11n.sdk.services.interfaces.v1.Workflows;
import com.vmware.o11n.sdk.services.utils.InventoryObjectHelper;
import com.vmware.o11n.sdk.services.utils.ResultingLanguage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

/**
 * Implementation of the '/workflows' resource
 *
 */
@Path("/v1/workflows")
public class WorkflowsImpl implements Workflows {

    /**
     * Injected per request by JAX-RS; getFactory reads the session cookie from these headers, so
     * every factory call depends on it.
     */
    @Context
    private HttpHeaders headers;

    /**
     * Injected per request; its base URI is the prefix passed to InventoryObjectHelper for every
     * link in a result.
     */
    @Context
    private UriInfo uriInfo;

    private final Logger log = Logger.getLogger(WorkflowsImpl.class);

    /**
     * An id that the factory resolves to null deletes nothing and returns normally, so deleting
     * the same id twice does not fail.
     */
    @Override
    public void deleteWorkflowById(String workflowId) throws SessionExpiredException, ElementNotFoundException {
        try {
            Workflow wf = getFactory().getWorkflowForId(workflowId);
            if (wf != null) {
                getFactory().deleteWorkflow(wf);
            }
        } catch (RemoteException e) {
            // The warn line keeps only the message, and the debug line adds the stack trace; the
            // same pattern repeats in the other catch blocks.
            log.warn("DeleteWorkflowById => " + e.getMessage());
            log.debug("DeleteWorkflowById => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } catch (DunesServerException e) {
            log.warn("DeleteWorkflowById => " + e.getMessage());
            log.debug("DeleteWorkflowById => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }

    /**
     * The path may name either a workflow or a category, and each kind goes to its own factory
     * delete call; a path that resolves to null deletes nothing.
     */
    @Override
    public void deleteWorkflowByPath(String path) throws SessionExpiredException, ElementNotFoundException {
        try {
            Object obj = WorkflowHelper.getWorkflowOrCategoryForPath(path, getFactory());
            if (obj != null) {
                if (obj instanceof Workflow) {
                    getFactory().deleteWorkflow((Workflow) obj);
                }
                if (obj instanceof WorkflowCategory) {
                    getFactory().deleteWorkflowCategory((WorkflowCategory) obj);
                }
            }
        } catch (RemoteException e) {
            log.warn("DeleteWorkflowByPath => " + e.getMessage());
            log.debug("DeleteWorkflowByPath => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } catch (DunesServerException e) {
            log.warn("DeleteWorkflowByPath => " + e.getMessage());
            log.debug("DeleteWorkflowByPath => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }

    /**
     * Each workflow the factory returns for findAll("Workflow") is converted with one shared
     * ResultingLanguage and the same base URI, keeping the factory's order.
     */
    @Override
    public InventoryObjectCollection getAllWorkflows(Filter filter) throws SessionExpiredException, ElementNotFoundException {
        try {
            Collection<Workflow> wfs = getFactory().findAll("Workflow");
            InventoryObjectCollection result = new InventoryObjectCollection();
            ResultingLanguage resultLang = new ResultingLanguage();
            for (Workflow wf : wfs) {
                result.add(InventoryObjectHelper.toInventoryObject(wf, uriInfo.getBaseUri().toString(), null, resultLang));
            }
            return result;
        } catch (RemoteException e) {
            log.warn("GetAllWorkflows => " + e.getMessage());
            log.debug("GetAllWorkflows => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } catch (DunesServerException e) {
            log.warn("GetAllWorkflows => " + e.getMessage());
            log.debug("GetAllWorkflows => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }

    /**
     * The factory's result is handed to the converter without a null check, unlike
     * getWorkflowContentById.
     */
    @Override
    public InventoryObject getWorkflowById(String workflowID) throws SessionExpiredException, ElementNotFoundException {
        try {
            Workflow wf = getFactory().getWorkflowForId(workflowID);
            ResultingLanguage resultLang = new ResultingLanguage();
            return InventoryObjectHelper.toInventoryObject(wf, uriInfo.getBaseUri().toString(), null, resultLang);
        } catch (RemoteException e) {
            log.warn("GetWorkflowById => " + e.getMessage());
            log.debug("GetWorkflowById => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } catch (DunesServerException e) {
            log.warn("GetWorkflowById => " + e.getMessage());
            log.debug("GetWorkflowById => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }

    /**
     * A null or empty path returns one object built from all root categories. Any other path that
     * resolves to neither a workflow nor a category leaves the result null.
     */
    @Override
    public InventoryObject getWorkflowByPath(String path) throws SessionExpiredException, ElementNotFoundException {
        try {
            InventoryObject result = null;
            ResultingLanguage resultLang = new ResultingLanguage();
            if (path == null || path.length() == 0) {
                Collection<WorkflowCategory> cats = getFactory().getRootWorkflowCategorys();
                result = InventoryObjectHelper.getRootWorkflowCategory(cats, uriInfo.getBaseUri().toString(), null, resultLang);
            } else {
                Object obj = WorkflowHelper.getWorkflowOrCategoryForPath(path, getFactory());
                if (obj instanceof Workflow) {
                	result = InventoryObjectHelper.toInventoryObject((Workflow) obj, uriInfo.getBaseUri().toString(), null, resultLang);
            	} else if (obj instanceof WorkflowCategory){
                	result = InventoryObjectHelper.toInventoryObject((WorkflowCategory) obj, uriInfo.getBaseUri().toString(), null, resultLang);
            	}
            }
            return result;
        } catch (RemoteException e) {
            log.warn("GetWorkflowByPath => " + e.getMessage());
            log.debug("GetWorkflowByPath => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } catch (DunesServerException e) {
            log.warn("GetWorkflowByPath => " + e.getMessage());
            log.debug("GetWorkflowByPath => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }

    /**
     * The workflows found for the given object type are converted one by one. Failures are logged
     * with the type name so the failing lookup can be identified.
     */
    @Override
    public InventoryObjectCollection getAllWorkflowsForType(String type) throws SessionExpiredException, ElementNotFoundException {
        try {
            List<Workflow> workflows = WorkflowHelper.getWorkflowForObjectType(getFactory(), type);
            InventoryObjectCollection result = new InventoryObjectCollection();
            ResultingLanguage resultLang = new ResultingLanguage();
            for (Workflow wf : workflows) {
                result.add(InventoryObjectHelper.toInventoryObject(wf, uriInfo.getBaseUri().toString(), null, resultLang));
            }
            return result;
        } catch (RemoteException e) {
            log.warn("Unable to get workflow for type '" + type + "': " + e.getMessage());
            log.debug(e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } catch (DunesServerException e) {
            log.warn("Unable to get workflow for type '" + type + "': " + e.getMessage());
            log.debug(e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }

    /**
     * Returns the workflow's XML source as a single property named "source" with value type "xml",
     * not its usual inventory view.
     */
    @Override
    public InventoryObject getWorkflowContentById(String workflowID) throws SessionExpiredException, ElementNotFoundException {
        try {
            Workflow workflow = getFactory().getWorkflowForId(workflowID);
            // Checked before loadContent so an unknown id gives a "<id> not found" message instead
            // of a failure inside the load.
            if (workflow == null) {
                throw new ElementNotFoundException(workflowID + " not found");
            }
            // Content is loaded on demand; without this call getWorkflowContent may not hold the
            // XML that is read below.
            workflow.loadContent();
            InventoryObject result = new InventoryObject();
            result.setProperties(new InventoryPropertyCollection());
            InventoryProperty prop = new InventoryProperty();
            prop.setName("source");
            prop.setValueType("xml");
            prop.setValue(workflow.getWorkflowContent().getXmlContent());
            result.getProperties().add(prop);
            return result;
        } catch (IOException e) {
            log.warn("GetWorkflowContentById => " + e.getMessage());
            log.debug("GetWorkflowContentById => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } catch (DunesServerException e) {
            log.warn("GetWorkflowContentById => " + e.getMessage());
            log.debug("GetWorkflowContentById => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }

    /**
     * Runs are the tokens whose root workflow has this id. A null or empty token collection gives
     * an empty result, not an error.
     */
    @Override
    public InventoryObjectCollection getWorkflowRunsById(String workflowID, String relationName, Filter filter) throws SessionExpiredException, ElementNotFoundException {
        try {
            Collection<WorkflowToken> tokens = getFactory().getWorkflowTokensForRootWorkflowId(workflowID);
            InventoryObjectCollection result = new InventoryObjectCollection();
            if (tokens != null && tokens.size() > 0) {
                ResultingLanguage resultLang = new ResultingLanguage();
                for (WorkflowToken token : tokens) {
                    // Unlike the workflow conversions, token conversion also receives the factory.
                    result.add(InventoryObjectHelper.toInventoryObject(token, getFactory(), uriInfo.getBaseUri().toString(), null, resultLang));
                }
            }
            return result;
        } catch (RemoteException e) {
            log.warn("GetWorkflowRunsById => " + e.getMessage());
            log.debug("GetWorkflowRunsById => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } catch (DunesServerException e) {
            log.warn("GetWorkflowRunsById => " + e.getMessage());
            log.debug("GetWorkflowRunsById => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }

    @Override
    public InventoryObject postWorkflowContentByPath(String path, InputStream content) throws SessionExpiredException, ElementNotFoundException, ElementBadFormatException {
        File file = null;
        FileOutputStream fos = null;
        try {
            // The temporary file's suffix is the last path segment. For "lib/demo/My.workflow",
            // lastIndexOf gives 8 and the suffix is "My.workflow". For a path without "/", the
            // index is -1, the start becomes 0 and the whole path is used.
            file = File.createTempFile("REST-API", path.substring(path.lastIndexOf("/") + 1));
            fos = new FileOutputStream(file);
            int c;
            while ((c = content.read()) > -1) fos.write(c);
            // Closed before the import so that all written bytes are on disk when importWorkflow
            // reads the file.
            fos.close();
            // The category is looked up for the full path and created if it does not exist.
            WorkflowCategory category = WorkflowCategoryHelper.getOrCreateWorkflowCategoryForPath(path, getFactory());
            Workflow workflow = importWorkflow(category, file);
            // A null ResultingLanguage is passed here, while the read methods pass a new instance.
            return InventoryObjectHelper.toInventoryObject(workflow, uriInfo.getBaseUri().toString(), null, null);
        } catch (IOException e) {
            log.warn("postWorkflowContentByPath => " + e.getMessage());
            log.debug("postWorkflowContentByPath => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } catch (DunesServerException e) {
            log.warn("postWorkflowContentByPath => " + e.getMessage());
            log.debug("postWorkflowContentByPath => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {}
            }
            if (file != null) {
                file.delete();
            }
        }
    }

    @Override
    public InventoryObject putWorkflowContentById(String workflowId, InputStream content) throws SessionExpiredException, ElementNotFoundException {
        return null;
    }

    @Override
    public InventoryObject putWorkflowContentByPath(String path, InputStream content) throws SessionExpiredException, ElementNotFoundException {
        return null;
    }

    /**
     * Each call reads the cookie again and looks the session ticket up in SessionsImpl, so there
     * is no per-instance cache. The returned factory is the one held by that ticket.
     */
    private IVSOFactoryClient getFactory() throws SessionExpiredException {
        try {
            // A missing cookie map, a missing "vco-session-token" cookie, an empty token and a
            // token with no ticket or an expired one all end as SessionExpiredException.
            if ((headers.getCookies() == null) || (headers.getCookies().get("vco-session-token") == null)) {
                throw new SessionExpiredException();
            } else {
                // The cookie value is the key that SessionsImpl.getTicket uses to find the session
                // ticket.
                String sessionID = headers.getCookies().get("vco-session-token").getValue();
                if (sessionID == null || sessionID.length() == 0) {
                    throw new SessionExpiredException();
                } else if (SessionsImpl.getTicket(sessionID) == null || SessionsImpl.getTicket(sessionID).isExpired()) {
                    throw new SessionExpiredException();
                } else {
                	return SessionsImpl.getTicket(sessionID).getFactory();
                }
            }
        } catch (DunesServerException e) {
            // A server error during the ticket lookup is also reported to the client as an expired
            // session.
            log.warn("getFactory => " + e.getMessage());
            log.debug("getFactory => " + e.getMessage(), e);
            throw new SessionExpiredException(e.getMessage());
        }
    }

    private File getWorkflowContentFile(Workflow workflow) throws IOException {
        XmlWorkflowContentWriter writer = new XmlWorkflowContentWriter();
        String xml = writer.getXmlContentFromWorkflow(workflow);
        XmlVersionHistoryWriter vhWriter = new XmlVersionHistoryWriter();
        String vhXml = vhWriter.writeAsXml(workflow.getVersionHistory());
        File file = new File("c:/dev/source.workflow");
        ObfuscatedFileManager wfm = new ObfuscatedFileManager(file);
        wfm.writeContent(xml, null, vhXml);
        workflow.setTouched(false);
        return file;
    }

    /**
     * Loads the content before serialising it. If the path lacks the extension it is added, so
     * "lib/a" becomes "lib/a.workflow". Any failure, including I/O, becomes
     * ElementNotFoundException.
     */
    private void saveWorkflow(String path, Workflow workflow) throws ElementNotFoundException {
        try {
            XmlWorkflowContentWriter writer = new XmlWorkflowContentWriter();
            workflow.loadContent();
            String xml = writer.getXmlContentFromWorkflow(workflow);
            if (!path.endsWith(".workflow")) {
                path = path + "." + "workflow";
            }
            XmlVersionHistoryWriter vhWriter = new XmlVersionHistoryWriter();
            String vhXml = vhWriter.writeAsXml(workflow.getVersionHistory());
            WorkflowFileManager wfm = new WorkflowFileManager(path);
            wfm.writeContent(xml, null, vhXml);
        } catch (Exception e) {
            log.warn("saveWorkflow => " + e.getMessage());
            log.debug("saveWorkflow => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }

    private Workflow importWorkflow(WorkflowCategory category, File file) throws ElementBadFormatException, ElementNotFoundException, SessionExpiredException {
        XmlWorkflowContentReader reader = new XmlWorkflowContentReader();
        try {
            ObfuscatedFileManager fm = new ObfuscatedFileManager(file);
            // readContent must come first; the content and version-history getters below read what
            // it loaded.
            fm.readContent();
            String xmlContent = fm.getContentAsString();
            String xmlVersionHistory = fm.getVersionHistoryContent();
            Workflow workflow = (Workflow) reader.readFromXml(xmlContent);
            // Parse problems are reported through the reader's error flag, not by an exception
            // from readFromXml.
            if (reader.hasError()) {
                throw new ElementBadFormatException("Not a valid workflow file");
            }
            // Copies the owner recorded in the file onto the parsed content so the imported
            // workflow keeps it.
            workflow.getWorkflowContent().setObfuscationOwner(fm.getOwner());
            // The category is set before the lookup and import, so the factory receives the target
            // category with the workflow.
            workflow.setWorkflowCategory(category);
            if (workflow.getId() != null) {
                // invalidate the category of an already existing workflow with the same id
            	Workflow old = (Workflow) URIGenerator.fromUri(URIGenerator.toUri(workflow), getFactory(), ConvertorContext.REMOTE_CONTEXT);
            	if (old != null) {
            		old.getWorkflowCategory().invalidate();
            	}
            }
            // Every import uses the same fixed object name.
            workflow.setObjectName("workflow:name=generic");
            VersionHistory vh = VersionHistory.newWithXmlContent(xmlVersionHistory);
            // The factory's returned workflow replaces the local one, so later steps act on the
            // stored object.
            workflow = getFactory().importWorkflow(workflow, workflow.getWorkflowContent(), vh, null);
            // Invalidated so cached state is dropped and values are fetched again from the server.
            workflow.invalidate();
            // Adds the workflow to the category's local list only when it is missing, so a
            // repeated import of the same workflow is not listed twice.
            if (!category.getWorkflows().contains(workflow)) {
            	category.getWorkflows().add(workflow);
            	workflow.setWorkflowCategory(category);
            }
            return workflow;
        } catch (ElementBadFormatException | SessionExpiredException e) {
            throw e;
        } catch (Exception e) {
            log.warn("importWorkflow => " + e.getMessage());
            log.debug("importWorkflow => " + e.getMessage(), e);
            throw new ElementNotFoundException(e.getMessage());
        }
    }
}
