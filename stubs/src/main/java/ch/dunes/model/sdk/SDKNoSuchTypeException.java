/* Stand-in for the orchestration server (the host of the web application), not the real product: no plugin declares that type. */
package ch.dunes.model.sdk;

public class SDKNoSuchTypeException extends Exception {
    public SDKNoSuchTypeException(String message) {
        super(message);
    }
}
