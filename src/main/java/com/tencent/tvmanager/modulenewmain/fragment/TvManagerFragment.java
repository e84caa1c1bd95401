/*
 * Shows three tiles for app management, file management and settings; each recolors its label on
 * focus and opens an activity on click. initView may hide the file manager tile depending on the
 * configured channel. It then makes this fragment the focus and click listener of all three tiles.
 * Label colors are color resource IDs resolved again on each focus change.
 */
package com.tencent.tvmanager.modulenewmain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.activity.FMActivity;
import com.tencent.tvmanager.moduleAppMgr.view.AppManagerActivity;
import com.tencent.tvmanager.moduleSetting.view.SettingActivity;

import unnamed.AppConfig;
import unnamed.BaseBindingFragment;
import unnamed.StatReporter;

public class TvManagerFragment extends BaseBindingFragment implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.layout_app_manager)
    ViewGroup mAppManagerLayout;

    @BindView(R.id.text_app_manager)
    TextView mAppManagerText;

    @BindView(R.id.layout_file_manager)
    ViewGroup mFileManagerLayout;

    @BindView(R.id.text_file_manager)
    TextView mFileManagerText;

    @BindView(R.id.layout_setting)
    ViewGroup mSettingLayout;

    @BindView(R.id.text_setting)
    TextView mSettingText;

    /**
     * Color resource IDs; nothing in this class ever replaces these defaults.
     */
    private int focusColor = R.color.c_white;
    private int unfocusColor = R.color.c_9A9FAF;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // For one specific channel value the file manager tile is set GONE. A GONE view cannot
        // take focus or be clicked by the user, so its branches below then do not fire from input.
        if("221118".equals(AppConfig.getInstance().getChannel())){
            mFileManagerLayout.setVisibility(View.GONE);
        }
        mAppManagerLayout.setOnFocusChangeListener(this);
        mFileManagerLayout.setOnFocusChangeListener(this);
        mSettingLayout.setOnFocusChangeListener(this);
        mAppManagerLayout.setOnClickListener(this);
        mFileManagerLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_manager;
    }

    @Override
    public void onClick(View view) {
        // Only the app manager tile reports a stat event.
        switch (view.getId()) {
            case R.id.layout_app_manager:
                //应用管理
                Intent appmanagerIntent = new Intent(activity, AppManagerActivity.class);
                startActivity(appmanagerIntent);
                StatReporter.report(810019);
                break;
            case R.id.layout_file_manager:
                //文件管理
                Intent intent = new Intent(activity, FMActivity.class);
                // Only the file manager activity is started with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.layout_setting:
                //应用设置
                Intent settingIntent = new Intent(activity, SettingActivity.class);
                startActivity(settingIntent);
                break;
            default:break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus gain applies focusColor and loss applies unfocusColor, each to the matching label
        // only.
        switch (view.getId()) {
            case R.id.layout_app_manager:
                if (hasFocus) {
                    mAppManagerText.setTextColor(getResources().getColor(focusColor));
                } else {
                    mAppManagerText.setTextColor(getResources().getColor(unfocusColor));
                }
                break;
            case R.id.layout_file_manager:
                if (hasFocus) {
                    mFileManagerText.setTextColor(getResources().getColor(focusColor));
                } else {
                    mFileManagerText.setTextColor(getResources().getColor(unfocusColor));
                }
                break;
            case R.id.layout_setting:
                if (hasFocus) {
                    mSettingText.setTextColor(getResources().getColor(focusColor));
                } else {
                    mSettingText.setTextColor(getResources().getColor(unfocusColor));
                }
                break;
            default:
                break;
        }
    }
}
