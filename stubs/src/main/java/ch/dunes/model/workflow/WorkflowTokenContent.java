/* Stand-in for the orchestration server (the host of the web application), not the real product: the attribute stack of a run. */
package ch.dunes.model.workflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WorkflowTokenContent {
    private final List<WorkflowTokenAttribute> attributes;

    public WorkflowTokenContent(Collection<WorkflowTokenAttribute> attributes) {
        this.attributes = new ArrayList<WorkflowTokenAttribute>(attributes);
    }

    public List<WorkflowTokenAttribute> getCurrentAttributeStack() {
        return attributes;
    }

    /** The stack as XML: one attribute element per value, with its name and type. */
    public String getXmlAttributeStacks() {
        StringBuilder xml = new StringBuilder("<attribute-stacks><stack>");
        for (WorkflowTokenAttribute attribute : attributes) {
            xml.append("<attribute name=\"").append(XmlWorkflowContentWriter.escape(attribute.getName()))
                    .append("\" type=\"").append(XmlWorkflowContentWriter.escape(attribute.getType())).append("\">")
                    .append(XmlWorkflowContentWriter.escape(attribute.getValue())).append("</attribute>");
        }
        return xml.append("</stack></attribute-stacks>").toString();
    }
}
