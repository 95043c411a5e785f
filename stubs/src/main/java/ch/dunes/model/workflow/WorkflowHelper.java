/* Stand-in for the orchestration server (the host of the web application), not the real product: finds workflows in the category tree. */
package ch.dunes.model.workflow;

import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.dunes.ScriptModuleParameter;
import ch.dunes.util.DunesServerException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class WorkflowHelper {
    /**
     * The category at path ("a/b"), or the workflow named by the last element in the category
     * before it ("a/b/My workflow"); null when neither exists.
     */
    public static Object getWorkflowOrCategoryForPath(String path, IVSOFactoryClient factory) throws RemoteException, DunesServerException {
        List<String> names = new ArrayList<String>();
        for (String name : path.split("/")) {
            if (name.length() > 0) {
                names.add(name);
            }
        }
        WorkflowCategory current = WorkflowCategory.ROOT;
        for (int i = 0; i < names.size(); i++) {
            WorkflowCategory next = current.getCategoryNamed(names.get(i));
            if (next == null) {
                if (i < names.size() - 1) {
                    return null;
                }
                for (Workflow workflow : current.getWorkflows()) {
                    if (workflow.getName().equals(names.get(i))) {
                        return workflow;
                    }
                }
                return null;
            }
            current = next;
        }
        return current == WorkflowCategory.ROOT ? null : current;
    }

    /** The workflows that have an input of the given type. */
    public static List<Workflow> getWorkflowForObjectType(IVSOFactoryClient factory, String type) throws RemoteException, DunesServerException {
        List<Workflow> result = new ArrayList<Workflow>();
        for (Object workflow : factory.findAll("Workflow")) {
            for (ScriptModuleParameter parameter : ((Workflow) workflow).getParameters()) {
                if (parameter.getType().equalsIgnoreCase(type)) {
                    result.add((Workflow) workflow);
                    break;
                }
            }
        }
        return result;
    }
}
