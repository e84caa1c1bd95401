/*
 * Shows the installed apps in a horizontally scrolling three-row grid, largest first, under a bar
 * showing storage use, and keeps both current when a package is removed. initViews builds the
 * views, registers a package-removal receiver and starts an asynchronous AppLoader load. The
 * load's subscriber fills the shared appList that the adapter draws from, and the receiver later
 * edits that same list and refreshes the storage text and bar. Clicking a grid item opens an
 * AppManagerDialog for that entry. The receiver registered in initViews is unregistered in
 * onDestroy.
 */
package com.tencent.tvmanager.moduleAppMgr.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppAdapter;
import unnamed.AppItem;
import unnamed.AppLoader;
import unnamed.BaseSubscriber;
import unnamed.ContentView;
import unnamed.DisplayUtil;
import unnamed.GridSpacingDecoration;
import unnamed.LinearContentView;
import unnamed.StorageUtil;
import unnamed.TvLogger;

import xiao.framework.activity.BaseFragmentActivity;

public class AppManagerActivity extends BaseFragmentActivity {

    private DrawingOrderRecyclerView appRecyclerView;
    private List<AppItem> appList;
    private AppAdapter appAdapter;
    private AppLoader appLoader;

    private TextView storageText;
    private ProgressBar storageProgress;
    private FrameLayout appMgrLayout;
    private RelativeLayout emptyView;

    @Override
    protected void initViews(Bundle bundle) {
        appLoader = new AppLoader(activity);

        // 卸载应用监听器
        packageRemovedReceiver = new PackageRemovedReceiver();
        // Removal broadcasts carry a package: data URI, and an intent with data only matches a
        // filter that declares its scheme, so without this line nothing would be received.
        IntentFilter pkgFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        pkgFilter.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, pkgFilter);

        // 已使用空间
        storageText = (TextView) findViewById(R.id.tv_storage);
        storageText.setText(
                "已用空间: " + StorageUtil.getUsedStorageText()
                        + "(共" + StorageUtil.getTotalStorageText() + ")"
        );
        storageProgress = (ProgressBar) findViewById(R.id.pb_storage);
        // Percent used is computed as used * 100 / total in long arithmetic so integer division
        // does not truncate to zero first; for example, 3 units used of 8 gives 300 / 8 = 37. A
        // total of zero or less skips the update, which avoids dividing by zero.
        long totalStorage = StorageUtil.getTotalStorage();
        if (totalStorage > 0) {
            storageProgress.setProgress((int) (StorageUtil.getUsedStorage() * 100L / totalStorage));
        }

        // The adapter holds this same list object, so later code changes it in place and calls
        // notifyDataSetChanged instead of replacing it.
        appList = new ArrayList<>();
        appAdapter = new AppAdapter(this, appList);
        appAdapter.setItemListener(new AppAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes appList directly because it is the list the adapter
                // renders.
                AppManagerDialog dialog = new AppManagerDialog(activity, appList.get(position));
                dialog.setListener(new AppManagerDialog.AppActionListener() {
                    @Override
                    public void onRun() {
                    }

                    @Override
                    public void onUninstall() {

                    }
                });
                // The animation is set before show() so it applies to the opening transition.
                dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
                dialog.show();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        appMgrLayout = (FrameLayout) findViewById(R.id.fl_app_mgr);
        emptyView = (RelativeLayout) findViewById(R.id.fl_app_mgr_empty);

        appRecyclerView = (DrawingOrderRecyclerView) findViewById(R.id.id_recyclerview);
        // With span count 3 and horizontal orientation, each column holds three items and the grid
        // scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        appRecyclerView.setLayoutManager(layoutManager);

        int horizontalSpacing = (int) DisplayUtil.scale(-34f, 0);
        int verticalSpacing = (int) DisplayUtil.scale(-65f, 1);
        appRecyclerView.addItemDecoration(new GridSpacingDecoration(horizontalSpacing, verticalSpacing));

        appRecyclerView.setAdapter(appAdapter);

        appLoader.load(new BaseSubscriber<List<AppItem>>() {
            @Override
            protected void onSuccess(final List<AppItem> appItems) {
                // A null or empty result is treated the same as a failure: the grid is hidden and
                // the empty view is shown.
                if (appItems == null || appItems.isEmpty()) {
                    appMgrLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // The list is cleared before refilling so the loaded items replace the old
                    // ones instead of adding to them.
                    appList.clear();
                    // 按应用大小降序排列
                    Collections.sort(appItems, new Comparator<AppItem>() {
                        @Override
                        public int compare(AppItem lhs, AppItem rhs) {
                            // The comparator uses explicit comparisons rather than subtraction.
                            // Sizes 5, 20 and 10 sort to 20, 10, 5. Equal sizes return 0, and
                            // Collections.sort is stable, so those items keep the loader's order.
                            if (lhs.getSize() < rhs.getSize()) {
                                return 1;
                            } else if (lhs.getSize() > rhs.getSize()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    appList.addAll(appItems);
                    appAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                appMgrLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        TvLogger.writeLog("AppManagerActivity onPause!!!!!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TvLogger.writeLog("AppManagerActivity onResume.....");
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_manager;
    }

    /**
     * Assigned in initViews and unregistered in onDestroy, so it must be set before the activity
     * is destroyed.
     */
    private PackageRemovedReceiver packageRemovedReceiver;

    @Override
    protected void onDestroy() {
        TvLogger.writeLog("AppMgr Activity onDestory");
        super.onDestroy();
        unregisterReceiver(packageRemovedReceiver);
    }

    class PackageRemovedReceiver extends BroadcastReceiver {

        private PackageRemovedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A removal flagged as replacing is part of an app update, so the entry is kept and
            // nothing is refreshed.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            // The data string has the form "package:com.example.app", so element 1 after splitting
            // on the colon is the package name.
            String packageName = intent.getDataString().split(":")[1];
            // Only the first matching entry is removed. The break is required, because continuing
            // a for-each loop after removing from an ArrayList throws
            // ConcurrentModificationException.
            for (AppItem app : appList) {
                if (app.getPackageName().equals(packageName)) {
                    appList.remove(app);
                    break;
                }
            }
            // The grid and the storage figures are refreshed even when no entry matched, since the
            // removal may still have freed space.
            appAdapter.notifyDataSetChanged();
            storageText.setText(
                    "已用空间: " + StorageUtil.getUsedStorageText()
                            + "(共" + StorageUtil.getTotalStorageText() + ")"
            );
            long totalStorage = StorageUtil.getTotalStorage();
            if (totalStorage > 0) {
                storageProgress.setProgress((int) (StorageUtil.getUsedStorage() * 100L / totalStorage));
            }
        }
    }
}
