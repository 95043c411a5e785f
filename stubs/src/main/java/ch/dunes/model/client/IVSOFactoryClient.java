/* Stand-in for the orchestration server (the host of the web application), not the real product: the server's factory, as
 * clients use it. */
package ch.dunes.model.client;

import ch.dunes.model.IVSOFactory;
import ch.dunes.model.dunes.VersionHistory;
import ch.dunes.model.pkg.Package;
import ch.dunes.model.pkg.PackageExportOption;
import ch.dunes.model.pkg.impexp.PackageImport;
import ch.dunes.model.sdk.ModuleInfo;
import ch.dunes.model.sdk.SDKFinderException;
import ch.dunes.model.sdk.SDKNoSuchTypeException;
import ch.dunes.model.type.ConvertorContext;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowCategory;
import ch.dunes.model.workflow.WorkflowContent;
import ch.dunes.model.workflow.WorkflowToken;
import ch.dunes.model.workflow.WorkflowTokenAttribute;
import ch.dunes.query.DunesQuery;
import ch.dunes.query.DunesQueryResult;
import ch.dunes.util.DunesServerException;
import ch.dunes.util.UserToken;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.Collection;

public interface IVSOFactoryClient extends IVSOFactory {
    Workflow getWorkflowForId(String id) throws RemoteException, DunesServerException;

    void deleteWorkflow(Workflow workflow) throws RemoteException, DunesServerException;

    void deleteWorkflowCategory(WorkflowCategory category) throws RemoteException, DunesServerException;

    @SuppressWarnings("rawtypes")
    Collection findAll(String type) throws RemoteException, DunesServerException;

    Collection<WorkflowCategory> getRootWorkflowCategorys() throws RemoteException, DunesServerException;

    Collection<WorkflowToken> getWorkflowTokensForRootWorkflowId(String workflowId) throws RemoteException, DunesServerException;

    Workflow importWorkflow(Workflow workflow, WorkflowContent content, VersionHistory history, Object reserved)
            throws RemoteException, DunesServerException;

    WorkflowToken getWorkflowTokenForId(String id) throws RemoteException, DunesServerException;

    void deleteWorkflowToken(WorkflowToken token) throws RemoteException, DunesServerException;

    WorkflowToken executeWorkflow(Workflow workflow, Collection<WorkflowTokenAttribute> attributes, UserToken user)
            throws RemoteException, DunesServerException;

    UserToken getUserToken();

    Package getPackageForName(String name) throws RemoteException, DunesServerException;

    DunesQueryResult findForQuery(String type, DunesQuery query) throws RemoteException, DunesServerException;

    byte[] getExportDataForPackage(Package pkg, X509Certificate[] certificates, PackageExportOption options)
            throws RemoteException, DunesServerException;

    PackageImport extractPackageImportFromFileData(byte[] data) throws RemoteException, DunesServerException;

    void importPackage(PackageImport packageImport) throws RemoteException, DunesServerException;

    ModuleInfo getModuleInfoForName(String name) throws RemoteException, DunesServerException;

    DunesQueryResult find(String type, String query, ConvertorContext context)
            throws RemoteException, DunesServerException, SDKNoSuchTypeException, SDKFinderException;

    Object findForId(String type, String id, ConvertorContext context)
            throws RemoteException, DunesServerException, SDKNoSuchTypeException, SDKFinderException;
}
