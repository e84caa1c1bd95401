/*
 * Sets a page transformer on a ViewPager, drawing pages in normal order, and does nothing for a
 * null pager.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public class PageTransformHelper {

    public static void applyPageTransformer(ViewPager vp, ViewPager.PageTransformer transformer) {
        if (vp != null) { // 不为null则设置
            vp.setPageTransformer(false, transformer);
        }
    }

}
