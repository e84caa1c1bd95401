/*
 * A dialog showing download progress, driven from outside through setProgress, which logs the
 * value and updates both the percent label and the bar. Its only button dismisses the dialog and
 * does nothing else itself.
 */
package com.tencent.tvmanager.moduleSetting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

import unnamed.TvLogger;

public class DownloadDialog extends Dialog {

    private TextView percentText;
    private ProgressBar progressBar;
    private FocusButton backgroundButton;

    public DownloadDialog(Context context) {
        super(context, R.style.DialogNormal1);
        this.context = context;

        initViews();
    }

    private Context context;

    private void initViews() {
        setContentView(View.inflate(context, R.layout.dialog_download, null));

        percentText = (TextView) findViewById(R.id.tv_percent);
        progressBar = (ProgressBar) findViewById(R.id.pb_download);

        backgroundButton = (FocusButton) findViewById(R.id.btn_background);
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The value is shown unchanged, so 42 gives the label "42%" and bar progress 42. Because it
     * touches views, it has to be called on the UI thread.
     */
    public void setProgress(int percentage) {
        TvLogger.writeLog("DownloadDialog setProgress : " + percentage);
        percentText.setText(percentage + "%");
        progressBar.setProgress(percentage);
    }

}
