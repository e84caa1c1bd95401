/*
 * Routes each ViewPager page transform to one side hook chosen by position, then calls
 * onPageScrolled every time; all hooks are empty, so subclasses override only what they need.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class AbstractPageTransformer implements ViewPager.PageTransformer {

    private boolean enabled = true;

    @Override
    public void transformPage(View page, float position) {
        // Pages beyond -1..1 reach no side hook, only onPageScrolled; 0.5 goes to onPageRight, -1
        // to onPageLeft and exactly 0 to onPageCenter.
        if (position > 0 && position <= 1) {
            this.onPageRight(page, position);
        } else if (position < 0 && position >= -1) {
            this.onPageLeft(page, position);
        } else if (position == 0) {
            this.onPageCenter(page);
        }

        this.onPageScrolled(page, position);
    }

    public void onPageRight(View page, float position) {
    }

    public void onPageLeft(View page, float position) {

    }

    public void onPageCenter(View page) {

    }

    public void onPageScrolled(View page, float position) {

    }
}
