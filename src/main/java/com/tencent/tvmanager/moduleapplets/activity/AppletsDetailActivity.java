/*
 * Shows one applet's icon, code image, title, summary and a horizontal strip of screenshots, all
 * taken from an AppletInfo parcelable in the launching intent. initViews reads that info and
 * builds the list once. refreshUi then fills the views on every onResume and on handler message
 * 10001. The screenshot list is one shared instance that the adapter also holds, so refreshUi
 * edits it in place and then notifies the adapter.
 */
package com.tencent.tvmanager.moduleapplets.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentView;
import unnamed.AppletInfo;
import unnamed.AppletShotAdapter;
import unnamed.LinearContentView;
import unnamed.DisplayUtil;
import unnamed.ImageLoader;
import unnamed.SpaceItemDecoration;
import unnamed.StatReporter;

import xiao.framework.activity.BaseFragmentActivity;

public class AppletsDetailActivity extends BaseFragmentActivity {
    @BindView(R.id.detail_applet_icon)
    ImageView mIcon;
    @BindView(R.id.detail_applet_title)
    TextView mTitle;
    @BindView(R.id.applet_intro)
    TextView mIntro;
    @BindView(R.id.applet_sqcode)
    ImageView mSqcode;
    @BindView(R.id.detail_shot_list)
    RecyclerView mShotListRecycler;

    private AppletShotAdapter shotAdapter;

    private AppletInfo appletInfo;

    private List<String> shotList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_applets_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // refreshUi dereferences appletInfo on the first onResume, so the launching intent must
        // carry this extra.
        appletInfo = getIntent().getParcelableExtra("appletInfo");
        initShotList();
        StatReporter.report(810131);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUi();
    }

    private void initShotList() {
        shotList = new ArrayList<>();
        // The adapter keeps this same list object, which is why refreshUi clears and refills it
        // instead of assigning a new list.
        shotAdapter = new AppletShotAdapter(this, shotList);
        mShotListRecycler.setAdapter(shotAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShotListRecycler.setLayoutManager(linearLayoutManager);
        // The item gap comes from DisplayUtil.scale(12.5f, 0) cast to int, which drops any
        // fraction.
        mShotListRecycler.addItemDecoration(new SpaceItemDecoration((int)DisplayUtil.scale(12.5f, 0), 0));
    }

    private void refreshUi() {
        ImageLoader.load(this, appletInfo.getIconUrl(), mIcon, ImageLoader.optionsWithRadius(10.0f).build());
        ImageLoader.load(this, appletInfo.getCodeUrl(), mSqcode, ImageLoader.optionsWithRadius(10.0f).build());
        mTitle.setText(appletInfo.getName());
        mIntro.setText(appletInfo.getSummary());
        // Clearing first keeps repeated resumes from duplicating items. For example, three
        // screenshots stay three after any number of resumes.
        shotList.clear();
        shotList.addAll(appletInfo.getScreenshots());
        shotAdapter.notifyDataSetChanged();
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this);
    }

    /**
     * Only message 10001 triggers a refresh; every other code is ignored after the superclass
     * call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001: //刷新Ui
                    refreshUi();
                    break;
            }
        }
    };
}
