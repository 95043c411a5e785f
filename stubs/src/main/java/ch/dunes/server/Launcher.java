/* Stand-in for the orchestration server (the host of the web application), not the real product: the host's start. It prepares
 * the JVM as the server would (platform MBean server with dunes:name=NotificationCenter, the user directory, the
 * plugins' inventory, the web application's JAAS file) and serves the web application with embedded Jetty at /o11napi.
 *
 * Inventory file: <inventory><module name="M" displayName="..." description="..." inventory="true">
 *   <documentation>...</documentation><type name="M:Folder" relations="CHILDREN"/><type name="M:Vm"/>
 *   <object type="M:Folder" id="..." name="..."><property name="..." value="..."/><object .../></object>
 * </module></inventory>; nested objects are the CHILDREN of the one around them. */
package ch.dunes.server;

import ch.dunes.model.connection.SharedVSOFactoryClient;
import ch.dunes.model.sdk.FinderResult;
import ch.dunes.model.sdk.ModuleInfo;
import ch.dunes.model.sdk.SDKTypeDescription;
import ch.dunes.model.sdk.SDKTypeRelation;
import ch.dunes.model.util.VSOLoginHelper;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Launcher {
    /** Serves the web application (a war file or its folder) on the port (0: any free one) and returns the started server. */
    public static Server start(int port, String webApp, File users, File inventory) throws Exception {
        MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
        ObjectName notificationCenter = new ObjectName("dunes:name=NotificationCenter");
        if (!mbeans.isRegistered(notificationCenter)) {
            mbeans.registerMBean(new NotificationCenter(), notificationCenter);
        }
        VSOLoginHelper.loadUsers(users);
        loadInventory(inventory);

        Server server = new Server(port);
        WebAppContext context = new WebAppContext(webApp, "/o11napi");
        server.setHandler(context);
        server.start();
        System.setProperty("java.security.auth.login.config", context.getWebInf().addPath("jaas.config").getFile().getAbsolutePath());
        return server;
    }

    static void loadInventory(File file) throws Exception {
        SharedVSOFactoryClient.MODULES.clear();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        for (Node m = root.getFirstChild(); m != null; m = m.getNextSibling()) {
            if (!(m instanceof Element)) {
                continue;
            }
            Element e = (Element) m;
            String documentation = null;
            for (Node d = e.getFirstChild(); d != null; d = d.getNextSibling()) {
                if (d instanceof Element && ((Element) d).getTagName().equals("documentation")) {
                    documentation = d.getTextContent();
                }
            }
            ModuleInfo module = new ModuleInfo(e.getAttribute("name"), e.getAttribute("displayName"), e.getAttribute("description"),
                    documentation, Boolean.parseBoolean(e.getAttribute("inventory")));
            for (Node t = e.getFirstChild(); t != null; t = t.getNextSibling()) {
                if (t instanceof Element && ((Element) t).getTagName().equals("type")) {
                    String relations = ((Element) t).getAttribute("relations").trim();
                    String[] names = relations.length() == 0 ? new String[0] : relations.split("\\s*,\\s*");
                    SDKTypeRelation[] typeRelations = new SDKTypeRelation[names.length];
                    for (int i = 0; i < names.length; i++) {
                        typeRelations[i] = new SDKTypeRelation(names[i]);
                    }
                    module.getTypes().add(new SDKTypeDescription(((Element) t).getAttribute("name"), typeRelations));
                }
            }
            loadObjects(e, module.getRootObjects());
            SharedVSOFactoryClient.MODULES.add(module);
        }
    }

    private static void loadObjects(Element parent, List<FinderResult> into) {
        for (Node o = parent.getFirstChild(); o != null; o = o.getNextSibling()) {
            if (o instanceof Element && ((Element) o).getTagName().equals("object")) {
                Element e = (Element) o;
                FinderResult object = new FinderResult(e.getAttribute("type"), e.getAttribute("id"));
                object.setDisplayName(e.getAttribute("name"));
                for (Node p = e.getFirstChild(); p != null; p = p.getNextSibling()) {
                    if (p instanceof Element && ((Element) p).getTagName().equals("property")) {
                        object.getProperties().setProperty(((Element) p).getAttribute("name"), ((Element) p).getAttribute("value"));
                    }
                }
                loadObjects(e, object.getRelation("CHILDREN"));
                into.add(object);
            }
        }
    }

    /** Arguments: web application (war or folder), port, users file, inventory file. */
    public static void main(String[] args) throws Exception {
        Server server = start(Integer.parseInt(args[1]), args[0], new File(args[2]), new File(args[3]));
        server.join();
    }
}
