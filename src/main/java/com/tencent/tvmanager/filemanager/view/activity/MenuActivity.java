/*
 * Side menu with delete, rename and refresh buttons that reports a choice to the activity that
 * started it through a "return" extra in a RESULT_OK intent. Refresh returns 2 at once. Delete
 * first opens a JudgeDialog, and result 1 is returned when position 1 comes back through
 * onItemClick. Back returns 0. Focused buttons turn white and grow, then return to a muted color
 * and the normal size when focus leaves.
 */
package com.tencent.tvmanager.filemanager.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.view.dialog.JudgeDialog;

import unnamed.DisplayUtil;
import unnamed.ItemClickListener;
import unnamed.TvLogger;

public class MenuActivity extends Activity
        implements View.OnClickListener, View.OnFocusChangeListener, ItemClickListener {
  private String tag = "MenuActivity";

  @Override protected void onCreate(Bundle savedInstanceState) {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fm_right_menu);
    findViewById(R.id.delete).setOnClickListener(this);
    findViewById(R.id.delete).setOnFocusChangeListener(this);
    // The size is scaled from 18 and applied in raw pixels, the same normal size that
    // onFocusChange restores.
    float normalSize = DisplayUtil.scale(18.0F, 1);
    ((Button)findViewById(R.id.delete)).setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
    ((Button)findViewById(R.id.delete)).setPadding(100,0,0,0);
    findViewById(R.id.rename).setOnClickListener(this);
    findViewById(R.id.rename).setOnFocusChangeListener(this);
    ((Button)findViewById(R.id.rename)).setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
    ((Button)findViewById(R.id.rename)).setPadding(100,0,0,0);
    findViewById(R.id.refresh).setOnClickListener(this);
    findViewById(R.id.refresh).setOnFocusChangeListener(this);
    ((Button)findViewById(R.id.refresh)).setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
    ((Button)findViewById(R.id.refresh)).setPadding(100,0,0,0);
  }

  /**
   * Result 0 means the menu was left without an action; it is set before the activity finishes so
   * the caller receives it.
   */
  @Override public void onBackPressed() {
    setResultCode(0);
    super.onBackPressed();
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    // The focused state uses white text scaled from 22, and the unfocused state uses the muted
    // color at the normal size from 18; the left padding of 100 is the same in both.
    Button button = (Button)v;
    if (button != null) {
      if (hasFocus) {
        int color = 0xffffffff;
        button.setTextColor(color);
        float focusedSize = DisplayUtil.scale(22.0F, 1);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, focusedSize);
        button.setPadding(100,0,0,0);
      } else {
        int color = 0xff9f9db7;
        button.setTextColor(color);
        float normalSize = DisplayUtil.scale(18.0F, 1);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        button.setPadding(100,0,0,0);
      }
    }
  }

  @Override public void onClick(View v) {
    try {
      if (v.getId() == R.id.delete) {
        // This activity, which implements ItemClickListener, is passed to the dialog twice;
        // onItemClick below ends the menu with result 1 for position 1.
        JudgeDialog dialog = new JudgeDialog(this, this);
        dialog.show();
      } else if (v.getId() == R.id.refresh) {
        setResultCode(2);
        getCallingActivity();
        finish();
      }
    } catch (OutOfMemoryError error) {
      TvLogger.log(tag, "onClick:OutOfMemoryError:" + error.toString());
    } catch (Error error) {
      TvLogger.log(tag, "onClick:Error:" + error.toString());
    } catch (Exception error) {
      TvLogger.log(tag, "onClick:error:" + error.toString());
    }
  }

  private void setResultCode(int code) {
    Intent intent = new Intent();
    intent.putExtra("return", code);
    // The result code is RESULT_OK even for code 0, so callers must read the "return" extra to
    // know the choice.
    setResult(RESULT_OK, intent);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      // The 0 key and the Menu key both close the menu without setting a result and report the key
      // as handled; any other key goes to default handling.
      case KeyEvent.KEYCODE_0:
        finish();
        break;
      case KeyEvent.KEYCODE_MENU:
        finish();
        break;
      default:
        result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override public void onItemClick(int position, Object obj) {
    // Any other position leaves the menu open.
    if (position == 1) {
      setResultCode(1);
      getCallingActivity();
      finish();
    }
  }
}
