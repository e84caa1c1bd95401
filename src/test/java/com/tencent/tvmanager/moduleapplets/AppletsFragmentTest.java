/*
 * Tests for the applets grid page. The page is hosted in a bare FragmentActivity, and the test
 * waits until the grid's adapter holds a given number of items. The last load time kept in
 * SharedPrefs picks the source: a day-old time makes the page fetch from the server and store the
 * list in AppletDatabase, while a same-day time makes it read the database. titles binds a fresh
 * holder for each adapter position, so rows that are not laid out can still be compared. This is
 * how the server order and the database order are checked against each other.
 */
package com.tencent.tvmanager.moduleapplets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.moduleapplets.activity.AppletsDetailActivity;
import com.tencent.tvmanager.moduleapplets.fragment.AppletsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppletDatabase;
import unnamed.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class AppletsFragmentTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** Hosts the page in an activity the way the main screen's pager does, and waits for n applets. */
    private static FragmentActivity showPage(int n) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's views exist for the
        // findViewById that follows.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppletsFragment()).commitNow();
        RecyclerView grid = activity.findViewById(R.id.applets_recyclerview);
        // Waits at most 300 rounds of 20 ms real and 20 ms looper time for at least n items. If
        // they never arrive it returns anyway, and the count asserts fail.
        for (int i = 0; i < 300 && grid.getAdapter().getItemCount() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        // Lets work still queued after the count is reached finish, so the asserts see a settled
        // grid.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The titles the grid's adapter shows, position by position. */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Builds and binds a detached holder for each position instead of reading laid-out
            // children, so positions off screen also yield a title.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(i));
            grid.getAdapter().bindViewHolder(holder, i);
            titles.add(text(holder.itemView, R.id.applet_list_title));
        }
        return titles;
    }

    @Test
    public void gridPagesInFromTheServerAndAClickOpensTheDetail() throws Exception {
        // Last loaded yesterday: the list is fetched again, in pages of 10.
        SharedPrefs.getInstance().setAppletsLoadTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        // Twelve items take two pages, given the page size of 10.
        FragmentActivity activity = showPage(12);
        RecyclerView grid = activity.findViewById(R.id.applets_recyclerview);

        // Exactly 12, so the wait did not stop on the first page and no extra rows were added.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.applet_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_panel).getVisibility());
        // Every fetched applet was written to the local database.
        assertEquals(12, AppletDatabase.getInstance().query().size());
        // findViewHolderForAdapterPosition returns only laid-out rows, and position 0 is one.
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("天气早知道", text(first, R.id.applet_list_title));

        first.performClick();
        // The click's intent is captured rather than launched, so the detail activity is built
        // from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppletsDetailActivity.class.getName(), intent.getComponent().getClassName());
        AppletsDetailActivity detail = Robolectric.buildActivity(AppletsDetailActivity.class, intent).setup().get();
        assertEquals("天气早知道", text(detail.getWindow().getDecorView(), R.id.detail_applet_title));
        assertEquals("查看本地七天天气和空气质量，出门前看一眼。", text(detail.getWindow().getDecorView(), R.id.applet_intro));
        // The detail's screenshot list has three entries for this applet.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.detail_shot_list)).getAdapter().getItemCount());

        // Later the same day the grid comes from the database, in the server's order.
        assertEquals(titles(grid), titles((RecyclerView) showPage(12).findViewById(R.id.applets_recyclerview)));
    }

    @Test
    public void sameDayTakesTheAppletsFromTheLocalStore() throws Exception {
        // Cleared first so the inserted row is the only one stored.
        AppletDatabase.getInstance().clear();
        AppletDatabase.getInstance().insert("1", "本地小程序", "", "只在本地", "工具", "", Arrays.asList("/img/1x1/a.png"));
        // A load time of now counts as the same day, so the page reads the database and makes no
        // fetch.
        SharedPrefs.getInstance().setAppletsLoadTime(System.currentTimeMillis());
        FragmentActivity activity = showPage(1);
        RecyclerView grid = activity.findViewById(R.id.applets_recyclerview);

        // Exactly one item shows that no server rows were added to the local one.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("本地小程序", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.applet_list_title));
    }
}
