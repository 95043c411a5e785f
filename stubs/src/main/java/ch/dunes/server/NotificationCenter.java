/* Stand-in for the orchestration server (the host of the web application), not the real product: the server's notification
 * center, registered as dunes:name=NotificationCenter. It records and logs each custom event it receives. */
package ch.dunes.server;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class NotificationCenter implements NotificationCenterMBean {
    private static final Logger log = Logger.getLogger(NotificationCenter.class.getName());

    private final List<String> events = new CopyOnWriteArrayList<String>();

    public void generateCustomEvent(String source, String name, Properties properties) {
        String event = source + "/" + name + " " + properties;
        events.add(event);
        log.info("Custom event " + event);
    }

    public String[] getEvents() {
        return events.toArray(new String[0]);
    }
}
