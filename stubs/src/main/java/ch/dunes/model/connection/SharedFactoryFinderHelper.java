/* Stand-in for the orchestration server (the host of the web application), not the real product: finds the server's factory
 * through the MBean server of the JVM it runs in. */
package ch.dunes.model.connection;

import ch.dunes.util.DunesServerException;
import ch.dunes.util.UserToken;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public class SharedFactoryFinderHelper {
    /** The factory for this user, when the server has started in this JVM (its NotificationCenter is registered). */
    public static SharedVSOFactoryClient findFactory(MBeanServer server, UserToken user) throws DunesServerException {
        try {
            if (!server.isRegistered(new ObjectName("dunes:name=NotificationCenter"))) {
                throw new DunesServerException("The server is not running in this JVM");
            }
        } catch (javax.management.MalformedObjectNameException e) {
            throw new DunesServerException(e.getMessage());
        }
        return new SharedVSOFactoryClient(user);
    }
}
