/* Stand-in for the orchestration server (the host of the web application), not the real product: an object of a plugin's
 * inventory: its type ("Module:Type"), id, display name, properties, and the objects below it by relation. */
package ch.dunes.model.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class FinderResult {
    private final String type;
    private final String id;
    private String displayName;
    private final Properties properties = new Properties();
    private final Map<String, List<FinderResult>> relations = new LinkedHashMap<String, List<FinderResult>>();

    public FinderResult(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Properties getProperties() {
        return properties;
    }

    /** The objects below this one by the named relation; empty when there are none. */
    public List<FinderResult> getRelation(String relationName) {
        List<FinderResult> related = relations.get(relationName);
        if (related == null) {
            related = new ArrayList<FinderResult>();
            relations.put(relationName, related);
        }
        return related;
    }
}
