/* Stand-in for the orchestration server (the host of the web application), not the real product: a named relation of a plugin type. */
package ch.dunes.model.sdk;

public class SDKTypeRelation {
    private final String relationName;

    public SDKTypeRelation(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationName() {
        return relationName;
    }
}
