/* Stand-in for the orchestration server (the host of the web application), not the real product: reads the stand-in's
 * own workflow XML:
 * <workflow id="..." name="..."><description>...</description>
 *   <input><param name="..." type="..." title="..."><description>...</description></param></input>
 *   <output><param name="..." type="..."/></output>
 *   <attrib name="..." type="..."><description>...</description></attrib></workflow>
 * The id, the titles and the descriptions may be left out. */
package ch.dunes.model.workflow;

import ch.dunes.model.Attribute;
import ch.dunes.model.dunes.ScriptModuleParameter;
import ch.dunes.model.presentation.PresentationParameter;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlWorkflowContentReader {
    private boolean error;

    /** The workflow, or null with the error flag set when the XML is no workflow. */
    public Object readFromXml(String xml) {
        error = false;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            if (!"workflow".equals(root.getTagName()) || root.getAttribute("name").length() == 0) {
                error = true;
                return null;
            }
            Workflow workflow = new Workflow();
            workflow.setId(root.getAttribute("id").length() > 0 ? root.getAttribute("id") : null);
            workflow.setName(root.getAttribute("name"));
            workflow.setDescription(description(root));
            for (Element child : children(root)) {
                if (child.getTagName().equals("attrib")) {
                    workflow.getAttributes().add(new Attribute(child.getAttribute("name"), child.getAttribute("type"), description(child)));
                    continue;
                }
                boolean input = child.getTagName().equals("input");
                if (!input && !child.getTagName().equals("output")) {
                    continue;
                }
                for (Element param : children(child)) {
                    ScriptModuleParameter parameter = new ScriptModuleParameter(param.getAttribute("name"), param.getAttribute("type"), description(param));
                    (input ? workflow.getParameters() : workflow.getOutParameters()).add(parameter);
                    if (input && param.hasAttribute("title")) {
                        workflow.getPresentation().addPresentationParameter(parameter.getName(), new PresentationParameter(param.getAttribute("title")));
                    }
                }
            }
            workflow.setWorkflowContent(new WorkflowContent(xml));
            return workflow;
        } catch (Exception e) {
            error = true;
            return null;
        }
    }

    public boolean hasError() {
        return error;
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new java.util.ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static String description(Element parent) {
        for (Element child : children(parent)) {
            if (child.getTagName().equals("description")) {
                return child.getTextContent();
            }
        }
        return null;
    }
}
