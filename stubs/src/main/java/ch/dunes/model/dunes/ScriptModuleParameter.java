/* Stand-in for the orchestration server (the host of the web application), not the real product: an input or output of a workflow. */
package ch.dunes.model.dunes;

public class ScriptModuleParameter {
    private final String name;
    private final String type;
    private final String description;

    public ScriptModuleParameter(String name, String type, String description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
