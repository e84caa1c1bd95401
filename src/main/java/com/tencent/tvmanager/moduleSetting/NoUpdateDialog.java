/*
 * An information dialog that shows the current app version from AppConfig with its one button that
 * just dismisses it.
 */
package com.tencent.tvmanager.moduleSetting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

import unnamed.AppConfig;

public class NoUpdateDialog extends Dialog {

    private FocusButton knowButton;
    private TextView versionText;

    public NoUpdateDialog(Context context) {
        super(context, R.style.DialogNormal1);
        this.context = context;

        initViews();
    }

    private Context context;

    private void initViews() {
        setContentView(View.inflate(context, R.layout.dialog_no_update, null));

        knowButton = (FocusButton) findViewById(R.id.btn_know);
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        versionText = (TextView) findViewById(R.id.tv_version);
        // The configured version name gets a "V" prefix, so "2.1.0" is shown as "V2.1.0".
        versionText.setText("V" + AppConfig.getInstance().getVersionName());
    }
}
