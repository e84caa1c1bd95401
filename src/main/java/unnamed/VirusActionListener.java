package unnamed;

/**
 * Row actions, each identified by package name and list position.
 */
public interface VirusActionListener {
    void onOpen(String pkgName, int position);

    void onUninstall(String pkgName, int position);

    void onIgnore(String pkgName, int position);
}
