/*
 * Shows a non-cancelable dialog with a hexagon loading animation and a hint line, both taken from
 * the dialog_loading layout. The animation starts while the dialog is built, stops on detach and
 * restarts on reattach. loadingStopped marks the stopped state so the first attach does not start
 * the animation a second time.
 */
package com.tencent.tvmanager.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;

public class LoadingDialog extends Dialog{
    private TextView hintText;
    private HexagonLoadingView hexagonView;
    private boolean loadingStopped;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogNormal1);
        this.context = context;
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hexagonView != null && loadingStopped) {
            hexagonView.startLoading();
            loadingStopped = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation once the dialog leaves the window; it starts in initView and
        // again each time the dialog is reattached.
        if (hexagonView != null) {
            hexagonView.stopLoading();
            loadingStopped = true;
        }
    }

    /**
     * Null text, or a missing hint view, leaves the current hint unchanged.
     */
    public void setHintText(String text){
        if (hintText != null && text != null){
            hintText.setText(text);
        }
    }

    private void initView(){
        // Back presses and outside touches do not close the dialog, so callers must dismiss it
        // themselves.
        setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(view);
        hexagonView = (HexagonLoadingView) findViewById(R.id.loading);
        hintText = (TextView) findViewById(R.id.text_hint);
        hexagonView.setSpeed(7);
        hexagonView.setStrokeWidth(6);
        hexagonView.startLoading();
    }
}
