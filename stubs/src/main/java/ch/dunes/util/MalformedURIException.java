/* Stand-in for the orchestration server (the host of the web application), not the real product: a string that is no object URI. */
package ch.dunes.util;

public class MalformedURIException extends Exception {
    public MalformedURIException(String message) {
        super(message);
    }
}
