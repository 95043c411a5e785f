/* Stand-in for the orchestration server (the host of the web application), not the real product: how an input is shown. */
package ch.dunes.model.presentation;

public class PresentationParameter {
    private final String title;

    public PresentationParameter(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
