/* Stand-in for the orchestration server (the host of the web application), not the real product: a failure reported by the server. */
package ch.dunes.util;

public class DunesServerException extends Exception {
    public DunesServerException(String message) {
        super(message);
    }
}
