/*
 * Full-screen host activity for the file manager. On creation it asks for storage permissions
 * where runtime permissions apply, sets the layout and background, then hands itself as the view
 * to a presenter that shows the first, disk-list page. Key presses go to whichever BaseFragment
 * fills the fragment container before default handling runs. The presenter is released when the
 * activity is destroyed. The list-related FragmentView callbacks have empty bodies in this class.
 */
package com.tencent.tvmanager.filemanager.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.FMActivityPresenter;
import unnamed.FragmentView;
import unnamed.TvLogger;

public class FMActivity extends Activity implements FragmentView {
    private static String TAG = "FMActivity";
    /**
     * Created in onCreate and released in onDestroy, so onDestroy relies on onCreate having
     * reached its creation.
     */
    private FMActivityPresenter fragmentController;//目录选择控制类
    /**
     * Both are requested together under request code 1, the code that onRequestPermissionsResult
     * checks.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permission prompts exist only from API 23 (M); older versions grant storage
        // access at install, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
        setContentView(R.layout.fm_filemanager);
        // API 16 and above use the mipmap background, while older versions fall back to a drawable
        // resource.
        if (Build.VERSION.SDK_INT >= 16) {
            findViewById(R.id.fm_background).setBackgroundResource(R.mipmap.bg);
        } else {
            findViewById(R.id.fm_background)
                    .setBackgroundResource(R.drawable.dialog_shadow);
        }
        //初始化控制类并且与view进行关联，开启第一屏页面

        fragmentController = new FMActivityPresenter();
        // The view is attached before showDiskFragment is asked to display the first page.
        fragmentController.setView(this);
        fragmentController.showDiskFragment(getFragmentManager());
    }

    public void requestStoragePermissions() {
        // Both permissions are checked, and a missing grant on either one triggers a single
        // request for the pair.
        int permission_write = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_read = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission_write != PackageManager.PERMISSION_GRANTED
                || permission_read != PackageManager.PERMISSION_GRANTED) {
            TvLogger.log(TAG, "write:" + permission_write + "  read:" + permission_read + "  requst permision");
            // The request is asynchronous: onCreate goes on to set the layout and fragments
            // without waiting, and the answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            TvLogger.log(TAG, "write:" + permission_write + "  read:" + permission_read + "  not request permision");
        }
    }

    @Override protected void onResume() {
        super.onResume();

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Paired with the presenter created in onCreate.
        fragmentController.release();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The fragment in R.id.id_fragment must exist and be a BaseFragment, or the cast fails; the
     * key is then still passed to default activity handling whatever the fragment did with it.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

        ((BaseFragment)getHostFragmentManager().findFragmentById(R.id.id_fragment)).onKey(keyCode,event);
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The activity itself serves as the host context for FragmentView.
     */
    @Override public Context getHostContext() {
        return this;
    }

    @Override public FragmentManager getHostFragmentManager() {
        return getFragmentManager();
    }

    /**
     * This and the following FragmentView callbacks do nothing in this activity.
     */
    @Override public void updateTitle(String path, String count) {

    }

    @Override public void showFiles(ArrayList<Object> files) {

    }

    @Override public void removeItem(int position) {

    }

    @Override public void onItemChanged(int position, int count, long length) {

    }

    @Override public void notifyItemChanged(int position) {

    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to the code-1 request are handled, and only by logging, so a denial changes
        // nothing else here.
        if (requestCode == 1) {
            // Android may deliver empty result arrays when the request is interrupted, and that
            // case is only logged.
            if (permissions.length != 0 && grantResults.length != 0) {
                // permissions and grantResults are parallel arrays, so index i pairs a name with
                // its result; other permission names are ignored.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int results = grantResults[i];
                    if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (results == PackageManager.PERMISSION_GRANTED) {
                            TvLogger.log(TAG, "PERMISSION_GRANTED READ_EXTERNAL_STORAGE");
                        } else {
                            TvLogger.log(TAG, "PERMISSION_DENIED READ_EXTERNAL_STORAGE");
                        }
                    } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (results == PackageManager.PERMISSION_GRANTED) {
                            TvLogger.log(TAG, "PERMISSION_GRANTED WRITE_EXTERNAL_STORAGE");
                        } else {
                            TvLogger.log(TAG, "PERMISSION_DENIED WRITE_EXTERNAL_STORAGE");
                        }
                    }
                }
            } else {
                TvLogger.log(TAG, "PERMISSION_GRANTED:" + grantResults.length + " permissions:" + permissions.length);
            }
        }
    }
}
