/* Stand-in for the orchestration server (the host of the web application), not the real product: the URI of a server object, "<type>/<id>". */
package ch.dunes.util;

public class URI {
    private final String type;
    private final String id;

    public URI(String uri) throws MalformedURIException {
        int slash = uri == null ? -1 : uri.indexOf('/');
        if (slash <= 0 || slash == uri.length() - 1) {
            throw new MalformedURIException("Not an object URI: " + uri);
        }
        type = uri.substring(0, slash);
        id = uri.substring(slash + 1);
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
