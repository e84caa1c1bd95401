package com.tencent.tvmanager.filemanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.service.FileService;
import com.tencent.tvmanager.filemanager.view.activity.FMActivity;
import com.tencent.tvmanager.filemanager.view.activity.MenuActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import unnamed.BaseFragment;
import unnamed.DiskManager;

/**
 * The host side of the file manager tests: disks the app finds through the storage manager,
 * StatFs and the external storage root, the FMActivity its callers start, and FileService run
 * for each start the app makes.
 */
public class FmHost {
    public final File root;
    public Activity activity;
    private final Application app = RuntimeEnvironment.getApplication();

    public FmHost(File root) {
        this.root = root;
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        mount(root, 1000000, 500000);
        DiskManager.getInstance().freeMemory(DiskManager.FREE_ALL);
        BaseFragment.positionStack.clear();
        BaseFragment.offsetStack.clear();
        BaseFragment.savedPosition = BaseFragment.savedOffset = 0;
    }

    /** A mounted volume of blocks of 4 KB. */
    public void mount(File dir, int blocks, int free) {
        dir.mkdirs();
        StorageManager sm = app.getSystemService(StorageManager.class);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder(dir.getName(), dir, dir.getName(),
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        ShadowStatFs.registerStats(dir, blocks, free, free);
    }

    public File file(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    /** FMActivity as the manager tile starts it. */
    public FMActivity start() {
        Intent intent = new Intent(app, FMActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FMActivity fm = Robolectric.buildActivity(FMActivity.class, intent).setup().get();
        activity = fm;
        // The permission request goes to the system, not to a screen of the app.
        shadowOf(fm).clearNextStartedActivities();
        settle();
        return fm;
    }

    /** Runs the services the app started and the main looper until the screen shows text. */
    public void waitFor(String text) {
        for (int i = 0; i < 300 && !shows(text); i++) {
            settle();
            sleep();
        }
        assertTrue("screen shows " + text + ": " + texts(activity.getWindow().getDecorView()), shows(text));
    }

    public void waitGone(String text) {
        for (int i = 0; i < 300 && shows(text); i++) {
            settle();
            sleep();
        }
        assertTrue("screen no longer shows " + text, !shows(text));
    }

    public void settle() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(FileService.class.getName())) {
                Robolectric.buildService(FileService.class, started).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public boolean shows(String text) {
        return find(activity.getWindow().getDecorView(), text, false) != null;
    }

    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String all = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    /** The visible view whose text is text, or holds it. */
    public static TextView find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Focus on the item that shows text. */
    public View focus(String text) {
        View item = find(activity.getWindow().getDecorView(), text, true);
        while (!item.isFocusable()) {
            item = (View) item.getParent();
        }
        item.requestFocus();
        return item;
    }

    /** OK on the item that shows text. */
    public void ok(String text) {
        focus(text).performClick();
        settle();
    }

    /**
     * MENU on the focused item, then in MenuActivity the given button and, for Delete, OK in its
     * confirm dialog; the menu's result goes back to FMActivity.
     */
    public void menu(int button) {
        key(KeyEvent.KEYCODE_MENU);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, request).setup().get();
        menu.findViewById(button).performClick();
        if (button == R.id.delete) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_install).performClick();
        }
        assertTrue(menu.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        settle();
    }

    public void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /**
     * Back as the framework handles it: the key reaches FMActivity, then the fragment back stack
     * pops (Robolectric's shadow of Activity.onBackPressed only finishes).
     */
    public void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getFragmentManager().popBackStackImmediate();
        settle();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
