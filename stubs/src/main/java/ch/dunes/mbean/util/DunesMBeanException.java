/* Stand-in for the orchestration server (the host of the web application), not the real product: a failed MBean call. */
package ch.dunes.mbean.util;

public class DunesMBeanException extends Exception {
    public DunesMBeanException(String message) {
        super(message);
    }
}
