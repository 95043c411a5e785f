/* Stand-in for the orchestration server (the host of the web application), not the real product: no plugin object with that id. */
package ch.dunes.model.sdk;

public class SDKFinderException extends Exception {
    public SDKFinderException(String message) {
        super(message);
    }
}
