/*
 * Callbacks for acting on one listed virus entry, by package and position.
 */
package unnamed;

public interface VirusActionListener {
    void onUninstall(String pkgName, int position);

    void onAddWhiteList(String pkgName, int position);

    void onDialogUninstall(String pkgName, int position);
}
