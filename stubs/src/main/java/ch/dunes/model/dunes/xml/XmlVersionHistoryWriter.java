/* Stand-in for the orchestration server (the host of the web application), not the real product: writes a version history as XML. */
package ch.dunes.model.dunes.xml;

import ch.dunes.model.dunes.VersionHistory;

public class XmlVersionHistoryWriter {
    /** The history's XML, or an empty history when there is none. */
    public String writeAsXml(VersionHistory history) {
        if (history == null || history.getXmlContent() == null) {
            return "<version-history/>";
        }
        return history.getXmlContent();
    }
}
