/*
 * Connects CleanActivity's view fields to views in the inflated layout and disconnects them again.
 * The constructor looks up each view by id in source and stores it on the activity; unbind sets
 * all nine fields back to null and drops the activity reference.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.health.RadarView;

public class CleanActivity_ViewBinding<T extends CleanActivity>
        implements Unbinder {
    protected T target;

    /**
     * Every lookup is required: Butter Knife's Utils throws when an id is missing or, for typed
     * lookups, when the view has another type. The string names the field in that error.
     * mDiamondBgView and mDiamondWaiKuang use untyped View lookups.
     */
    @UiThread
    public CleanActivity_ViewBinding(T target, View source) {
        this.target = target;

        //菱形和背景
        target.mDiamondLayout = Utils.findRequiredViewAsType(source, R.id.layout_diamond, "field 'mDiamondLayout'", ViewGroup.class);
        target.mDiamondBgView = Utils.findRequiredView(source, R.id.layout_diamond_bg, "field 'mDiamondBgView'");
        target.mDiamondWaiKuang = Utils.findRequiredView(source, R.id.diamond_waikuang, "field 'mDiamondWaiKuang'");
        target.mDiamondImg = Utils.findRequiredViewAsType(source, R.id.img_diamond, "field 'mDiamondImg'", ImageView.class);

        //雷达
        target.mRadarView = Utils.findRequiredViewAsType(source, R.id.radarview, "field 'mRadarView'", RadarView.class);

        //正在扫描路径中
        target.mScanPathText = Utils.findRequiredViewAsType(source, R.id.text_scan_path, "field 'mScanPathText'", TextView.class);

        //文件扫描结果
        target.mMainRubbishCleanLayout = Utils.findRequiredViewAsType(source, R.id.layout_main_rubbish_clean, "field 'mMainRubbishCleanLayout'", ViewGroup.class);
        target.mRubbishSizeText = Utils.findRequiredViewAsType(source, R.id.text_rubbish_size, "field 'mRubbishSizeText'", TextView.class);
        target.mRubbishUnitText = Utils.findRequiredViewAsType(source, R.id.text_rubbish_unit, "field 'mRubbishUnitText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws because target was cleared at the end of the first, so unbind may
        // run only once per binding.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        //菱形和背景
        target.mDiamondLayout = null;
        target.mDiamondBgView = null;
        target.mDiamondWaiKuang = null;
        target.mDiamondImg = null;

        //雷达
        target.mRadarView = null;

        //正在扫描路径中
        target.mScanPathText = null;

        //文件扫描结果
        target.mMainRubbishCleanLayout = null;
        target.mRubbishSizeText = null;
        target.mRubbishUnitText = null;

        // Clearing the reference last releases the activity and arms the check above.
        this.target = null;
    }
}
