/* Stand-in for the orchestration server (the host of the web application), not the real product: the server's factory, as
 * categories and plugins see it. */
package ch.dunes.model;

import ch.dunes.model.sdk.FinderResult;
import ch.dunes.model.sdk.ModuleInfo;
import ch.dunes.model.sdk.SDKFinderException;
import ch.dunes.model.sdk.SDKNoSuchTypeException;
import ch.dunes.model.type.ConvertorContext;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowCategory;
import ch.dunes.util.DunesServerException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public interface IVSOFactory {
    Collection<Workflow> getWorkflows(WorkflowCategory category) throws RemoteException, DunesServerException;

    Collection<WorkflowCategory> getWorkflowCategorys(WorkflowCategory category) throws RemoteException, DunesServerException;

    List<FinderResult> findRelation(String type, String id, String relationName, ConvertorContext context)
            throws RemoteException, DunesServerException, SDKNoSuchTypeException, SDKFinderException;

    ModuleInfo[] getAllModuleInfo() throws RemoteException, DunesServerException;
}
