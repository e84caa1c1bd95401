/*
 * Tests for the prize claim screen, opened with the same three extras that LotteryActivityTest
 * reads from the intent LotteryActivity starts. submit fills the input and calls commit, which
 * presses the button and pumps the looper until a toast appears or the input layout's visibility
 * changes. The first test draws through ApiProvider's service until a device wins, claims with a
 * varying phone number, and then commits again on the same screen. The second test checks the
 * local checks on the input, which depend on the award level.
 */
package com.tencent.tvmanager.moduleactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.moduleactivity.activity.LotteryResultActivity;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiProvider;
import unnamed.LotteryModel;
import unnamed.LotteryRequest;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class LotteryResultActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** Opens the result page the way LotteryActivity does and submits the given input. */
    private static LotteryResultActivity submit(String result, String level, String serial, String input) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryResultActivity.class)
                .putExtra("lotteryResult", result).putExtra("lotteryAwardLevel", level).putExtra("lotterySerialNum", serial);
        LotteryResultActivity activity = Robolectric.buildActivity(LotteryResultActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_input)).setText(input);
        return commit(activity);
    }

    /**
     * Clears earlier toasts and records the input layout's visibility before clicking, so that
     * either a new toast or a change in visibility ends the wait. The loop stops after 250 rounds,
     * about 5 s of real time and 5 s of looper time.
     */
    private static LotteryResultActivity commit(LotteryResultActivity activity) throws InterruptedException {
        // Needed because the first test commits twice on one activity; without the reset, the
        // first commit's toast would end the second wait at once.
        ShadowToast.reset();
        View input = activity.findViewById(R.id.layout_input);
        int shown = input.getVisibility();
        LotteryActivityTest.click(activity, R.id.btn_commit);
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null && input.getVisibility() == shown; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    @Test
    public void formIsAcceptedOnceThenRefusedAsAlreadySubmitted() throws Exception {
        // A device that has not won yet draws until it wins a prize.
        LotteryModel.LotteryResult won = null;
        // Makes at most 30 draws and stops at the first reply whose lotResult is "1". Each try
        // first writes a fresh random value under "guid".
        for (int i = 0; i < 30 && (won == null || !"1".equals(won.lotResult)); i++) {
            SharedPrefs.getInstance().putString("guid", UUID.randomUUID().toString());
            // toBlocking().first() blocks until the service emits its first reply, and .response
            // holds the LotteryResult.
            won = ApiProvider.getInstance().getService().lottery(new LotteryRequest()).toBlocking().first().response;
        }
        // nanoTime % 100000000 lies in 0..99999999. Adding 100000000 makes it nine digits, and
        // substring(1) drops the leading 1 so exactly eight digits remain, leading zeros included.
        // For example, 4567 becomes 100004567, then "00004567", giving "13800004567".
        String phone = "138" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        LotteryResultActivity activity = submit("1", won.awardLevel, won.serialNum, phone);
        // A successful claim hides the input layout and gives the result layout the commit-success
        // mipmap as its background.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_input).getVisibility());
        assertEquals(R.mipmap.ic_lottery_commit_succ, shadowOf(activity.findViewById(R.id.layout_result).getBackground()).getCreatedFromResId());

        // A second commit of the same serial on the same screen gets the already-submitted toast.
        commit(activity);
        assertEquals("已提交过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneIsCheckedBeforeSendingExceptForTheQqPrize() throws Exception {
        // With level "1", a five-digit input fails the contact check before anything is sent.
        submit("1", "1", "000000000000", "12345");
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());

        // Level "5" changes the input hint. The same five-digit input is not refused with the
        // contact toast, and a different message arrives instead.
        LotteryResultActivity qq = submit("1", "5", "000000000000", "12345");
        assertEquals("请输入QQ号码", ((EditText) qq.findViewById(R.id.edt_input)).getHint().toString());
        assertEquals("未中奖", ShadowToast.getTextOfLatestToast());
    }
}
