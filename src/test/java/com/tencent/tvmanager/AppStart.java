/*
 * Launches the app's launcher activity, or the activity named by start.component, inside
 * Robolectric, after StandIn.start has pointed the server addresses at the local server. It then
 * steps the main looper in 100 ms slices for start.seconds seconds. In each slice it draws the
 * current screen and follows any activity start aimed at the app's own package, so the screen
 * printed is the last one reached. The printout is a tree of the visible texts, indented two
 * spaces per view level.
 */
package com.tencent.tvmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: brings up the stand-in server (StandIn), runs the app in its host (Robolectric) the
 * way a launcher starts it, and prints the texts of the visible screen. Not a test (surefire
 * skips the name); run it with
 * {@code mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * [-Dstart.component=modulemain.activity.ExternalLaunchActivity] [-Dstart.extras=func=3]
 * [-Dstart.seconds=5]}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("=== stand-in server: " + StandIn.start());
        Intent intent = launchIntent();
        String extras = System.getProperty("start.extras", "");
        // start.extras is a comma-separated list of key=value pairs. A pair with no '=' or with
        // nothing before it (eq is -1 or 0) is skipped, and so is the single empty pair an unset
        // property gives.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Whole numbers, with an optional minus sign, go in as int extras, so func=3 is read
            // with getIntExtra; anything else stays a String. A number outside int range makes
            // parseInt throw.
            if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        int seconds = Integer.parseInt(System.getProperty("start.seconds", "5"));
        Activity top = launch(intent);
        // With the default of 5 seconds this runs 50 slices, each with 100 ms of real sleep and
        // 100 ms of looper time.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (top != null) {
                draw(top.getWindow().getDecorView());
            }
            // A start can be recorded on the application or on the current activity, so both are
            // checked. A start for another package is only consumed and is never launched.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && top != null) {
                next = shadowOf(top).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                top = launch(next);
            }
        }
        System.out.println("=== screen: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            print(top.getWindow().getDecorView(), "");
        }
    }

    private static Intent launchIntent() {
        String component = System.getProperty("start.component", "");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (component.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no launcher activity in the manifest");
            }
            intent.setClassName(pkg, found.get(0).activityInfo.name);
        } else {
            // A name that starts with "." or doesn't start with the package is treated as
            // relative: ".modulemain.X" and "modulemain.X" both become pkg + ".modulemain.X". A
            // name that already starts with the package is used as it is.
            intent.setClassName(pkg, component.startsWith(".") || !component.startsWith(pkg) ? pkg + "." + component.replaceFirst("^\\.", "") : component);
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("=== start: " + intent.getComponent().getClassName() + " " + intent.getExtras());
        // setup() takes the activity through create, start and resume and makes its window visible
        // before returning it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Draws a frame, as the host's display would: views that animate in onDraw move on. */
    private static void draw(View decor) {
        // A decor that hasn't been laid out yet has zero size, and createBitmap rejects a zero
        // width or height, so such frames are skipped.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
