/* Stand-in for the orchestration server (the host of the web application), not the real product: the management interface of
 * the server's notification center. */
package ch.dunes.server;

import java.util.Properties;

public interface NotificationCenterMBean {
    void generateCustomEvent(String source, String name, Properties properties);

    /** The events received, oldest first, as "source/name {properties}". */
    String[] getEvents();
}
