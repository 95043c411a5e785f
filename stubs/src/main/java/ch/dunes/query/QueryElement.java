/* Stand-in for the orchestration server (the host of the web application), not the real product: a condition of a query. */
package ch.dunes.query;

public abstract class QueryElement {
    public abstract boolean matches(Object candidate);
}
