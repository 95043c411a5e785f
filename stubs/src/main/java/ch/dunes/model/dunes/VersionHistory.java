/* Stand-in for the orchestration server (the host of the web application), not the real product: a workflow's version history, kept as XML. */
package ch.dunes.model.dunes;

public class VersionHistory {
    private final String xmlContent;

    private VersionHistory(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    public static VersionHistory newWithXmlContent(String xml) {
        return new VersionHistory(xml);
    }

    public String getXmlContent() {
        return xmlContent;
    }
}
