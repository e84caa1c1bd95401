/*
 * A minimal screen that only inflates the activity_test1 layout into a linear content delegate; it
 * is the screen opened by TestActivity's start button.
 */
package com.tencent.tvmanager.modulesafe.activity;

import android.os.Bundle;

import com.tencent.tvmanager.R;

import unnamed.ContentView;
import unnamed.LinearContentView;

import xiao.framework.activity.BaseFragmentActivity;

public class Test1Activity extends BaseFragmentActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test1;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }
}
