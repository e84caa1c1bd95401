/*
 * Pairs a uid with a package name; both are set only in the constructor and read back through
 * getters.
 */
package unnamed;

public class UidPackageInfo {
    private int uid;
    private String packageName;
    
    public UidPackageInfo(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    public int getUid() {
        return uid;
    }

    public String getPackageName() {
        return packageName;
    }
}
