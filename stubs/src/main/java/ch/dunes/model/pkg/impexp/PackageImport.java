/* Stand-in for the orchestration server (the host of the web application), not the real product: the elements read from a package file. */
package ch.dunes.model.pkg.impexp;

import java.util.Vector;

public class PackageImport {
    private final Vector<PackageImportElement> elements = new Vector<PackageImportElement>();

    public Vector<PackageImportElement> getElements() {
        return elements;
    }
}
