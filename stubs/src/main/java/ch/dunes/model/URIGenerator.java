/* Stand-in for the orchestration server (the host of the web application), not the real product: object URIs for workflows,
 * "Workflow/<id>" (see ch.dunes.util.URI). */
package ch.dunes.model;

import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.type.ConvertorContext;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.util.DunesServerException;
import ch.dunes.util.MalformedURIException;
import ch.dunes.util.URI;

import java.rmi.RemoteException;

public class URIGenerator {
    public static String toUri(Workflow workflow) {
        return workflow.getDunesObjectName() + "/" + workflow.getId();
    }

    /** The workflow the URI names, or null when there is none. */
    public static Object fromUri(String uri, IVSOFactoryClient factory, ConvertorContext context)
            throws MalformedURIException, RemoteException, DunesServerException {
        URI parsed = new URI(uri);
        if (!parsed.getType().equals("Workflow")) {
            throw new MalformedURIException("Not a workflow URI: " + uri);
        }
        return factory.getWorkflowForId(parsed.getId());
    }
}
