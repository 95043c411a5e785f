/* Stand-in for the orchestration server (the host of the web application), not the real product: the titles of a workflow's inputs. */
package ch.dunes.model.presentation;

import java.util.HashMap;
import java.util.Map;

public class Presentation {
    private final Map<String, PresentationParameter> parameters = new HashMap<String, PresentationParameter>();

    public void addPresentationParameter(String name, PresentationParameter parameter) {
        parameters.put(name, parameter);
    }

    public PresentationParameter getPresentationParameterNamed(String name) {
        return parameters.get(name);
    }
}
