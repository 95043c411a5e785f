/* Stand-in for the orchestration server (the host of the web application), not the real product: a folder of workflows
 * in the server's category tree. The tree hangs below a hidden root. */
package ch.dunes.model.workflow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorkflowCategory {
    /** The hidden root of the tree; its sub-categories are the root categories. */
    public static final WorkflowCategory ROOT = new WorkflowCategory("", null, null);

    private final String name;
    private final WorkflowCategory parent;
    private final Object factory;
    private final List<Workflow> workflows = new CopyOnWriteArrayList<Workflow>();
    private final List<WorkflowCategory> categories = new CopyOnWriteArrayList<WorkflowCategory>();

    WorkflowCategory(String name, WorkflowCategory parent, Object factory) {
        this.name = name;
        this.parent = parent;
        this.factory = factory;
    }

    public String getName() {
        return name;
    }

    /** Categories made from a path carry no description. */
    public String getDescription() {
        return null;
    }

    /** The names from the root down, joined by "/". */
    public String getPath() {
        return parent == null || parent == ROOT ? name : parent.getPath() + "/" + name;
    }

    public WorkflowCategory getParent() {
        return parent;
    }

    public Object getFactory() {
        return factory;
    }

    public List<Workflow> getWorkflows() {
        return workflows;
    }

    public List<WorkflowCategory> getWorkflowCategories() {
        return categories;
    }

    WorkflowCategory getCategoryNamed(String name) {
        for (WorkflowCategory category : categories) {
            if (category.getName().equals(name)) {
                return category;
            }
        }
        return null;
    }

    /** Nothing is cached, so there is nothing to drop. */
    public void invalidate() {
    }
}
