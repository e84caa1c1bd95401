/*
 * Shows the apps on the cleanup whitelist as a three-row grid that scrolls sideways, and lets the
 * user toggle each one. The presenter loads the items once in initViews. A click flips the item's
 * selected flag and adds or removes its package name in the shared CleanWhiteListStore, so the
 * store follows what the user picked. An empty result or a failed load hides the grid container
 * and shows the empty-state layout instead.
 */
package com.tencent.tvmanager.moduleSetting.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tencent.tvmanager.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSubscriber;
import unnamed.CleanWhiteListItem;
import unnamed.CleanWhiteListPresenter;
import unnamed.CleanWhiteListStore;
import unnamed.ContentView;
import unnamed.DisplayUtil;
import unnamed.GridSpacingDecoration;
import unnamed.LinearContentView;
import unnamed.StatReporter;
import unnamed.WhiteListAdapter;

import xiao.framework.activity.BaseFragmentActivity;

public class CleanWhiteListActivity extends BaseFragmentActivity{

    private TvRecyclerView recyclerView ;
    private WhiteListAdapter adapter;
    /**
     * Holds the loaded items. It is created before the adapter and later refilled in place, so it
     * stays the same object that was given to the adapter's constructor and is read by the click
     * listener.
     */
    private List<CleanWhiteListItem> whiteList;
    private CleanWhiteListPresenter whiteListLoader;
    private FrameLayout listContainer;
    private RelativeLayout emptyView;

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_clean_white_list;
    }

    @Override
    protected void initViews(Bundle state) {
        whiteListLoader = new CleanWhiteListPresenter(activity);
        whiteList = new ArrayList<>();
        listContainer = (FrameLayout)findViewById(R.id.fl_white_list);
        emptyView = (RelativeLayout)findViewById(R.id.rl_white_list_empty);
        recyclerView = (TvRecyclerView)findViewById(R.id.rv_clean_white_list);
        // In horizontal orientation the span count sets the rows, so items fill columns of three;
        // for example, seven items take three columns (3 + 3 + 1).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        gridLayoutManager.setOrientation( GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Both gaps are negative, and horizontal and vertical are scaled with different second
        // arguments before the decoration applies them.
        int horizontal = (int) DisplayUtil.scale(-13, 0);
        int vertical = (int) DisplayUtil.scale(-23, 1);
        recyclerView.addItemDecoration(new GridSpacingDecoration(horizontal,vertical));

        adapter = new WhiteListAdapter(this, whiteList);
        adapter.setItemListener(new WhiteListAdapter.WhiteListItemListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes the same whiteList the adapter was built with, so it is
                // only valid once onSuccess has filled that list.
                CleanWhiteListItem item = whiteList.get(postion);
                // The in-memory flag and the store entry are changed together so the two stay in
                // step; the report payload ends in 0 for a removal and 1 for an addition.
                if (item.isSelected()){
                    item.setSelected(false);
                    CleanWhiteListStore.getInstance().remove(item.getPackageName());
                    StatReporter.report(810037,"0;0");
                }else {
                    item.setSelected(true);
                    CleanWhiteListStore.getInstance().add(item.getPackageName());
                    StatReporter.report(810037,"0;1");
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {
            }
        });
        recyclerView.setAdapter(adapter);

        this.whiteListLoader.loadApps(new BaseSubscriber<List<CleanWhiteListItem>>() {
            @Override
            protected void onSuccess(List<CleanWhiteListItem> cleanWhiteListItems) {
                // A null list and an empty list are handled alike and both lead to the empty
                // state.
                if (cleanWhiteListItems != null && !cleanWhiteListItems.isEmpty()){
                    //前台展示list
                    whiteList.clear();
                    // Refills the existing list instead of assigning a new one;
                    // notifyDataSetChanged then asks the adapter to rebind every item.
                    whiteList.addAll(cleanWhiteListItems);
                    adapter.notifyDataSetChanged();
                }else {
                    listContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                 // A failed load shows the same empty state as an empty result, so the user cannot
                 // tell the two apart.
                 listContainer.setVisibility(View.GONE);
                 emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.whiteList != null){
            whiteList = null;
        }
    }

}
