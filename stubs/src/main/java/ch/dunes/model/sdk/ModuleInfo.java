/* Stand-in for the orchestration server (the host of the web application), not the real product: a plugin (module), its declared
 * types and its inventory. */
package ch.dunes.model.sdk;

import java.util.ArrayList;
import java.util.List;

public class ModuleInfo {
    private final String moduleName;
    private final String displayName;
    private final String description;
    private final String documentation;
    private final boolean inventory;
    private final List<SDKTypeDescription> types = new ArrayList<SDKTypeDescription>();
    private final List<FinderResult> rootObjects = new ArrayList<FinderResult>();

    public ModuleInfo(String moduleName, String displayName, String description, String documentation, boolean inventory) {
        this.moduleName = moduleName;
        this.displayName = displayName;
        this.description = description;
        this.documentation = documentation;
        this.inventory = inventory;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleDisplayName() {
        return displayName;
    }

    public String getModuleDescription() {
        return description;
    }

    public String getXmlDocumentation() {
        return documentation;
    }

    public boolean hasInventory() {
        return inventory;
    }

    public SDKTypeDescription[] getDeclaredSDKTypes() {
        return types.toArray(new SDKTypeDescription[types.size()]);
    }

    /** The declared types' names, "Module:Type". */
    public String[] getDeclaredTypes() {
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(i).getType();
        }
        return names;
    }

    public List<SDKTypeDescription> getTypes() {
        return types;
    }

    /** The objects at the root of the inventory. */
    public List<FinderResult> getRootObjects() {
        return rootObjects;
    }
}
