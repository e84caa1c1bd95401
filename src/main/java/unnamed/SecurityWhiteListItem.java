/*
 * Gives security white-list rows their own type; it passes icon, name and package to
 * WhiteListAppItem and adds nothing else.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class SecurityWhiteListItem extends WhiteListAppItem {

	public SecurityWhiteListItem(Drawable drawable, String appName, String pkgName) {
		super(drawable, appName, pkgName);
	}

}
