package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

/**
 * View fades and slides of the main, safety, clean and scan-result screens. Durations and delays
 * are in ms; "from"/"to" are translations in px. A null listener is allowed everywhere.
 */
public class AnimUtils {

    private static final float SMALL = 0.6f;
    private static final float ZOOMED = 0.8f;

    public static void fadeIn(View view, long duration) {
        fadeInDelayed(view, 0, duration);
    }

    public static void fadeOut(View view, long duration) {
        fadeOutThen(view, duration, null);
    }

    public static void fadeInDelayed(View view, long delay, long duration) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        play(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f), duration, delay, null);
    }

    public static void fadeOutDelayed(View view, long duration) {
        fadeOutDelayed(view, 0, duration);
    }

    public static void fadeOutDelayed(View view, long delay, long duration) {
        play(ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f), duration, delay, null);
    }

    public static void fadeOutThen(View view, long duration, Animator.AnimatorListener listener) {
        play(ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f), duration, 0, listener);
    }

    public static ObjectAnimator alphaAnimator(View view, float from, float to, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        return animator;
    }

    /** Moves in along x from {@code from} to {@code to} while fading in. */
    public static void slideInX(View view, float from, float to, long duration) {
        slide(view, "translationX", from, to, 0f, 1f, duration);
    }

    /** Moves out along x from {@code from} to {@code to} while fading out. */
    public static void slideOutX(View view, float from, float to, long duration) {
        slide(view, "translationX", from, to, 1f, 0f, duration);
    }

    /** Moves along x only; the alpha stays as it is. */
    public static void restoreX(View view, float from, float to, long duration) {
        play(ObjectAnimator.ofFloat(view, "translationX", from, to), duration, 0, null);
    }

    public static void slideInY(View view, float from, float to, long duration) {
        slide(view, "translationY", from, to, 0f, 1f, duration);
    }

    public static void slideOutY(View view, float from, float to, long duration) {
        slide(view, "translationY", from, to, 1f, 0f, duration);
    }

    /** Brings a view that was slid out back in along y. */
    public static void slideBackY(View view, float from, float to, long duration) {
        slide(view, "translationY", from, to, 0f, 1f, duration);
    }

    public static void restoreY(View view, float from, float to, long duration) {
        play(ObjectAnimator.ofFloat(view, "translationY", from, to), duration, 0, null);
    }

    public static void translateXDelayed(View view, float from, float to, long duration, long delay,
                                         Animator.AnimatorListener listener) {
        play(ObjectAnimator.ofFloat(view, "translationX", from, to), duration, delay, listener);
    }

    /** The views grow to full size and fade in together; duration 0 sets the end state at once. */
    public static void playViewsIn(Context context, View[] views, long duration, Animator.AnimatorListener listener) {
        together(views, SMALL, 1f, 0f, 1f, duration, listener);
    }

    public static void playViewsOut(View[] views, long duration, Animator.AnimatorListener listener) {
        together(views, 1f, SMALL, 1f, 0f, duration, listener);
    }

    /**
     * Moves the layout to the left quarter of the screen at 0.8 size (the result look); {@code from}
     * fades out and {@code to} fades in when given.
     */
    public static void switchLayoutWithContext(Context context, View layout, View from, View to, long duration,
                                               Animator.AnimatorListener listener) {
        float dx = -context.getResources().getDisplayMetrics().widthPixels / 4f;
        zoom(layout, from, to, dx, ZOOMED, duration, listener);
    }

    /** Back from {@link #switchLayoutWithContext}: the layout returns to its place and full size. */
    public static void switchLayout(View layout, View from, View to, long duration, Animator.AnimatorListener listener) {
        zoom(layout, from, to, 0f, 1f, duration, listener);
    }

    private static void zoom(View layout, View from, View to, float dx, float scale, long duration,
                             Animator.AnimatorListener listener) {
        if (from != null) {
            fadeOut(from, duration);
        }
        if (to != null) {
            fadeIn(to, duration);
        }
        play(ObjectAnimator.ofPropertyValuesHolder(layout,
                PropertyValuesHolder.ofFloat("translationX", layout.getTranslationX(), dx),
                PropertyValuesHolder.ofFloat("scaleX", layout.getScaleX(), scale),
                PropertyValuesHolder.ofFloat("scaleY", layout.getScaleY(), scale)), duration, 0, listener);
    }

    private static void slide(View view, String property, float from, float to, float alphaFrom, float alphaTo,
                              long duration) {
        view.setVisibility(View.VISIBLE);
        play(ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(property, from, to),
                PropertyValuesHolder.ofFloat("alpha", alphaFrom, alphaTo)), duration, 0, null);
    }

    private static void together(View[] views, float scaleFrom, float scaleTo, float alphaFrom, float alphaTo,
                                 long duration, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX", scaleFrom, scaleTo),
                    PropertyValuesHolder.ofFloat("scaleY", scaleFrom, scaleTo),
                    PropertyValuesHolder.ofFloat("alpha", alphaFrom, alphaTo));
            builder = builder == null ? set.play(animator) : builder.with(animator);
        }
        play(set, duration, 0, listener);
    }

    private static void play(Animator animator, long duration, long delay, Animator.AnimatorListener listener) {
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
