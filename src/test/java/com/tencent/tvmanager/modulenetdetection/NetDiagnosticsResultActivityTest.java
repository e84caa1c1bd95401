/*
 * Robolectric tests for the diagnostics result page and the helper page it leads to, each page
 * built from an intent carrying a diagnosticsResult code. Code 0 offers a speed test and closes on
 * OK. Code 6 marks its step and the later steps in orange, and OK opens the helper with the same
 * code, whose re-run button returns to diagnostics and closes it.
 */
package com.tencent.tvmanager.modulenetdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsResultActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetHelperActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetSpeedMeasureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetDiagnosticsResultActivityTest {

    /**
     * Builds and sets up the result page for one code, the way the diagnostics screen would start
     * it.
     */
    private static NetDiagnosticsResultActivity result(int code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetDiagnosticsResultActivity.class);
        intent.putExtra("diagnosticsResult", code);
        return Robolectric.buildActivity(NetDiagnosticsResultActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void allOkOffersTheSpeedTest() {
        // Code 0 means every step passed.
        NetDiagnosticsResultActivity page = result(0);
        assertEquals("确定", text(page, R.id.btn_ok));
        NetTests.click(page.findViewById(R.id.btn_remeasure));
        assertEquals(NetSpeedMeasureActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        NetTests.click(page.findViewById(R.id.btn_ok));
        assertTrue(page.isFinishing());
    }

    @Test
    public void dnsFailureMarksItsStepAndTheLaterOnesAndOpensTheHelper() {
        // Code 6 colours the third through fifth steps orange but leaves the second as it was.
        NetDiagnosticsResultActivity page = result(6);
        int orange = page.getResources().getColor(R.color.c_FF4C00);
        assertEquals("网络连接错误", text(page, R.id.text_result_desc));
        assertEquals(orange, color(page, R.id.text_check_item3));
        assertEquals(orange, color(page, R.id.text_check_item5));
        assertTrue(orange != color(page, R.id.text_check_item2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_right_mark).getVisibility());

        // On a failure OK opens the helper instead of closing, passing the code on.
        NetTests.click(page.findViewById(R.id.btn_ok));
        Intent helperIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(6, helperIntent.getIntExtra("diagnosticsResult", -1));
        NetHelperActivity helper = Robolectric.buildActivity(NetHelperActivity.class, helperIntent).setup().get();
        assertEquals("异常情况：DNS配置错误", text(helper, R.id.text_exception_desc));
        assertEquals("请尝试重启路由器", text(helper, R.id.text_suggest2));
        // The DNS case offers two suggestions, so the third row is hidden.
        assertEquals(View.INVISIBLE, helper.findViewById(R.id.layout_suggest3).getVisibility());
        // Re-running from the helper returns to diagnostics and closes the helper.
        NetTests.click(helper.findViewById(R.id.btn_remeasure));
        assertEquals(NetDiagnosticsActivity.class.getName(), shadowOf(helper).getNextStartedActivity().getComponent().getClassName());
        assertTrue(helper.isFinishing());
    }
}
