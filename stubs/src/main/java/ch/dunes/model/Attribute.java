/* Stand-in for the orchestration server (the host of the web application), not the real product: an attribute of a workflow. */
package ch.dunes.model;

public class Attribute {
    private final String name;
    private final String type;
    private final String description;

    public Attribute(String name, String type, String description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getTypeAsString() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
