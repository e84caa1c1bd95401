package com.tencent.tvmanager.modulenewmain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.activity.FMActivity;
import com.tencent.tvmanager.moduleAppMgr.view.AppManagerActivity;
import com.tencent.tvmanager.moduleSetting.view.SettingActivity;
import com.tencent.tvmanager.modulenewmain.fragment.TvManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvManagerFragmentTest {

    @Test
    public void eachTileOpensItsScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TvManagerFragment()).commitNow();

        host.findViewById(R.id.layout_app_manager).performClick();
        assertEquals(AppManagerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.layout_file_manager).performClick();
        Intent files = shadowOf(host).getNextStartedActivity();
        assertEquals(FMActivity.class.getName(), files.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, files.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        host.findViewById(R.id.layout_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_file_manager).getVisibility());
    }
}
