/* Stand-in for the orchestration server (the host of the web application), not the real product: the options of a package export. */
package ch.dunes.model.pkg;

public class PackageExportOption {
    private String allowedOperations;
    private boolean exportVersionHistory;

    public String getAllowedOperations() {
        return allowedOperations;
    }

    public void setAllowedOperations(String allowedOperations) {
        this.allowedOperations = allowedOperations;
    }

    public boolean isExportVersionHistory() {
        return exportVersionHistory;
    }

    public void setExportVersionHistory(boolean exportVersionHistory) {
        this.exportVersionHistory = exportVersionHistory;
    }
}
