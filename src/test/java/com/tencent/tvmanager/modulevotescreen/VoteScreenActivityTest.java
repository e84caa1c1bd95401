package com.tencent.tvmanager.modulevotescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;
import com.tencent.tvmanager.base.view.VerticalScrollView;
import com.tencent.tvmanager.modulevotescreen.activity.VoteScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoteScreenActivityTest {

    private static int dot(VoteScreenActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dpadTogglesThePagesAndTheDotsFollow() {
        assertSame(RuntimeEnvironment.getApplication(), TvApp.getInstance());
        VoteScreenActivity activity = Robolectric.buildActivity(VoteScreenActivity.class).setup().get();
        VerticalScrollView pages = activity.findViewById(R.id.verticalscrollview);

        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0, pages.getCurPosition());

        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, pages.getCurPosition());
        assertEquals(R.drawable.shape_purple_dot, dot(activity, R.id.img_dot_1));
        assertEquals(R.drawable.shape_white_dot, dot(activity, R.id.img_dot_2));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_help).getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, pages.getCurPosition());

        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0, pages.getCurPosition());
        assertEquals(R.drawable.shape_white_dot, dot(activity, R.id.img_dot_1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_help).getVisibility());
    }
}
