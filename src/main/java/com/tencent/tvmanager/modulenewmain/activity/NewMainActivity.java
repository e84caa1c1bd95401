/*
 * Hosts the main screen: a ViewPager of tab fragments chosen by the build channel and linked to a
 * MainTabLayout, plus a match carousel that appears once UpdateChecker delivers matches through
 * onInfoLoaded. initViews builds the tabs and registers a broadcast receiver that asks the
 * presenter to reload match info. It may then open LotteryActivity and runs checkUpdate, which
 * shows an update dialog at most once per formatted date and otherwise falls through to the
 * once-per-day lottery guide. The carousel advances through MainHandler: each scroll shows the
 * next page and its text, then posts the next message ten seconds later.
 */
package com.tencent.tvmanager.modulenewmain.activity;

import Protocol.MConch.SoftUpdateInfo;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.media.viewpager.MyViewPager;
import com.tencent.tvmanager.moduleSetting.DownloadDialog;
import com.tencent.tvmanager.moduleSetting.FindUpdateDialog;
import com.tencent.tvmanager.moduleactivity.activity.LotteryActivity;
import com.tencent.tvmanager.moduleapplets.fragment.AppletsFragment;
import com.tencent.tvmanager.modulemain.view.MainTabLayout;
import com.tencent.tvmanager.modulemain.view.dialog.LotteryGuideDialog;
import com.tencent.tvmanager.modulenewmain.fragment.TvDetectionFragment;
import com.tencent.tvmanager.modulenewmain.fragment.TvManagerFragment;
import com.tencent.tvmanager.modulenewmain.fragment.WorldCupInfoFragment;
import com.tencent.tvmanager.moduleprojectionguide.fragment.ProjectionGuideFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.DateUtils;
import unnamed.LinearContentView;
import unnamed.DownloadCallbackAdapter;
import unnamed.DownloadManager;
import unnamed.DownloadRequest;
import unnamed.SharedPrefs;
import unnamed.StatReporter;
import unnamed.TvLogger;
import unnamed.UpdateChecker;
import unnamed.UpdateManager;
import unnamed.WorldCupCallback;
import unnamed.WorldCupMatch;
import unnamed.ContentView;
import unnamed.AppConfig;
import unnamed.BackgroundAppKiller;

import xiao.framework.activity.BaseFragmentActivity;

public class NewMainActivity extends BaseFragmentActivity implements WorldCupCallback {

    /**
     * Filled once in initViews. Its size and order define the pages MainPagerAdapter shows.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.layout_main_tab)
    MainTabLayout mMainTab;

    private MainPagerAdapter mainAdapter;

    /**
     * Holds the activity only through a weak reference, so a pending delayed message does not keep
     * a finished activity reachable.
     */
    private Handler handler = new MainHandler(this);

    private MyViewPager worldCupPager;
    private WorldCupPagerAdapter worldCupAdapter;

    /**
     * Null until onInfoLoaded. The carousel adapter and scrollWorldCup both index it by page
     * modulo its size.
     */
    private List<WorldCupMatch> worldCupMatches;

    private DownloadDialog downloadDialog;
    private BroadcastReceiver tipsReceiver;

    private UpdateChecker presenter;

    /**
     * dateText also marks whether the carousel views exist; onInfoLoaded builds them only while it
     * is null.
     */
    private TextView dateText;
    private TextView timeText;
    private TextView cityText;
    private TextView matchText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        presenter = new UpdateChecker(this);
        // Instantiation failures are only printed, so a fragment that fails to build is simply
        // missing from the pager.
        try {
            fragments.add(TvDetectionFragment.class.newInstance());
            String channelCode = AppConfig.getInstance().getChannel();
            // Three channels drop the projection guide page and hide its tab, and one channel
            // drops the applets page. For example, channel "221145" gets detection, projection
            // guide and manager: three pages.
            if (!"221118".equals(channelCode) && !"221141".equals(channelCode) && !"221130".equals(channelCode)) {
                fragments.add(ProjectionGuideFragment.class.newInstance());
            } else {
                mMainTab.hideForScreenLayout();
            }
            fragments.add(TvManagerFragment.class.newInstance());

            if ("221145".equals(channelCode)) {
                mMainTab.hideLitterProgramLayout();
            } else {
                fragments.add(AppletsFragment.class.newInstance());
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        mMainTab.setViewPager(mViewPager);

        mainAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mainAdapter);
        // Page changes are mirrored back into the tab bar so the highlighted tab follows swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (mMainTab != null) {
                    mMainTab.setPosition(i);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.tvmanager.tips.received");
        // Each matching broadcast triggers a reload. Results return through onInfoLoaded, which
        // builds views only the first time but always replaces the match list.
        tipsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TvLogger.logMessage("-------------worldcup onReceive-------------");
                presenter.loadWorldCupInfo();
            }
        };
        registerReceiver(tipsReceiver, filter);
        startLotteryIfInPeriod();
        checkUpdate();
        StatReporter.report(810001);
    }

    private void scrollWorldCup() {
        // Stops at the last page. Once it returns, no further message is posted and the
        // auto-scroll cycle ends.
        if (worldCupPager == null || worldCupAdapter == null || worldCupPager.getCurrentItem() >= worldCupAdapter.getCount() - 1) {
            return;
        }
        int page = worldCupPager.getCurrentItem() + 1;
        worldCupPager.setCurrentItem(page);

        if (worldCupMatches != null) {
            // Maps the endless page index onto a match the same way the adapter's getItem does, so
            // the text agrees with the fragment. For example, with 3 matches, page 7 shows match 7
            // % 3 = 1.
            int i = page % worldCupMatches.size();
            WorldCupMatch match = worldCupMatches.get(i);
            if (match.time != null) {
                // Expects "date time" separated by one space. Any other shape leaves the date and
                // time fields unchanged while city and round still update.
                String[] times = match.time.split(" ");
                if (times != null && times.length == 2) {
                    presenter.showTextWithFade(dateText, times[0]);
                    presenter.showTextWithFade(timeText, times[1]);
                }
                presenter.showTextWithFade(cityText, "城市：" + match.city);
                presenter.showTextWithFade(matchText, match.round);
            }
            // Reschedules itself every 10 s for as long as a match list exists.
            handler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_world_cup_new_main;
    }

    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    static class MainHandler extends Handler {

        private WeakReference<NewMainActivity> activityRef;

        public MainHandler(NewMainActivity activity) {
            activityRef = new WeakReference<NewMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                activityRef.get().scrollWorldCup();
            }
        }
    }

    class WorldCupPagerAdapter extends FragmentStatePagerAdapter {
        WorldCupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh fragment for each position from the match at position modulo the list
            // size.
            WorldCupInfoFragment fragment = new WorldCupInfoFragment();

            int i = position % worldCupMatches.size();
            WorldCupMatch match = worldCupMatches.get(i);
            Bundle args = new Bundle();
            args.putString("country1", match.country1);
            args.putString("logo1", match.logo1);
            args.putString("country2", match.country2);
            args.putString("logo2", match.logo2);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages give the endless scrolling. It returns 0 when there are no
            // matches, so getItem's modulo never divides by zero.
            return worldCupMatches != null && worldCupMatches.size() > 0 ? Integer.MAX_VALUE : 0;
        }
    }

    @Override
    public void onInfoLoaded(List<WorldCupMatch> matches) {
        // Locks on the activity, so two deliveries cannot both pass the dateText null check and
        // build the carousel twice.
        synchronized (this) {
            this.worldCupMatches = matches;
            TvLogger.writeJson(this.worldCupMatches);

            // Setup runs only on the first delivery. Later deliveries only swap the list used by
            // the adapter and by scrollWorldCup.
            if (dateText == null) {
                StatReporter.report(810132);
                findViewById(R.id.layout_world_cup).setVisibility(View.VISIBLE);
                dateText = (TextView) findViewById(R.id.text_time1);
                timeText = (TextView) findViewById(R.id.text_time2);
                cityText = (TextView) findViewById(R.id.text_city);
                matchText = (TextView) findViewById(R.id.text_changci);
                worldCupPager = (MyViewPager) findViewById(R.id.viewpager_world_cup);
                worldCupPager.setOffscreenPageLimit(1);
                worldCupPager.setSpeed(1000);
                worldCupAdapter = new WorldCupPagerAdapter(getSupportFragmentManager());
                worldCupPager.setAdapter(worldCupAdapter);
                // The pager starts on page 0, so match 0 is shown directly without a fade.
                WorldCupMatch match = worldCupMatches.get(0);
                if (match.time != null) {
                    String[] times = match.time.split(" ");
                    if (times != null && times.length == 2) {
                        dateText.setText(times[0]);
                        timeText.setText(times[1]);
                    }
                    cityText.setText("城市：" + match.city);
                    matchText.setText(match.round);
                }
                // Auto-scroll starts only when there is more than one match to rotate through.
                if (worldCupMatches.size() > 1) {
                    handler.sendEmptyMessageDelayed(1, 10 * 1000);
                }
            }
        }
    }

    private void checkUpdate() {
        final SoftUpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
        // The dialog appears at most once per formatted date. The date is stored right after
        // showing, whatever the user chooses.
        if (updateInfo != null && !DateUtils.formatDate(System.currentTimeMillis())
                .equals(SharedPrefs.getInstance().getString("last_update_time", ""))) {
            final FindUpdateDialog updateDialog = new FindUpdateDialog(activity);
            updateDialog.setVersion(updateInfo.newVersionCode);
            updateDialog.setContent(updateInfo.newFeature);
            updateDialog.setListener(new FindUpdateDialog.UpdateChoiceListener() {
                @Override
                public void onYes() {
                    updateDialog.dismiss();
                    downloadDialog = new DownloadDialog(activity);
                    downloadDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                    downloadDialog.show();
                    DownloadRequest task = new DownloadRequest(updateInfo.url);
                    task.setFileName("tv_manager_update.apk");
                    // onSkip passes the task's progress to the dialog. onRemove closes the dialog
                    // and opens the downloaded file for installation.
                    DownloadManager.getInstance().startDownload(task, new DownloadCallbackAdapter() {
                        @Override
                        public void onExit(DownloadRequest task) {
                            super.onExit(task);
                        }

                        @Override
                        public void onSkip(DownloadRequest task) {
                            super.onSkip(task);
                            int progress = task.getProgress();
                            downloadDialog.setProgress(progress);
                        }

                        @Override
                        public void onRemove(DownloadRequest task) {
                            super.onRemove(task);
                            downloadDialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // ACTION_VIEW with the package-archive MIME type opens the downloaded
                            // file in the system installer.
                            intent.setDataAndType(Uri.fromFile(new File(task.getFilePath())), "application/vnd.android.package-archive");
                            activity.startActivity(intent);
                        }
                    });
                    StatReporter.report(810124);
                }

                @Override
                public void onNo() {
                    // Only declining leads on to the lottery guide; accepting starts the download
                    // instead.
                    updateDialog.dismiss();
                    StatReporter.report(810125);
                    showLotteryGuide();
                }
            });
            updateDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            updateDialog.show();
            SharedPrefs.getInstance().putString("last_update_time", DateUtils.formatDate(System.currentTimeMillis()));
        } else {
            // With no update info, or when the dialog was already shown on this date, the flow
            // goes straight to the lottery guide.
            showLotteryGuide();
        }

    }

    private void showLotteryGuide() {

        String channelCode = AppConfig.getInstance().getChannel();
        // These four channels never see the guide.
        if ("221141".equals(channelCode) || "221137".equals(channelCode) || "221118".equals(channelCode)
                || "221145".equals(channelCode)) {
            return;
        }

        long last = SharedPrefs.getInstance().getLastLotteryTime();
        // last == 0 means the guide was never shown. Otherwise each time is shifted by its zone
        // offset and divided by INTERVAL_DAY (86400000 ms), so two times share a bucket only on
        // the same local calendar day. For example, in UTC+8, 23:00 and 01:00 the next day fall in
        // different buckets.
        long now = System.currentTimeMillis();
        // show at most once per day
        boolean shouldShow = last == 0 || ((last + TimeZone.getDefault().getOffset(last)) / AlarmManager.INTERVAL_DAY
                != (now + TimeZone.getDefault().getOffset(now)) / AlarmManager.INTERVAL_DAY);
        if (!shouldShow) {
            return;
        }


        String channelId =  AppConfig.getInstance().getChannel();
        LotteryGuideDialog dialog;
        if ("221141".equals(channelId) || "221137".equals(channelId)) {
            dialog = new LotteryGuideDialog(NewMainActivity.this, 0);
        } else {
            dialog = new LotteryGuideDialog(NewMainActivity.this, 1);
        }
        dialog.show();
        // The attributes are changed after show() so the window exists. The dialog is sized to the
        // full display and dimmed.
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = d.getHeight() * 1;
        p.width = d.getWidth() * 1;
        dialogWindow.setAttributes(p);
        dialogWindow.setDimAmount(0.72f);
        // The time is recorded only when the guide is actually shown, so a day skipped by the
        // checks above does not count.
        SharedPrefs.getInstance().setLastLotteryTime(now);
        StatReporter.report(810123);
    }

    private void startLotteryIfInPeriod() {
        // LotteryActivity opens only for one channel, and only when now lies between the two
        // timestamps, bounds included.
        long startTime = DateUtils.getTimestamp(2018, 4, 28, 10);
        long endTime = DateUtils.getTimestamp(2018, 5, 2, 10);
        long now = System.currentTimeMillis();
        if ("221141".equals(AppConfig.getInstance().getChannel()) && now >= startTime && now <= endTime) {
            Intent intent = new Intent(activity, LotteryActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (tipsReceiver != null) {
            unregisterReceiver(tipsReceiver);
        }
        // Drops pending scroll messages so scrollWorldCup cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        presenter.release();
        BackgroundAppKiller.getInstance().reset();
        TvLogger.flushLogs();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // AUDIO_SERVICE is taken from the application context so the audio manager is not tied to
        // this activity. All other services come from the normal base context.
        super.attachBaseContext(new ContextWrapper(newBase){
            @Override
            public Object getSystemService(String name){
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }else {
                    return super.getSystemService(name);
                }
            }
        });
    }
}
