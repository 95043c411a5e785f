/* Stand-in for the orchestration server (the host of the web application), not the real product: a value of a run,
 * kept in its string form (see StringRepresentation). */
package ch.dunes.model.workflow;

public class WorkflowTokenAttribute {
    private final String name;
    private final String type;
    private String value;

    public WorkflowTokenAttribute(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
