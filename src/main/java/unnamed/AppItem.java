package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the app manager: name, package, icon, version name and size in bytes.
 */
public class AppItem {

    private String name;
    private String packageName;
    private Drawable icon;
    private String version;
    private long size;

    public AppItem(String name, String packageName, Drawable icon, String version, long size) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.version = version;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }
}
