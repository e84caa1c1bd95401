/*
 * Holds one trust-list entry, a nullable Long id and a package name; the empty constructor and
 * setters let either field be filled after creation.
 */
package unnamed;

/**
 * A package on the security trust list.
 */
public class InstalledApp {

    private Long id;
    private String packageName;

    public InstalledApp() {
    }

    public InstalledApp(Long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
