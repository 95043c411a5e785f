/*
 * Binds the /v1/actions path to the Actions interface, so the REST runtime routes these requests
 * to this class: action lookup, execution, content upload and download, root-module listing,
 * script execution and deletion. Every method returns without reading its arguments or checking a
 * session. The value-returning ones give back null, and deleteAction does nothing, so neither
 * declared SessionExpiredException nor ElementNotFoundException is ever raised from here.
 */
package com.vmware.o11n.sdk.services.implementation;

import com.vmware.o11n.sdk.services.data.Filter;
import com.vmware.o11n.sdk.services.data.InventoryObject;
import com.vmware.o11n.sdk.services.data.ScriptAndParameters;
import com.vmware.o11n.sdk.services.data.collection.InventoryObjectCollection;
import com.vmware.o11n.sdk.services.data.collection.WorkflowRunParameterCollection;
import com.vmware.o11n.sdk.services.exception.ElementNotFoundException;
import com.vmware.o11n.sdk.services.exception.SessionExpiredException;
import com.vmware.o11n.sdk.services.interfaces.v1.Actions;

import java.io.InputStream;

import javax.ws.rs.Path;

/**
 * The core implementation for the &quot;/v1/actions&quot; resource
 * @see Actions#getActionOrModuleByPath(String, Filter)
 * @see Actions#executeAction(String, WorkflowRunParameterCollection)
 * @see Actions#addAction(String, InputStream)
 * @see Actions#getActionContent(String)
 * @see Actions#updateAction(String, InputStream)
 * @see Actions#getRootModules(Filter)
 * @see Actions#executeScript(ScriptAndParameters)
 * @see Actions#deleteAction(String, Filter)
 */
@Path("/v1/actions")
public class ActionsImpl implements Actions {

    /**
     * Neither path nor filters is examined, so a null or unknown path gives the same null result
     * as a valid one.
     */
    public InventoryObjectCollection getActionOrModuleByPath(String path, Filter filters)
            throws SessionExpiredException, ElementNotFoundException {
        return null;
    }

    public InventoryObject executeAction(String path, WorkflowRunParameterCollection inputParameters)
            throws SessionExpiredException, ElementNotFoundException {
        return null;
    }

    public InventoryObject addAction(String path, InputStream content) throws SessionExpiredException {
        return null;
    }

    public InputStream getActionContent(String path) throws SessionExpiredException, ElementNotFoundException {
        return null;
    }

    public InventoryObject updateAction(String path, InputStream content)
            throws SessionExpiredException, ElementNotFoundException {
        return null;
    }

    public InventoryObjectCollection getRootModules(Filter filters) throws SessionExpiredException,
            ElementNotFoundException {
        return null;
    }

    /**
     * The script and its parameters are not read, and the result is null whatever is passed.
     */
    public InventoryObject executeScript(ScriptAndParameters scriptAndParams) throws SessionExpiredException {
        return null;
    }

    /**
     * Returns normally for any path and filter, including null ones, and raises neither declared
     * exception.
     */
    public void deleteAction(String path, Filter filters) throws SessionExpiredException, ElementNotFoundException {
    }
}
