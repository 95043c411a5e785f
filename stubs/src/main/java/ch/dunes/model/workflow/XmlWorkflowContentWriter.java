/* Stand-in for the orchestration server (the host of the web application), not the real product: writes a workflow in
 * the XML that XmlWorkflowContentReader reads. */
package ch.dunes.model.workflow;

import ch.dunes.model.Attribute;
import ch.dunes.model.dunes.ScriptModuleParameter;
import ch.dunes.model.presentation.PresentationParameter;

import java.util.List;

public class XmlWorkflowContentWriter {
    public String getXmlContentFromWorkflow(Workflow workflow) {
        StringBuilder xml = new StringBuilder("<workflow");
        if (workflow.getId() != null) {
            xml.append(" id=\"").append(escape(workflow.getId())).append('"');
        }
        xml.append(" name=\"").append(escape(workflow.getName())).append("\">");
        description(xml, workflow.getDescription());
        params(xml, "input", workflow.getParameters(), workflow);
        params(xml, "output", workflow.getOutParameters(), null);
        for (Attribute attribute : workflow.getAttributes()) {
            xml.append("<attrib name=\"").append(escape(attribute.getName())).append("\" type=\"")
                    .append(escape(attribute.getTypeAsString())).append("\">");
            description(xml, attribute.getDescription());
            xml.append("</attrib>");
        }
        return xml.append("</workflow>").toString();
    }

    private static void params(StringBuilder xml, String tag, List<ScriptModuleParameter> parameters, Workflow titled) {
        xml.append('<').append(tag).append('>');
        for (ScriptModuleParameter parameter : parameters) {
            xml.append("<param name=\"").append(escape(parameter.getName())).append("\" type=\"").append(escape(parameter.getType())).append('"');
            PresentationParameter presentation = titled == null ? null : titled.getPresentation().getPresentationParameterNamed(parameter.getName());
            if (presentation != null) {
                xml.append(" title=\"").append(escape(presentation.getTitle())).append('"');
            }
            xml.append('>');
            description(xml, parameter.getDescription());
            xml.append("</param>");
        }
        xml.append("</").append(tag).append('>');
    }

    private static void description(StringBuilder xml, String description) {
        if (description != null) {
            xml.append("<description>").append(escape(description)).append("</description>");
        }
    }

    static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
