/* Stand-in for the orchestration server (the host of the web application), not the real product: a package: a name, a description
 * and the workflows it holds. */
package ch.dunes.model.pkg;

import ch.dunes.model.workflow.Workflow;

import java.util.ArrayList;
import java.util.List;

public class Package {
    private final String name;
    private final String description;
    private final List<Workflow> workflows = new ArrayList<Workflow>();

    public Package(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Workflow> getWorkflows() {
        return workflows;
    }
}
