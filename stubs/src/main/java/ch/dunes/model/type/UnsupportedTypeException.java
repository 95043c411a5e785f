/* Stand-in for the orchestration server (the host of the web application), not the real product: a value of a type the server cannot convert. */
package ch.dunes.model.type;

public class UnsupportedTypeException extends Exception {
    public UnsupportedTypeException(String message) {
        super(message);
    }
}
