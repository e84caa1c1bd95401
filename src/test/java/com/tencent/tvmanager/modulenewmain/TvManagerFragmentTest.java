/*
 * Checks that each tile on the manager page starts its screen from the main activity. The page is
 * reached by focusing its tab and idling the main looper, so its views are in place before the
 * first click.
 */
package com.tencent.tvmanager.modulenewmain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.activity.FMActivity;
import com.tencent.tvmanager.moduleAppMgr.view.AppManagerActivity;
import com.tencent.tvmanager.moduleSetting.view.SettingActivity;
import com.tencent.tvmanager.modulenewmain.activity.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvManagerFragmentTest {

    @Test
    public void eachTileOpensItsScreen() {
        NewMainActivity host = NewMainActivityTest.launch().get();
        host.findViewById(R.id.text_tv_manager).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();

        host.findViewById(R.id.layout_app_manager).performClick();
        assertEquals(AppManagerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.layout_file_manager).performClick();
        Intent files = shadowOf(host).getNextStartedActivity();
        assertEquals(FMActivity.class.getName(), files.getComponent().getClassName());
        // The file manager intent must carry the new-task flag. The mask ignores any other flags
        // it has.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, files.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        host.findViewById(R.id.layout_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Under the default channel the file manager tile stays visible, unlike under the code
        // that hides it in NewMainActivityTest.
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_file_manager).getVisibility());
    }
}
