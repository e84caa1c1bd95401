/*
 * Tests the casting guide page on the main screen. Its Wi-Fi tip must name the shadowed SSID.
 * Focusing a guide tile must point the video view at a path under the base from StandIn.start()
 * and show the loading panel. A video error must show the failure text, and focusing another tile
 * must hide it. The page's view is found by scanning the activity's fragments after the casting
 * tab takes focus.
 */
package com.tencent.tvmanager.moduleprojectionguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.modulenewmain.NewMainActivityTest;
import com.tencent.tvmanager.modulenewmain.activity.NewMainActivity;
import com.tencent.tvmanager.moduleprojectionguide.fragment.ProjectionGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ProjectionGuideFragmentTest {

    @Test
    public void focusedTilePlaysItsGuideVideoAndAFailureShowsTheErrorText() {
        String base = StandIn.start();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        NewMainActivity activity = NewMainActivityTest.launch().get();
        activity.findViewById(R.id.text_for_screen).requestFocus();
        View host = null;
        // Keeps the view of the last ProjectionGuideFragment in the list. If none is attached,
        // host stays null and the lookups below throw.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            host = page instanceof ProjectionGuideFragment ? page.getView() : host;
        }

        assertEquals("使用投屏服务，请确保手机与电视在同一网络，当前电视所在网络 HomeNet",
                ((TextView) host.findViewById(R.id.wifi_tips)).getText().toString());

        host.findViewById(R.id.type_book).requestFocus();
        // ShadowVideoView records the path given to the view without playing anything.
        ShadowVideoView video = shadowOf((android.widget.VideoView) host.findViewById(R.id.guide_video));
        assertEquals(base + "links/tutorial_book", video.getVideoPath());
        assertEquals(View.VISIBLE, host.findViewById(R.id.loading_panel).getVisibility());

        // Fires the listener the page registered, directly and with a null player, as a failing
        // playback would.
        video.getOnErrorListener().onError(null, 1, 0);
        TextView tips = host.findViewById(R.id.video_default_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("加载失败，请稍后重试 …", tips.getText().toString());

        // The next tile's video hides the failure text again.
        host.findViewById(R.id.type_game).requestFocus();
        assertEquals(View.GONE, tips.getVisibility());
    }
}
