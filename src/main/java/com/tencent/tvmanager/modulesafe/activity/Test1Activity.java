package com.tencent.tvmanager.modulesafe.activity;

import android.os.Bundle;

import com.tencent.tvmanager.R;

import unnamed.BaseComponent;
import unnamed.DefaultPresenter;

import xiao.framework.activity.BaseFragmentActivity;

/**
 * Destination of the shared-element transition from TestActivity. The image animates only if this
 * layout has a view with the transition name "mybtn".
 */
public class Test1Activity extends BaseFragmentActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test1;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {

    }

    @Override
    protected BaseComponent createPresenter() {
        return new DefaultPresenter(context);
    }
}
