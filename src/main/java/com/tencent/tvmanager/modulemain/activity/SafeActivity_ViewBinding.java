/*
 * Connects a SafeActivity instance to the views of an inflated layout. The constructor looks up
 * each required view by id inside source, checks its type where one is needed, stores it in the
 * activity's fields and wires the two buttons to the activity's click handler. unbind reverses
 * this: it clears every field the constructor set, detaches both click listeners and drops the
 * target. The constructor must therefore run first, and unbind may run only once.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;

/**
 * The type parameter lets a binding for a SafeActivity subclass keep the subclass type in target.
 */
public class SafeActivity_ViewBinding<T extends SafeActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    protected T target;

    /**
     * The two buttons are also kept as plain View references, because unbind removes their
     * listeners after the typed fields on target have already been set to null.
     */
    private View finishBtnView;

    private View whiteListBtnView;

    @UiThread
    public SafeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each findRequired call throws if source has no view with that id, and the quoted text
        // names the field in that error. The AsType variant also checks the view's class.
        target.mDiamondLayout =
                Utils.findRequiredViewAsType(source, R.id.layout_diamond, "field 'mDiamondLayout'", ViewGroup.class);
        target.mDiamondBgView = Utils.findRequiredView(source, R.id.layout_diamond_bg, "field 'mDiamondBgView'");
        target.mDiamondWaiKuang = Utils.findRequiredView(source, R.id.diamond_waikuang, "field 'mDiamondWaiKuang'");
        target.mDiamondImg =
                Utils.findRequiredViewAsType(source, R.id.img_diamond, "field 'mDiamondImg'", ImageView.class);
        target.mScanPathText =
                Utils.findRequiredViewAsType(source, R.id.text_scan_path, "field 'mScanPathText'", TextView.class);
        target.mSafeDetectionLogoLayout =
                Utils.findRequiredViewAsType(source, R.id.layout_safe_detection_logo, "field 'mSafeDetectionLogoLayout'", ViewGroup.class);
        target.mRotateImg =
                Utils.findRequiredViewAsType(source, R.id.img_safe_rotate, "field 'mRotateImg'", ImageView.class);
        target.mAppLogoImg =
                Utils.findRequiredViewAsType(source, R.id.img_app_logo, "field 'mAppLogoImg'", ImageView.class);
        target.mAppScanImg =
                Utils.findRequiredViewAsType(source, R.id.img_app_scan, "field 'mAppScanImg'", ImageView.class);
        target.mAppScanProgressText =
                Utils.findRequiredViewAsType(source, R.id.text_app_scan_progress, "field 'mAppScanProgressText'", TextView.class);
        target.mElectricImg =
                Utils.findRequiredViewAsType(source, R.id.img_electric, "field 'mElectricImg'", ImageView.class);
        target.mSafeDetectionLayout =
                Utils.findRequiredViewAsType(source, R.id.layout_safe_detection_right, "field 'mSafeDetectionLayout'", ViewGroup.class);
        target.mSafeDetectionTextLayout =
                Utils.findRequiredViewAsType(source, R.id.layout_safe_detection_right_text, "field 'mSafeDetectionTextLayout'", ViewGroup.class);
        target.mSafeScanResultText =
                Utils.findRequiredViewAsType(source, R.id.text_safe_scan_result, "field 'mSafeScanResultText'", TextView.class);
        target.mSafeScanResultDescText =
                Utils.findRequiredViewAsType(source, R.id.text_safe_scan_result_desc, "field 'mSafeScanResultDescText'", TextView.class);

        // One lookup serves both the field and the listener, so its description names both.
        // castView then checks that the same view is a Button.
        View view = Utils.findRequiredView(source, R.id.btn_safe_detection_finish, "field 'mSafeDetectionFinishBtn' and method 'onClickSafeDetection'");
        target.mSafeDetectionFinishBtn = Utils.castView(view, R.id.btn_safe_detection_finish, "field 'mSafeDetectionFinishBtn'", Button.class);
        finishBtnView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double press reaches onClickSafeDetection once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSafeDetection(clickedView);
            }
        });

        // This is the same handler as the finish button; only the clickedView argument differs
        // between the two.
        view = Utils.findRequiredView(source, R.id.btn_safe_detection_white_list, "field 'mSafeDetectionWhiteListBtn' and method 'onClickSafeDetection'");
        target.mSafeDetectionWhiteListBtn = Utils.castView(view, R.id.btn_safe_detection_white_list, "field 'mSafeDetectionWhiteListBtn'", Button.class);
        whiteListBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSafeDetection(clickedView);
            }
        });

        target.mShieldImg =
                Utils.findRequiredViewAsType(source, R.id.img_shield, "field 'mShieldImg'", ImageView.class);
        target.mShieldLightImg =
                Utils.findRequiredViewAsType(source, R.id.img_shield_light, "field 'mShieldLightImg'", ImageView.class);
    }

    /**
     * Subclasses that override this must call it. It throws if the bindings were already cleared,
     * then nulls every field the constructor filled and removes both listeners. Clearing target
     * last makes a repeat call fail fast.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mDiamondLayout = null;
        target.mDiamondBgView = null;
        target.mDiamondWaiKuang = null;
        target.mDiamondImg = null;
        target.mScanPathText = null;
        target.mSafeDetectionLogoLayout = null;
        target.mRotateImg = null;
        target.mAppLogoImg = null;
        target.mAppScanImg = null;
        target.mAppScanProgressText = null;
        target.mElectricImg = null;
        target.mSafeDetectionLayout = null;
        target.mSafeDetectionTextLayout = null;
        target.mSafeScanResultText = null;
        target.mSafeScanResultDescText = null;
        target.mSafeDetectionFinishBtn = null;
        target.mSafeDetectionWhiteListBtn = null;
        target.mShieldImg = null;
        target.mShieldLightImg = null;

        finishBtnView.setOnClickListener(null);
        finishBtnView = null;
        whiteListBtnView.setOnClickListener(null);
        whiteListBtnView = null;

        this.target = null;
    }
}
