/* Stand-in for the orchestration server (the host of the web application), not the real product: a workflow's XML source. */
package ch.dunes.model.workflow;

public class WorkflowContent {
    private final String xmlContent;
    private String obfuscationOwner;

    public WorkflowContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    public String getXmlContent() {
        return xmlContent;
    }

    public void setObfuscationOwner(String owner) {
        this.obfuscationOwner = owner;
    }
}
