/*
 * Shows a non-cancelable dialog whose two buttons each report the user's choice to an
 * OnActionListener and then close the dialog. The listener must be set through setListener before
 * either button is clicked, because both click handlers call it directly.
 */
package com.tencent.tvmanager.modulesafe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

public class AppWhiteListDialog extends Dialog {
    private FocusButton okButton;
    private Button uninstallButton;
    private OnActionListener listener;
    private Context context;

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public AppWhiteListDialog(Context context) {
        super(context, R.style.DialogNormal1);
        this.context = context;
        initView();
    }

    private void initView() {
        // Back presses and outside taps do not close the dialog, so the user leaves it only
        // through one of the two buttons.
        setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_risk_app_add_white_list, null);
        setContentView(view);
        okButton = (FocusButton) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dismiss();
            }
        });
        uninstallButton = (Button) findViewById(R.id.btn_uninstall);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUninstall();
                dismiss();
            }
        });
    }

    /**
     * These are the two callbacks the buttons choose between: onConfirm for btn_ok and onUninstall
     * for btn_uninstall.
     */
    public interface OnActionListener {
        void onConfirm();

        void onUninstall();
    }
}
