/* Stand-in for the orchestration server (the host of the web application), not the real product: the objects a query found. */
package ch.dunes.query;

import java.util.List;

public class DunesQueryResult {
    private final List<?> elements;

    public DunesQueryResult(List<?> elements) {
        this.elements = elements;
    }

    @SuppressWarnings("rawtypes")
    public List getElements() {
        return elements;
    }

    public long getTotalCount() {
        return elements.size();
    }
}
