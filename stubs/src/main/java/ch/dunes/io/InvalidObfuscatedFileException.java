/* Stand-in for the orchestration server (the host of the web application), not the real product: a file that is not in the server's container format. */
package ch.dunes.io;

public class InvalidObfuscatedFileException extends java.io.IOException {
    public InvalidObfuscatedFileException(String message) {
        super(message);
    }
}
