/*
 * Lets the user pick one of four screen corners for the floating window and stores the choice as
 * an index under "float_window_position" in the "floatwindow" preferences. The constructor opens
 * the preferences and one shared editor before initViews inflates the layout, so every handler
 * writes through that editor. Focusing a corner icon only updates the position label. A click
 * moves the window through FloatWindowManager, commits the index, posts an event tagged 0 with the
 * corner label, and dismisses the dialog.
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

public class FloatWindowPositionDialog extends Dialog{

    private Context context;

    private Handler handler = new Handler();

    private ImageView leftTopIcon;
    private ImageView rightTopIcon;
    private ImageView leftBottomIcon;
    private ImageView rightBottomIcon;

    private TextView noteText;
    private TextView positionText;
    /**
     * The same "floatwindow" file is also opened by the transparency dialog, which keeps its own
     * key in it.
     */
    private final SharedPreferences prefs;
    /**
     * One editor is reused by every handler; values put into it stay pending until a click handler
     * calls commit.
     */
    private final SharedPreferences.Editor prefsEditor;

    public FloatWindowPositionDialog(Context context){
        super(context, R.style.DialogNormal1);
        this.context = context;
        prefs = this.context.getSharedPreferences("floatwindow", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        initViews();
    }

    private void initViews(){
        setContentView(View.inflate(context, R.layout.float_window_position_dialog, null));

        leftTopIcon = (ImageView) findViewById(R.id.iv_left_top);
        leftBottomIcon = (ImageView) findViewById(R.id.iv_left_bottom);
        rightTopIcon = (ImageView) findViewById(R.id.iv_right_top);
        rightBottomIcon = (ImageView) findViewById(R.id.iv_right_bottom);

        positionText = (TextView) findViewById(R.id.tv_float_window_position);
        noteText = (TextView) findViewById(R.id.tv_note);

        // A missing key yields 0, so the first opening focuses the top-left icon. The restore runs
        // before any listener is attached, so selectPosition has to set the label itself.
        int position = prefs.getInt("float_window_position", 0);
        //初始化位置
        selectPosition(position);

        //左上
        leftTopIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is not checked, so this runs on both gaining and losing focus and
                // always writes the label of the view passed in.
                showPositionLabel(v.getId());
            }
        });

        //左下
        leftBottomIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showPositionLabel(v.getId());
            }
        });

        //右上
        rightTopIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showPositionLabel(v.getId());
            }
        });

        //右下
        rightBottomIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showPositionLabel(v.getId());
            }
        });

        //左上
        leftTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is top-left here, in the saved value and in selectPosition. The other
                // click handlers use 1, 2 and 3 the same way, and all three places must stay in
                // agreement.
                FloatWindowManager.refreshFloatWindow(context.getApplicationContext(), 0);
                prefsEditor.putInt("float_window_position", 0);
                // commit writes synchronously, so the new index is stored before the event is
                // posted and the dialog closes.
                prefsEditor.commit();
                // The first argument is 0 for position events and 1 in the transparency dialog.
                // The second carries the corner label the user sees.
                EventBus.getDefault().post(new UidPackageInfo(0, "左上"));
                dismiss();
            }
        });

        //左下
        leftBottomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowManager.refreshFloatWindow(context.getApplicationContext(), 1);
                prefsEditor.putInt("float_window_position", 1);
                prefsEditor.commit();
                EventBus.getDefault().post(new UidPackageInfo(0, "左下"));
                dismiss();
            }
        });

        //右下
        rightBottomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indices run counter-clockwise: 0 top-left, 1 bottom-left, 2 bottom-right, 3
                // top-right, so bottom-right is 2 even though it is bound after bottom-left.
                FloatWindowManager.refreshFloatWindow(context.getApplicationContext(), 2);
                prefsEditor.putInt("float_window_position", 2);
                prefsEditor.commit();
                EventBus.getDefault().post(new UidPackageInfo(0, "右下"));
                dismiss();
            }
        });

        //右上
        rightTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowManager.refreshFloatWindow(context.getApplicationContext(), 3);
                prefsEditor.putInt("float_window_position", 3);
                prefsEditor.commit();
                EventBus.getDefault().post(new UidPackageInfo(0, "右上"));
                dismiss();
            }
        });

    }

    /**
     * Maps an icon's view id to its corner label. An id not listed leaves the text unchanged.
     */
    private void showPositionLabel(int id){
        switch (id){
            case R.id.iv_left_top:
                positionText.setText("左上");
                break;
            case R.id.iv_left_bottom:
                positionText.setText("左下");
                break;
            case R.id.iv_right_bottom:
                positionText.setText("右下");
                break;
            case R.id.iv_right_top:
                positionText.setText("右上");
                break;
        }
    }


    /**
     * Restores a saved corner by setting the label, requesting focus on that icon and staging the
     * same index in the editor without committing it. A value outside 0–3 matches no case, so no
     * icon is focused and the label keeps its layout text.
     */
    private void selectPosition(int position){
        switch (position){
            case 0:
                positionText.setText("左上");
                leftTopIcon.requestFocus();
                prefsEditor.putInt("float_window_position", 0);
                break;
            case 1:
                positionText.setText("左下");
                leftBottomIcon.requestFocus();
                prefsEditor.putInt("float_window_position", 1);
                break;
            case 2:
                positionText.setText("右下");
                rightBottomIcon.requestFocus();
                prefsEditor.putInt("float_window_position", 2);
                break;
            case 3:
                positionText.setText("右上");
                rightTopIcon.requestFocus();
                prefsEditor.putInt("float_window_position", 3);
                break;
        }
    }

}
