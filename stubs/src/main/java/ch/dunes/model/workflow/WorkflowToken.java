/* Stand-in for the orchestration server (the host of the web application), not the real product: a run of a workflow.
 * The stand-in runs no script: a run records its inputs and completes at once. */
package ch.dunes.model.workflow;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class WorkflowToken {
    private final String id = UUID.randomUUID().toString();
    private final Workflow workflow;
    private final WorkflowTokenContent content;
    private final Date startDate;
    private final Date endDate;

    public WorkflowToken(Workflow workflow, Collection<WorkflowTokenAttribute> attributes) {
        this.workflow = workflow;
        this.content = new WorkflowTokenContent(attributes);
        this.startDate = new Date();
        this.endDate = new Date();
    }

    public String getId() {
        return id;
    }

    public String getRootWorkflowId() {
        return workflow.getId();
    }

    public String getName() {
        return workflow.getName();
    }

    public String getDisplayTitle() {
        return workflow.getName();
    }

    public String getGlobalState() {
        return "completed";
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /** A run that runs no script ends without an exception. */
    public String getException() {
        return null;
    }

    public String getBusinessState() {
        return null;
    }

    public WorkflowTokenContent getWorkflowTokenContent() {
        return content;
    }
}
