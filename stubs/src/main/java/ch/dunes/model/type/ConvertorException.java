/* Stand-in for the orchestration server (the host of the web application), not the real product: a value that cannot be converted. */
package ch.dunes.model.type;

public class ConvertorException extends Exception {
    public ConvertorException(String message) {
        super(message);
    }
}
