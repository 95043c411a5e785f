/* Stand-in for the orchestration server (the host of the web application), not the real product: creates category paths. */
package ch.dunes.model.workflow;

import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.util.DunesServerException;

public class WorkflowCategoryHelper {
    /** The category at path ("a/b/c"), creating the missing ones on the way. */
    public static synchronized WorkflowCategory getOrCreateWorkflowCategoryForPath(String path, IVSOFactoryClient factory) throws DunesServerException {
        WorkflowCategory current = WorkflowCategory.ROOT;
        for (String name : path.split("/")) {
            if (name.length() == 0) {
                continue;
            }
            WorkflowCategory next = current.getCategoryNamed(name);
            if (next == null) {
                next = new WorkflowCategory(name, current, factory);
                current.getWorkflowCategories().add(next);
            }
            current = next;
        }
        if (current == WorkflowCategory.ROOT) {
            throw new DunesServerException("No category named in path '" + path + "'");
        }
        return current;
    }
}
