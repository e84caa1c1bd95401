/*
 * Robolectric tests for the lottery screen: a draw is started, the spinning panel is left to
 * settle, and the tests check which ring cell ends lit and that the result screen is opened with
 * the drawn outcome. The panel stops and the activity finishes only after work that runs off the
 * main thread, so each test pumps the paused main looper in real time through runUntilFinishing. A
 * won level is mapped to a ring index, and RING turns that index into a cell id that lit inspects.
 * A fabricated reply passed to showDrawResult covers the levels a real draw may never return,
 * including a level with no cell. The last test covers the offline case and the rules image
 * toggle.
 */
package com.tencent.tvmanager.moduleactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.base.view.luckymonkeypanel.LuckyMonkeyPanelView;
import com.tencent.tvmanager.moduleactivity.activity.LotteryActivity;
import com.tencent.tvmanager.moduleactivity.activity.LotteryResultActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.LotteryModel;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    /** Ring index the panel stops on → the cell's id (ring order 4,1,2,3,6,9,8,7). */
    private static final int[] RING = {R.id.item4, R.id.item1, R.id.item2, R.id.item3, R.id.item6, R.id.item9, R.id.item8, R.id.item7};

    @Before
    public void setUp() {
        StandIn.start();
    }

    /**
     * Ends the wait as soon as the activity is finishing or the given text is the latest toast,
     * and gives up after 400 rounds. Each round sleeps 20 ms of real time, so other threads can
     * deliver their work, and then advances the looper's clock by 50 ms, so delayed posts run.
     * That caps the wait at about 8 s real and 20 s looper time.
     */
    private static void runUntilFinishing(LotteryActivity activity, String toast) throws InterruptedException {
        for (int i = 0; i < 400 && !activity.isFinishing() && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // Runs another 500 ms of looper time after the loop, so steps still queued when the
        // condition was met have run before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    /** Clicks, then runs the main looper so that ButterKnife takes the next click too. */
    static void click(android.app.Activity activity, int id) {
        // Package-private so that LotteryResultActivityTest can reuse it for its commit button.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Maps the ring index to a cell id through RING and reads that cell's child overlay; the cell
     * counts as lit only when the overlay is VISIBLE. For example, ring index 1 checks R.id.item1.
     */
    private static boolean lit(LotteryActivity activity, int ringIndex) {
        return activity.findViewById(RING[ringIndex]).findViewById(R.id.overlay).getVisibility() == View.VISIBLE;
    }

    @Test
    public void drawStopsOnTheDrawnCellAndOpensTheResult() throws Exception {
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        click(activity, R.id.btn_start);
        // While the draw runs, back must be consumed (onKeyDown returns true), and the test still
        // expects the draw to finish and open the result below.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        runUntilFinishing(activity, "");

        assertTrue(activity.isFinishing());
        // The started intent is captured rather than launched, so its component and extras can be
        // read directly.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotteryResultActivity.class.getName(), result.getComponent().getClassName());
        String level = result.getStringExtra("lotteryAwardLevel");
        // A "lotteryResult" of "1" is a win, and the table turns the level into a ring index. For
        // example, level "2" gives index 7, which is R.id.item7. A loss must stop on ring index 0,
        // 2 or 5.
        if ("1".equals(result.getStringExtra("lotteryResult"))) {
            assertTrue(lit(activity, new int[]{0, 1, 7, 6, 4, 3}[Integer.parseInt(level)]));
        } else {
            assertTrue(lit(activity, 0) || lit(activity, 2) || lit(activity, 5));
        }
    }

    @Test
    public void eachAwardLevelStopsOnItsCellAndABadReplyStaysWithAToast() throws Exception {
        // Levels "1" to "5" have cells; "9" has none and must take the error path.
        String[] levels = {"1", "2", "3", "4", "5", "9"};
        // cells[i] is the ring index for levels[i], matching the table in the first test: "3"
        // gives 6, which is R.id.item8.
        int[] cells = {1, 7, 6, 4, 3};
        for (int i = 0; i < levels.length; i++) {
            LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
            // LotteryResult is an inner class, so it needs an enclosing LotteryModel instance.
            LotteryModel.LotteryResult drawn = new LotteryModel().new LotteryResult();
            drawn.lotResult = "1";
            drawn.awardLevel = levels[i];
            ((LuckyMonkeyPanelView) activity.findViewById(R.id.lucky_panel)).start();
            activity.showDrawResult(drawn);
            // Stops waiting at whichever comes first: the activity finishing or the error toast
            // showing.
            runUntilFinishing(activity, "很抱歉，抽奖发生了错误，请稍后再试");
            if (i < cells.length) {
                assertTrue(levels[i], activity.isFinishing() && lit(activity, cells[i]));
            } else {
                // With level "9" the activity stays open and only the error toast shows.
                assertFalse(activity.isFinishing());
                assertEquals("很抱歉，抽奖发生了错误，请稍后再试", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void noNetworkRefusesTheDrawAndTheRulesToggle() {
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        // A null active network makes the device read as offline to ConnectivityManager.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(activity, R.id.btn_start);
        assertEquals("主人，您的网络未连接，请检查您的网络", ShadowToast.getTextOfLatestToast());
        // The offline toast is shown and the panel never starts.
        assertFalse(((LuckyMonkeyPanelView) activity.findViewById(R.id.lucky_panel)).isRunning());

        click(activity, R.id.btn_see_rule);
        // The rules image shows with VISIBLE, and the zoom button hides it again with INVISIBLE
        // rather than GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_full_rule).getVisibility());
        click(activity, R.id.btn_rule_zoom);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_full_rule).getVisibility());
    }
}
