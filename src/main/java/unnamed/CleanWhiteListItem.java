package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An app row of the clean white list.
 */
public class CleanWhiteListItem extends WhiteListAppItem {

    public CleanWhiteListItem(Drawable icon, String appName, String packageName) {
        super(icon, appName, packageName);
    }
}
