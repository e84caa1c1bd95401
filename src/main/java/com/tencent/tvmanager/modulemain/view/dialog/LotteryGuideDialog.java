/*
 * Modal guide dialog that shows one of two guide images, picked by guideType, with a single
 * acknowledge button that dismisses it. The constructor builds the whole view, so the dialog can
 * be shown right after construction.
 */
package com.tencent.tvmanager.modulemain.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.tvmanager.R;

public class LotteryGuideDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private Button knowButton;
    private ImageView bgImage;

    private int guideType;

    public LotteryGuideDialog(Context context, int guideType) {
        super(context, R.style.DialogNormal1);
        this.context = context;
        this.guideType = guideType;
        initView();
    }

    /**
     * The view is inflated without a parent because setContentView attaches it. Focus setup and
     * image choice need the views found first.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.dialog_lottery_guide, null);
        setContentView(view);
        knowButton = (Button) view.findViewById(R.id.know_btn);
        bgImage = (ImageView) view.findViewById(R.id.bg_image);
        knowButton.setOnClickListener(this);

        // Both views are made focusable so D-pad focus can rest on them. requestFocus gives the
        // button initial focus, so the remote's confirm key triggers onClick.
        knowButton.setFocusable(true);
        knowButton.setFocusableInTouchMode(true);
        bgImage.setFocusable(true);
        bgImage.setFocusableInTouchMode(true);
        knowButton.requestFocus();

        // guide type 0: no public account, 1: download
        if(0 == guideType){
            // Values other than 0 and 1 match neither branch and keep the image set by the layout.
            bgImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.phone_guide_no_public));
        }else if(1 == guideType){
            bgImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.phone_guide_down));
        }

        // Switches the button text between white when focused and c_FE6493 when not, giving a
        // visible focus cue on a TV.
        knowButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    knowButton.setTextColor(context.getResources().getColor(R.color.c_white));
                } else {
                    knowButton.setTextColor(context.getResources().getColor(R.color.c_FE6493));
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The isShowing guard skips dismiss when the dialog is already closed.
     */
    @Override
    public void onClick(View view) {
        if (isShowing()) {
            dismiss();
        }
    }
}
