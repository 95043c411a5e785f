/* Stand-in for the orchestration server (the host of the web application), not the real product: one element of a package file:
 * the package itself, or a workflow with the path of its category. */
package ch.dunes.model.pkg.impexp;

public class PackageImportElement {
    private final Object element;
    private final String categoryPath;
    private boolean importIt;

    public PackageImportElement(Object element, String categoryPath) {
        this.element = element;
        this.categoryPath = categoryPath;
    }

    public Object getElement() {
        return element;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public boolean isImportIt() {
        return importIt;
    }

    public void setImportIt(boolean importIt) {
        this.importIt = importIt;
    }
}
