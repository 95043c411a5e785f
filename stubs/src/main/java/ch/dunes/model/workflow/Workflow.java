/* Stand-in for the orchestration server (the host of the web application), not the real product: a workflow, held in memory. */
package ch.dunes.model.workflow;

import ch.dunes.model.Attribute;
import ch.dunes.model.dunes.DunesObject;
import ch.dunes.model.dunes.ScriptModuleParameter;
import ch.dunes.model.dunes.VersionHistory;
import ch.dunes.model.presentation.Presentation;

import java.util.ArrayList;
import java.util.List;

public class Workflow implements DunesObject {
    private String id;
    private String name;
    private String description;
    private final List<ScriptModuleParameter> parameters = new ArrayList<ScriptModuleParameter>();
    private final List<ScriptModuleParameter> outParameters = new ArrayList<ScriptModuleParameter>();
    private final List<Attribute> attributes = new ArrayList<Attribute>();
    private final Presentation presentation = new Presentation();
    private WorkflowContent workflowContent;
    private WorkflowCategory workflowCategory;
    private VersionHistory versionHistory;
    private String objectName;
    private boolean touched;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDunesObjectName() {
        return "Workflow";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ScriptModuleParameter> getParameters() {
        return parameters;
    }

    public List<ScriptModuleParameter> getOutParameters() {
        return outParameters;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public Presentation getPresentation() {
        return presentation;
    }

    /** The whole workflow is held in memory, so there is nothing to load. */
    public void loadContent() {
    }

    /** Nothing is cached, so there is nothing to drop. */
    public void invalidate() {
    }

    public WorkflowContent getWorkflowContent() {
        return workflowContent;
    }

    public void setWorkflowContent(WorkflowContent workflowContent) {
        this.workflowContent = workflowContent;
    }

    public WorkflowCategory getWorkflowCategory() {
        return workflowCategory;
    }

    public void setWorkflowCategory(WorkflowCategory workflowCategory) {
        this.workflowCategory = workflowCategory;
    }

    public VersionHistory getVersionHistory() {
        return versionHistory;
    }

    public void setVersionHistory(VersionHistory versionHistory) {
        this.versionHistory = versionHistory;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }
}
