/* Stand-in for the orchestration server (the host of the web application), not the real product: a query over server objects. */
package ch.dunes.query;

public class DunesQuery {
    private final QueryElement element;

    public DunesQuery(QueryElement element) {
        this.element = element;
    }

    public boolean matches(Object candidate) {
        return element.matches(candidate);
    }
}
