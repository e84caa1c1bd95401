/*
 * A demo screen whose start button opens Test1Activity with a shared-element transition on the
 * diamond image. Its views are bound from activity_test by the matching binding class, and
 * initViews does no setup.
 */
package com.tencent.tvmanager.modulesafe.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;

import unnamed.ContentView;
import unnamed.LinearContentView;

import xiao.framework.activity.BaseFragmentActivity;

public class TestActivity extends BaseFragmentActivity {

    @BindView(R.id.btn_start)
    Button mTestBtn;

    @BindView(R.id.img_diamond)
    ImageView mDiamondImg;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @OnClick(R.id.btn_start)
    void onStartBtn(){
        Intent intent = new Intent(this,Test1Activity.class);
        // The image is passed as the shared element under the name "mybtn", so the animation links
        // it only to a view in the next screen that has the same transition name.
        ActivityOptions options =ActivityOptions.makeSceneTransitionAnimation(this,mDiamondImg,"mybtn");
        startActivity(intent,options.toBundle());
    }
}
