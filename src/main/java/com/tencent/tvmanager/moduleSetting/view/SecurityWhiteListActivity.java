/*
 * Shows the security-check trust list using the same layout as the cleanup whitelist and replaces
 * only its title text. Items load once through the presenter into a three-row horizontal grid. A
 * click toggles the item's selected flag and keeps SecurityWhiteListStore in step by package name.
 * An empty or failed load swaps the grid for the empty-state view, and focus is then placed on the
 * grid.
 */
package com.tencent.tvmanager.moduleSetting.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.tencent.tvmanager.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSubscriber;
import unnamed.ContentView;
import unnamed.DisplayUtil;
import unnamed.GridSpacingDecoration;
import unnamed.LinearContentView;
import unnamed.SecurityWhiteListItem;
import unnamed.SecurityWhiteListPresenter;
import unnamed.SecurityWhiteListStore;
import unnamed.StatReporter;
import unnamed.WhiteListAdapter;

import xiao.framework.activity.BaseFragmentActivity;

public class SecurityWhiteListActivity extends BaseFragmentActivity{

    private TvRecyclerView recyclerView ;
    private WhiteListAdapter adapter;
    /**
     * This same list object is handed to the adapter and read by the click listener, so it is
     * cleared and refilled rather than replaced.
     */
    private List<SecurityWhiteListItem> whiteList;
    private SecurityWhiteListPresenter whiteListLoader;
    private TextView titleView;
    private FrameLayout listContainer;
    private RelativeLayout emptyView;

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        // Reuses the cleanup whitelist layout; the view IDs looked up below come from that layout.
        return  R.layout.activity_clean_white_list;
    }

    @Override
    protected void initViews(Bundle state) {
        whiteListLoader = new SecurityWhiteListPresenter(activity);
        whiteList = new ArrayList<>();
        titleView = (TextView) findViewById(R.id.tv_white_list_title_2);
        // Overrides the layout's built-in title so this screen names the security list.
        titleView.setText("安全检测信任名单");
        listContainer = (FrameLayout)findViewById(R.id.fl_white_list);
        emptyView = (RelativeLayout)findViewById(R.id.rl_white_list_empty);
        recyclerView = (TvRecyclerView)findViewById(R.id.rv_clean_white_list);
        // Three spans in horizontal orientation give three rows that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation( GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Both gaps are negative, and horizontal and vertical are scaled with different second
        // arguments, the same values the cleanup list uses.
        int horizontal = (int) DisplayUtil.scale(-13, 0);
        int vertical = (int) DisplayUtil.scale(-23, 1);
        recyclerView.addItemDecoration(new GridSpacingDecoration(horizontal,vertical));

        adapter = new WhiteListAdapter(activity, whiteList);
        adapter.setItemListener(new WhiteListAdapter.WhiteListItemListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Reads the clicked position from the list the adapter holds, so clicks only make
                // sense once the list has been filled.
                SecurityWhiteListItem item = whiteList.get(postion);
                // Flips the selection and mirrors it in the store by package name; the report
                // payload ends in 0 when an app is taken off and 1 when one is put on.
                if (item.isSelected()){
                    item.setSelected(false);
                    SecurityWhiteListStore.getInstance().remove(item.getPackageName());
                    StatReporter.report(810039,"0;0");
                }else {
                    item.setSelected(true);
                    SecurityWhiteListStore.getInstance().add(item.getPackageName());
                    StatReporter.report(810039,"0;1");
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {
            }
        });
        recyclerView.setAdapter(adapter);

        //前台展示list
        this.whiteListLoader.loadApps(new BaseSubscriber<List<SecurityWhiteListItem>>() {
            @Override
            protected void onSuccess(List<SecurityWhiteListItem> securityWhiteListItems) {
                // Null and empty results both end in the empty-state view.
                if (securityWhiteListItems != null && !securityWhiteListItems.isEmpty()){
                    whiteList.clear();
                    // Copying into the existing list keeps the adapter's reference valid before
                    // notifyDataSetChanged rebinds.
                    whiteList.addAll(securityWhiteListItems);
                    adapter.notifyDataSetChanged();
                }else {
                    listContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // A failure uses the same empty state as an empty result.
                listContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        // Puts focus on the grid once setup is done, so remote-control navigation starts there.
        recyclerView.requestFocus();
    }
}
