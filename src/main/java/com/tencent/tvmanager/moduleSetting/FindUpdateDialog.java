/*
 * Asks whether to take a newly found version. The caller fills the title with setVersion and the
 * body with setContent, and the user's choice is delivered through UpdateChoiceListener. Neither
 * button dismisses the dialog, so closing it is left to the listener. The listener is called
 * directly and must be set before either button is clicked.
 */
package com.tencent.tvmanager.moduleSetting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

public class FindUpdateDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private FocusButton yesButton;
    private FocusButton noButton;

    private UpdateChoiceListener listener;

    public FindUpdateDialog(Context context) {
        super(context, R.style.DialogNormal1);
        this.context = context;

        initViews();
    }

    private Context context;

    private void initViews() {
        setContentView(View.inflate(context, R.layout.dialog_find_update, null));

        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        yesButton = (FocusButton) findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYes();
            }
        });
        noButton = (FocusButton) findViewById(R.id.btn_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNo();
            }
        });

        // The yes button gets initial focus so that remote-control navigation starts on it.
        yesButton.requestFocus();
    }

    public void setVersion(int version) {
        // The int is shown as-is after the prefix; setVersion(12) puts "V12" inside the
        // parentheses.
        titleText.setText("发现新版本(V" + version + ")");
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setListener(UpdateChoiceListener listener) {
        this.listener = listener;
    }

    public interface UpdateChoiceListener {

        void onYes();

        void onNo();
    }
}
