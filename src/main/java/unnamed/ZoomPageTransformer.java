/*
 * Scales the left-hand page by 1 + positionOffset and leaves right and center pages unchanged.
 */
package unnamed;

import android.view.View;

public class ZoomPageTransformer extends AbstractPageTransformer {

    @Override
    public void onPageRight(View page, float positionOffset) {
    }

    @Override
    public void onPageLeft(View page, float positionOffset) {
        // For example an offset of -0.25 gives scale 0.75 on both axes.
        float scale = 1 + positionOffset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    @Override
    public void onPageCenter(View center) {
    }
}
