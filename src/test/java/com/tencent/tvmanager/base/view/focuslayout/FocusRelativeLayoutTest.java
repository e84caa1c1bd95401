/*
 * Builds a FocusRelativeLayout with focusScale 1.5 and focusDuration 400 and checks that it scales
 * to 1.5 on both axes when it gains focus. It then checks that the scale returns to 1 when focus
 * moves to a sibling button. Idling the main looper after each focus change lets the work that
 * focus posted run before the scale is read.
 */
package com.tencent.tvmanager.base.view.focuslayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.tvmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusRelativeLayoutTest {

    @Test
    public void scalesToTheStyleableFactorOnFocusAndBackOnBlur() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FocusRelativeLayout tile = new FocusRelativeLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.focusScale, "1.5")
                .addAttribute(R.attr.focusDuration, "400")
                .build());
        Button other = new Button(activity);
        // Without touch-mode focusability, requestFocus could fail to move focus onto the button,
        // and the tile would never lose focus.
        other.setFocusableInTouchMode(true);
        LinearLayout root = new LinearLayout(activity);
        root.addView(tile, 100, 100);
        root.addView(other);
        activity.setContentView(root);

        tile.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, tile.getScaleX(), 0.001f);
        assertEquals(1.5f, tile.getScaleY(), 0.001f);

        other.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, tile.getScaleX(), 0.001f);
    }
}
