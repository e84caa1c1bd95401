/*
 * Holds one installed app's icon, name and package for display, plus a sort key that is set after
 * construction. The selection accessors and the white-list accessors read and write the same
 * field, so selecting the item on screen changes its white-list flag and the reverse. A new item
 * starts out neither selected nor listed.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One installed app in a white-list screen. Being selected on the screen and being in the white
 * list are one flag.
 */
public class WhiteListAppItem {

    private Drawable icon;
    private String appName;
    private String packageName;
    private String sortKey;
    private boolean whiteListed;

    public WhiteListAppItem(Drawable icon, String appName, String packageName) {
        this.icon = icon;
        this.appName = appName;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Null until setSortKey is called.
     */
    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public boolean isWhiteListed() {
        return whiteListed;
    }

    public void setWhiteListed(boolean whiteListed) {
        this.whiteListed = whiteListed;
    }

    public boolean isSelected() {
        return whiteListed;
    }

    public void setSelected(boolean selected) {
        this.whiteListed = selected;
    }
}
