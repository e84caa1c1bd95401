/*
 * An indeterminate loading dialog whose hexagon animation starts as soon as the dialog is
 * constructed. Pressing Back closes the dialog through the default handling, stops the animation,
 * and then notifies the optional LoadingCancelListener.
 */
package com.tencent.tvmanager.moduleSetting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;

public class LoadingDialog extends Dialog {

    private HexagonLoadingView loadingView;

    public void setListener(LoadingCancelListener listener) {
        this.listener = listener;
    }

    private LoadingCancelListener listener;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogNormal1);
        this.context = context;
        initViews();
    }

    private Context context;

    private void initViews() {
        setContentView(View.inflate(context, R.layout.dialog_check_update, null));

        loadingView = (HexagonLoadingView) findViewById(R.id.iv_check_update_loading);
        loadingView.setSpeed(7);
        loadingView.setStrokeWidth(6);

        // The animation starts at construction rather than on show(), so it is already running
        // when the dialog appears.
        loadingView.startLoading();
    }

    @Override
    public void onBackPressed() {
        // The listener is optional; without one, Back only closes the dialog and stops the
        // animation.
        super.onBackPressed();
        loadingView.stopLoading();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface LoadingCancelListener {

        void onCancel();
    }
}
