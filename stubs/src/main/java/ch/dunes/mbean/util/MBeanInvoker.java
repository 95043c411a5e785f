/* Stand-in for the orchestration server (the host of the web application), not the real product: calls an MBean operation. */
package ch.dunes.mbean.util;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public class MBeanInvoker {
    private final MBeanServer server;

    public MBeanInvoker(MBeanServer server) {
        this.server = server;
    }

    public Object invokeMBean(ObjectName name, String operation, Object[] args, String[] signature) throws DunesMBeanException {
        try {
            return server.invoke(name, operation, args, signature);
        } catch (Exception e) {
            throw new DunesMBeanException(operation + " on " + name + " failed: " + e.getMessage());
        }
    }
}
