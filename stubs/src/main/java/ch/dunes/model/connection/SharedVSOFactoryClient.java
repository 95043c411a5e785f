/* Stand-in for the orchestration server (the host of the web application), not the real product: the server's factory for one
 * user, over one in-memory store shared by all: the workflow category tree, the runs, the packages and the plugins'
 * inventories that the launcher loads. A package file is a zip of the stand-in's own: "package.properties" (name,
 * description; an export adds allowedOperations and exportVersionHistory) and one "workflows/<category path>/<file>.xml"
 * entry per workflow, in the XML that XmlWorkflowContentReader reads. */
package ch.dunes.model.connection;

import ch.dunes.io.ByteArrayHelper;
import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.dunes.VersionHistory;
import ch.dunes.model.pkg.Package;
import ch.dunes.model.pkg.PackageExportOption;
import ch.dunes.model.pkg.impexp.PackageImport;
import ch.dunes.model.pkg.impexp.PackageImportElement;
import ch.dunes.model.sdk.FinderResult;
import ch.dunes.model.sdk.ModuleInfo;
import ch.dunes.model.sdk.SDKFinderException;
import ch.dunes.model.sdk.SDKNoSuchTypeException;
import ch.dunes.model.sdk.SDKTypeDescription;
import ch.dunes.model.type.ConvertorContext;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowCategory;
import ch.dunes.model.workflow.WorkflowCategoryHelper;
import ch.dunes.model.workflow.WorkflowContent;
import ch.dunes.model.workflow.WorkflowToken;
import ch.dunes.model.workflow.WorkflowTokenAttribute;
import ch.dunes.model.workflow.XmlWorkflowContentReader;
import ch.dunes.model.workflow.XmlWorkflowContentWriter;
import ch.dunes.query.DunesQuery;
import ch.dunes.query.DunesQueryResult;
import ch.dunes.util.DunesServerException;
import ch.dunes.util.UserToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class SharedVSOFactoryClient implements IVSOFactoryClient {
    /** The plugins, filled by the launcher from the inventory file. */
    public static final List<ModuleInfo> MODULES = new CopyOnWriteArrayList<ModuleInfo>();
    private static final List<WorkflowToken> TOKENS = new CopyOnWriteArrayList<WorkflowToken>();
    private static final List<Package> PACKAGES = new CopyOnWriteArrayList<Package>();
    private static final String PACKAGE_PROPERTIES = "package.properties";
    private static final String WORKFLOWS = "workflows/";

    private final UserToken user;

    public SharedVSOFactoryClient(UserToken user) {
        this.user = user;
    }

    public UserToken getUserToken() {
        return user;
    }

    // workflows

    public Collection<Workflow> getWorkflows(WorkflowCategory category) {
        return category.getWorkflows();
    }

    public Collection<WorkflowCategory> getWorkflowCategorys(WorkflowCategory category) {
        return category.getWorkflowCategories();
    }

    public Collection<WorkflowCategory> getRootWorkflowCategorys() {
        return WorkflowCategory.ROOT.getWorkflowCategories();
    }

    @SuppressWarnings("rawtypes")
    public Collection findAll(String type) throws DunesServerException {
        if (type.equals("Workflow")) {
            List<Workflow> workflows = new ArrayList<Workflow>();
            addWorkflows(WorkflowCategory.ROOT, workflows);
            return workflows;
        } else if (type.equals("Package")) {
            return new ArrayList<Package>(PACKAGES);
        }
        throw new DunesServerException("Unknown type '" + type + "'");
    }

    private static void addWorkflows(WorkflowCategory category, List<Workflow> result) {
        result.addAll(category.getWorkflows());
        for (WorkflowCategory child : category.getWorkflowCategories()) {
            addWorkflows(child, result);
        }
    }

    /** The workflow with this id, or null when there is none. */
    public Workflow getWorkflowForId(String id) throws DunesServerException {
        for (Object workflow : findAll("Workflow")) {
            if (((Workflow) workflow).getId().equals(id)) {
                return (Workflow) workflow;
            }
        }
        return null;
    }

    public void deleteWorkflow(Workflow workflow) throws DunesServerException {
        Workflow stored = getWorkflowForId(workflow.getId());
        if (stored != null) {
            stored.getWorkflowCategory().getWorkflows().remove(stored);
        }
    }

    public void deleteWorkflowCategory(WorkflowCategory category) {
        category.getParent().getWorkflowCategories().remove(category);
    }

    /** Stores the workflow in its category, in place of a stored one with the same id; a workflow without an id gets one. */
    public Workflow importWorkflow(Workflow workflow, WorkflowContent content, VersionHistory history, Object reserved)
            throws DunesServerException {
        synchronized (WorkflowCategory.ROOT) {
            if (workflow.getId() == null) {
                workflow.setId(UUID.randomUUID().toString());
            } else {
                deleteWorkflow(workflow);
            }
            workflow.setWorkflowContent(content);
            workflow.setVersionHistory(history);
            workflow.getWorkflowCategory().getWorkflows().add(workflow);
            return workflow;
        }
    }

    // runs

    /** Records a run of the workflow with the given attributes; the stand-in runs no script. */
    public WorkflowToken executeWorkflow(Workflow workflow, Collection<WorkflowTokenAttribute> attributes, UserToken user) {
        WorkflowToken token = new WorkflowToken(workflow, attributes);
        TOKENS.add(token);
        return token;
    }

    public WorkflowToken getWorkflowTokenForId(String id) throws DunesServerException {
        for (WorkflowToken token : TOKENS) {
            if (token.getId().equals(id)) {
                return token;
            }
        }
        throw new DunesServerException("No workflow run '" + id + "'");
    }

    public Collection<WorkflowToken> getWorkflowTokensForRootWorkflowId(String workflowId) {
        List<WorkflowToken> result = new ArrayList<WorkflowToken>();
        for (WorkflowToken token : TOKENS) {
            if (token.getRootWorkflowId().equals(workflowId)) {
                result.add(token);
            }
        }
        return result;
    }

    public void deleteWorkflowToken(WorkflowToken token) {
        TOKENS.remove(token);
    }

    // packages

    /** The package with this name, or null when there is none. */
    public Package getPackageForName(String name) {
        for (Package pkg : PACKAGES) {
            if (pkg.getName().equals(name)) {
                return pkg;
            }
        }
        return null;
    }

    public DunesQueryResult findForQuery(String type, DunesQuery query) throws DunesServerException {
        List<Object> result = new ArrayList<Object>();
        for (Object candidate : findAll(type)) {
            if (query.matches(candidate)) {
                result.add(candidate);
            }
        }
        return new DunesQueryResult(result);
    }

    public byte[] getExportDataForPackage(Package pkg, X509Certificate[] certificates, PackageExportOption options)
            throws DunesServerException {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(data);
            Properties properties = new Properties();
            properties.setProperty("name", pkg.getName());
            if (pkg.getDescription() != null) {
                properties.setProperty("description", pkg.getDescription());
            }
            properties.setProperty("allowedOperations", options.getAllowedOperations());
            properties.setProperty("exportVersionHistory", Boolean.toString(options.isExportVersionHistory()));
            zip.putNextEntry(new ZipEntry(PACKAGE_PROPERTIES));
            properties.store(zip, null);
            for (Workflow workflow : pkg.getWorkflows()) {
                zip.putNextEntry(new ZipEntry(WORKFLOWS + workflow.getWorkflowCategory().getPath() + "/" + workflow.getId() + ".xml"));
                zip.write(new XmlWorkflowContentWriter().getXmlContentFromWorkflow(workflow).getBytes(StandardCharsets.UTF_8));
            }
            zip.close();
            return data.toByteArray();
        } catch (IOException e) {
            throw new DunesServerException("Cannot export package '" + pkg.getName() + "': " + e.getMessage());
        }
    }

    /** One element for the package and one for each workflow in the file. */
    public PackageImport extractPackageImportFromFileData(byte[] data) throws DunesServerException {
        PackageImport result = new PackageImport();
        boolean hasPackage = false;
        try {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                ByteArrayHelper.fillOutputStream(zip, content, 4096);
                String name = entry.getName();
                if (name.equals(PACKAGE_PROPERTIES)) {
                    Properties properties = new Properties();
                    properties.load(new ByteArrayInputStream(content.toByteArray()));
                    if (properties.getProperty("name") == null) {
                        throw new DunesServerException("The package has no name");
                    }
                    result.getElements().add(new PackageImportElement(new Package(properties.getProperty("name"), properties.getProperty("description")), null));
                    hasPackage = true;
                } else if (name.startsWith(WORKFLOWS) && name.endsWith(".xml")) {
                    XmlWorkflowContentReader reader = new XmlWorkflowContentReader();
                    Object workflow = reader.readFromXml(new String(content.toByteArray(), StandardCharsets.UTF_8));
                    if (reader.hasError()) {
                        throw new DunesServerException("Not a workflow: " + name);
                    }
                    result.getElements().add(new PackageImportElement(workflow, name.substring(WORKFLOWS.length(), name.lastIndexOf('/') + 1)));
                }
            }
        } catch (IOException e) {
            throw new DunesServerException("Cannot read the package file: " + e.getMessage());
        }
        if (!hasPackage) {
            throw new DunesServerException("Not a package file: no " + PACKAGE_PROPERTIES);
        }
        return result;
    }

    /** Stores the elements marked for import; the package holds the workflows imported with it. */
    public void importPackage(PackageImport packageImport) throws DunesServerException {
        Package pkg = null;
        List<Workflow> workflows = new ArrayList<Workflow>();
        for (PackageImportElement element : packageImport.getElements()) {
            if (!element.isImportIt()) {
                continue;
            }
            if (element.getElement() instanceof Package) {
                pkg = (Package) element.getElement();
            } else {
                Workflow workflow = (Workflow) element.getElement();
                workflow.setWorkflowCategory(WorkflowCategoryHelper.getOrCreateWorkflowCategoryForPath(element.getCategoryPath(), this));
                workflows.add(importWorkflow(workflow, workflow.getWorkflowContent(), null, null));
            }
        }
        if (pkg != null) {
            pkg.getWorkflows().addAll(workflows);
            synchronized (PACKAGES) {
                PACKAGES.remove(getPackageForName(pkg.getName()));
                PACKAGES.add(pkg);
            }
        }
    }

    // plugins

    public ModuleInfo[] getAllModuleInfo() {
        return MODULES.toArray(new ModuleInfo[0]);
    }

    public ModuleInfo getModuleInfoForName(String name) throws DunesServerException {
        for (ModuleInfo module : MODULES) {
            if (module.getModuleName().equals(name)) {
                return module;
            }
        }
        throw new DunesServerException("No plugin '" + name + "'");
    }

    /** The objects of the type whose display name holds the query (all of them without one). */
    public DunesQueryResult find(String type, String query, ConvertorContext context) throws SDKNoSuchTypeException {
        List<FinderResult> result = new ArrayList<FinderResult>();
        collect(moduleDeclaring(type).getRootObjects(), type, query == null ? "" : query.toLowerCase(), result);
        return new DunesQueryResult(result);
    }

    private static void collect(List<FinderResult> objects, String type, String query, List<FinderResult> result) {
        for (FinderResult object : objects) {
            if (object.getType().equals(type) && object.getDisplayName() != null && object.getDisplayName().toLowerCase().contains(query)) {
                result.add(object);
            }
            collect(object.getRelation("CHILDREN"), type, query, result);
        }
    }

    public Object findForId(String type, String id, ConvertorContext context) throws SDKNoSuchTypeException, SDKFinderException {
        List<FinderResult> all = new ArrayList<FinderResult>();
        collect(moduleDeclaring(type).getRootObjects(), type, "", all);
        for (FinderResult object : all) {
            if (object.getId().equals(id)) {
                return object;
            }
        }
        throw new SDKFinderException("No " + type + " with id '" + id + "'");
    }

    /** The objects related to one; "Module:" with a null id is the root of the plugin's inventory. */
    public List<FinderResult> findRelation(String type, String id, String relationName, ConvertorContext context)
            throws SDKNoSuchTypeException, SDKFinderException {
        if (id == null && type.endsWith(":")) {
            for (ModuleInfo module : MODULES) {
                if ((module.getModuleName() + ":").equals(type)) {
                    return relationName.equals("CHILDREN") ? module.getRootObjects() : new ArrayList<FinderResult>();
                }
            }
            throw new SDKNoSuchTypeException("No plugin '" + type + "'");
        }
        return ((FinderResult) findForId(type, id, context)).getRelation(relationName);
    }

    private static ModuleInfo moduleDeclaring(String type) throws SDKNoSuchTypeException {
        for (ModuleInfo module : MODULES) {
            for (SDKTypeDescription description : module.getTypes()) {
                if (description.getType().equals(type)) {
                    return module;
                }
            }
        }
        throw new SDKNoSuchTypeException("No plugin declares type '" + type + "'");
    }
}
