/*
 * Two-button confirmation dialog that can replace its title with a message. Either button
 * dismisses the dialog and then calls the matching ConfirmListener method. The content is built in
 * the constructor, so the buttons are wired before show is called.
 */
package com.tencent.tvmanager.filemanager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

public class InstallConfirmDialog extends Dialog {
    private Context context;
    private FocusButton cancelButton, okButton;
    private TextView titleView;
    private String message;
    private ConfirmListener listener;

    public InstallConfirmDialog(Context context, String message, ConfirmListener listener) {
        super(context, R.style.DialogNormal1);
        this.context = context;
        this.listener = listener;
        this.message = message;
        init();

    }

    private void init() {
        setContentView(View.inflate(context, R.layout.dialog_install_confirm, null));
        titleView = (TextView) findViewById(R.id.title);
        // A null or empty message keeps the title text from the layout.
        if (!TextUtils.isEmpty(message)) {
            titleView.setText(message);
        }
        cancelButton = (FocusButton) findViewById(R.id.btn_cancel_install);
        okButton = (FocusButton) findViewById(R.id.btn_ok_install);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener sees it already
                // closed; listener must be non-null or the click throws.
                dismiss();
                listener.onCancel();

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();

            }
        });
    }

    /**
     * Each button press produces exactly one of these calls.
     */
    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

}
