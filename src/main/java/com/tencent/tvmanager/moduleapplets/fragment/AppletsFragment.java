/*
 * Shows applets in a sideways-scrolling grid of three rows, where each item opens
 * AppletsDetailActivity with its AppletInfo. loadData either requests pages of 10 from the network
 * or asks for the stored list, depending on whether the saved load time falls in the current day.
 * Network pages arrive through addApplets, which records each item through the presenter and posts
 * message 1001. onPageLoaded then notifies the inserted range and requests the next page while
 * pages come back full. The stored list arrives through replaceApplets, and showEmptyState handles
 * an empty result.
 */
package com.tencent.tvmanager.moduleapplets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;
import com.tencent.tvmanager.filemanager.view.widget.FocusGridLayoutManager;
import com.tencent.tvmanager.moduleapplets.activity.AppletsDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppletInfo;
import unnamed.AppletsPresenter;
import unnamed.AppletListAdapter;
import unnamed.AppletListResponse;
import unnamed.BaseBindingFragment;
import unnamed.DisplayUtil;
import unnamed.GridSpacingDecoration;
import unnamed.SharedPrefs;
import unnamed.StatReporter;

public class AppletsFragment extends BaseBindingFragment {
    @BindView(R.id.loading_panel)
    RelativeLayout mLoadingPanel;
    @BindView(R.id.loading_view)
    HexagonLoadingView mLoading;
    @BindView(R.id.applets_recyclerview)
    DrawingOrderRecyclerView mRecyclerView;
    @BindView(R.id.fl_applet_empty)
    RelativeLayout empty_panel;
    @BindView(R.id.applet_panel)
    FrameLayout applet_panel;

    private AppletListAdapter adapter;

    private List<AppletInfo> applets;

    private Set<String> appletIds;

    private AppletsPresenter presenter;

    /**
     * Reset and counted in addApplets and read in onPageLoaded. It must not change between the
     * post and the handler run, or the notified range and the next-page check are wrong.
     */
    private int newItemCount = 0; //本次翻页加载到的条目个数

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_applet_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRecycler();
        loadData();
        StatReporter.report(810130);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initRecycler() {
        // The spinner starts here and stops in hideLoading, which both showContent and
        // showEmptyState call.
        mLoading.setLoadingViewByType(2);
        mLoading.startLoading();

        applets = new ArrayList<>();
        adapter = new AppletListAdapter(this, applets);
        // With horizontal orientation, the span count of 3 means three rows that scroll sideways.
        FocusGridLayoutManager gridLayoutManager = new FocusGridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration((int)DisplayUtil.scale(20.0f, 0), (int)DisplayUtil.scale(10.0f, 1)));
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        //禁用item的默认change动画
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppletListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AppletInfo appletData) {
                Intent intent = new Intent(getActivity(), AppletsDetailActivity.class);
                intent.putExtra("appletInfo", appletData);
                AppletsFragment.this.startActivity(intent);
            }
        });
    }

    //记录上次服务拉取时间，同一天内取本地，否则重新拉取服务
    private void loadData() {
        appletIds = new HashSet<>();
        presenter = new AppletsPresenter(this);
        Long lastTime = SharedPrefs.getInstance().getAppletsLoadTime();
        // Integer division by 86,400,000 ms turns each timestamp into a day number counted from
        // the epoch in UTC. For example, 1,000 ms and 86,399,999 ms both give day 0, while
        // 86,400,000 ms gives day 1. A stored 0 is treated as never loaded.
        if (lastTime == 0 || (lastTime / (24 * 3600 * 1000)) != (System.currentTimeMillis() / (24 * 3600 * 1000))) {
            // The fresh path clears the stored applets before requesting offset "0" with size
            // "10". The time is saved as soon as the request is made, not when the data arrives.
            presenter.clearApplets();
            presenter.loadAppletDetail("0", "10");
            SharedPrefs.getInstance().setAppletsLoadTime(System.currentTimeMillis());
        } else {
            presenter.loadApplets();
        }
    }

    /**
     * Each item becomes an AppletInfo whose categories are joined with no separator, with -1 as
     * the last argument. It is also sent to presenter.addApplet as strings in this order:
     * position, name, icon URL, summary, category and code URL, with the screenshots passed
     * separately. The position is the list size after adding, so with 10 applets already loaded
     * the first new item is stored as "11".
     */
    public void addApplets(List<AppletListResponse.AppletItem> items) {
        newItemCount = 0;
        AppletInfo scene;
        for (int i = 0; i < items.size(); i++) {
            scene = new AppletInfo(items.get(i).name,
                    items.get(i).iconUrl,
                    items.get(i).summary,
                    joinStrings(items.get(i).categories),
                    items.get(i).codeUrl,
                    items.get(i).screenshots,
                    -1);
            applets.add(scene);
            List<String> appletInfo = new ArrayList<>();
            appletInfo.add(applets.size() + "");
            appletInfo.add(scene.getName());
            appletInfo.add(scene.getIconUrl());
            appletInfo.add(scene.getSummary());
            appletInfo.add(scene.getCategory());
            appletInfo.add(scene.getCodeUrl());
            presenter.addApplet(appletInfo, items.get(i).screenshots);
            newItemCount++;
        }

        // The adapter is notified from the handler's message queue in onPageLoaded rather than
        // inside this call.
        handler.sendEmptyMessage(1001);
    }

    /**
     * A non-empty stored list replaces the whole list and refreshes every row. A null or empty one
     * falls back to the same fresh network load as loadData, including resetting the saved time.
     */
    public void replaceApplets(List<AppletInfo> items) {

        if (items != null && !items.isEmpty()) {
            if (adapter != null && applets != null) {
                applets.clear();
                applets.addAll(items);
                adapter.notifyDataSetChanged();
                showContent();
            }
        } else {
            presenter.clearApplets();
            presenter.loadAppletDetail("0", "10");
            SharedPrefs.getInstance().setAppletsLoadTime(System.currentTimeMillis());
        }
    }

    private void onPageLoaded() {
        showContent();
        // Example: with 20 items after a page of 10, positions 10 to 19 are inserted.
        adapter.notifyItemRangeInserted(applets.size() - newItemCount, newItemCount);
        // A page of exactly 10 may have more after it, so the next page is requested at offset
        // equal to the current size; after 20 applets the offset is "20". A shorter page ends
        // paging.
        if (newItemCount == 10) {
            presenter.loadAppletDetail(applets.size() + "", "10");
        }
    }

    /**
     * Loading is always hidden, but the empty panel replaces the grid only when nothing has been
     * loaded, so items already shown stay visible.
     */
    public void showEmptyState() {
        hideLoading();
        if (applets == null || applets.isEmpty()) {
            applet_panel.setVisibility(View.GONE);
            empty_panel.setVisibility(View.VISIBLE);
        }
    }

    public void showContent() {
        hideLoading();
        applet_panel.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // stopLoading runs only while the view is on screen, but the loading panel is hidden in
        // every case.
        if (mLoading.isShown()) {
            mLoading.stopLoading();
        }
        mLoadingPanel.setVisibility(View.GONE);
    }

    /**
     * Concatenates with no separator, so ["Game", "Tool"] becomes "GameTool".
     */
    private String joinStrings(List<String> strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String curString : strings) {
            stringBuilder.append(curString);
        }
        return stringBuilder.toString();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only message 1001, posted by addApplets, is handled; every other code is
                // ignored.
                case 1001:
                    onPageLoaded();
                    break;
                default:
                    break;
            }
        }
    };

}
