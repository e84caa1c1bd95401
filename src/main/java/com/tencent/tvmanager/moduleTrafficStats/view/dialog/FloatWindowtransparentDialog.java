/*
 * Lets the user pick one of four transparency levels for the floating window, previewing a level
 * as its icon gains focus and saving the level index under "float_window_transparent" in the
 * "floatwindow" preferences on click. initViews restores the saved index by focusing its icon and
 * highlighting its caption. It then installs focus listeners that recolor the captions and push a
 * value to FloatWindowManager. It also installs click listeners that commit the index, post an
 * event tagged 1 with the percentage label, and dismiss. Level indices 0–3 correspond to the 20%,
 * 40%, 60% and 80% icons throughout.
 */
package com.tencent.tvmanager.moduleTrafficStats.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;

import unnamed.FloatWindowManager;
import unnamed.UidPackageInfo;
import org.greenrobot.eventbus.EventBus;

public class FloatWindowtransparentDialog extends Dialog{

    private Context context;

    private Handler handler = new Handler();

    private ImageView transparent20Icon;
    private ImageView transparent40Icon;
    private ImageView transparent60Icon;
    private ImageView transparent80Icon;

    private TextView transparent20Text;
    private TextView transparent40Text;
    private TextView transparent60Text;
    private TextView transparent80Text;

    private TextView noteText;
    private final SharedPreferences prefs;
    /**
     * A single editor is shared by the four click handlers; nothing is written until one of them
     * commits.
     */
    private final SharedPreferences.Editor prefsEditor;

    public FloatWindowtransparentDialog(Context context){
        super(context, R.style.DialogNormal1);
        this.context = context;
        prefs = this.context.getSharedPreferences("floatwindow", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        initViews();
    }

    private void initViews(){
        setContentView(View.inflate(context, R.layout.float_window_transparent_dialog, null));

        transparent20Icon = (ImageView) findViewById(R.id.iv_transparent_20);
        transparent40Icon = (ImageView) findViewById(R.id.iv_transparent_40);
        transparent60Icon = (ImageView) findViewById(R.id.iv_transparent_60);
        transparent80Icon = (ImageView) findViewById(R.id.iv_transparent_80);

        transparent20Text = (TextView) findViewById(R.id.tv_transparent_20);
        transparent40Text = (TextView) findViewById(R.id.tv_transparent_40);
        transparent60Text = (TextView) findViewById(R.id.tv_transparent_60);
        transparent80Text = (TextView) findViewById(R.id.tv_transparent_80);

        noteText = (TextView) findViewById(R.id.tv_note);

        // A missing key defaults to 3, the 80% level. A stored value outside 0–3 matches no case,
        // so no icon is focused and every caption keeps its layout colour.
        int transparent = prefs.getInt("float_window_transparent", 3);
        //初始化透明度
        switch (transparent){
            case 0:
                // The focus listeners are not attached yet, so highlightLevel is called
                // explicitly. FloatWindowManager.setTransparency is not called for the restored
                // level.
                transparent20Icon.requestFocus();
                highlightLevel(0);
                break;
            case 1:
                transparent40Icon.requestFocus();
                highlightLevel(1);
                break;
            case 2:
                transparent60Icon.requestFocus();
                highlightLevel(2);
                break;
            case 3:
                transparent80Icon.requestFocus();
                highlightLevel(3);
                break;
        }

        // hasFocus is ignored, so the listener runs on both focus gain and loss. Each run recolors
        // the captions and sends a value, so the window ends with whichever level's listener ran
        // last.
        transparent20Icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                highlightLevel(0);
                // The values sent step by 51: 51, 102, 153 and 204 are 20%, 40%, 60% and 80% of
                // 255, matching each icon's percentage label.
                FloatWindowManager.setTransparency(51);
            }
        });

        transparent40Icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                highlightLevel(1);
                FloatWindowManager.setTransparency(102);
            }
        });

        transparent60Icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                highlightLevel(2);
                FloatWindowManager.setTransparency(153);
            }
        });

        transparent80Icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                highlightLevel(3);
                FloatWindowManager.setTransparency(204);
            }
        });

        transparent20Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only saves the index. The transparency itself was already applied by
                // this icon's focus listener, so there is no setTransparency call here.
                prefsEditor.putInt("float_window_transparent", 0);
                // commit is synchronous, so the saved level is in place before the event is posted
                // and the dialog is dismissed.
                prefsEditor.commit();
                // The first argument 1 marks a transparency event, against 0 from the position
                // dialog. The string is the label for the chosen level.
                EventBus.getDefault().post(new UidPackageInfo(1, "20%"));
                dismiss();
            }
        });

        transparent40Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("float_window_transparent", 1);
                prefsEditor.commit();
                EventBus.getDefault().post(new UidPackageInfo(1, "40%"));
                dismiss();
            }
        });

        transparent60Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("float_window_transparent", 2);
                prefsEditor.commit();
                EventBus.getDefault().post(new UidPackageInfo(1, "60%"));
                dismiss();
            }
        });

        transparent80Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putInt("float_window_transparent", 3);
                prefsEditor.commit();
                EventBus.getDefault().post(new UidPackageInfo(1, "80%"));
                dismiss();
            }
        });
    }

    /**
     * Gives the caption for the given level the c_00E9FF colour and the other three c_8184EB, so
     * exactly one caption stands out. An index outside 0–3 changes nothing.
     */
    private void highlightLevel(int position){
        switch (position) {
            case 0:
                // Every case sets all four captions rather than only the two that changed, so the
                // result does not depend on which level was highlighted before.
                transparent20Text.setTextColor(context.getResources().getColor(R.color.c_00E9FF));
                transparent40Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                transparent60Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                transparent80Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                break;
            case 1:
                transparent20Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                transparent40Text.setTextColor(context.getResources().getColor(R.color.c_00E9FF));
                transparent60Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                transparent80Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                break;
            case 2:
                transparent20Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                transparent40Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                transparent60Text.setTextColor(context.getResources().getColor(R.color.c_00E9FF));
                transparent80Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                break;
            case 3:
                transparent20Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                transparent40Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                transparent60Text.setTextColor(context.getResources().getColor(R.color.c_8184EB));
                transparent80Text.setTextColor(context.getResources().getColor(R.color.c_00E9FF));
                break;
        }
    }

}
