/* Stand-in for the orchestration server (the host of the web application), not the real product: a type that a plugin declares. */
package ch.dunes.model.sdk;

public class SDKTypeDescription {
    private final String type;
    private final SDKTypeRelation[] relations;

    public SDKTypeDescription(String type, SDKTypeRelation[] relations) {
        this.type = type;
        this.relations = relations;
    }

    /** The full type name, "Module:Type". */
    public String getType() {
        return type;
    }

    /** The type's relations, or null when it has none. */
    public SDKTypeRelation[] getTypeRelation() {
        return relations.length == 0 ? null : relations;
    }
}
