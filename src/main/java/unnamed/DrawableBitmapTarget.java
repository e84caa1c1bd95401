/*
 * Glide target that receives a loaded Drawable and hands its bitmap to a BitmapCallback held
 * through a weak reference, so a pending load does not keep the callback reachable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class DrawableBitmapTarget extends SimpleTarget<Drawable> {
    private WeakReference<BitmapCallback> callbackRef;

    public DrawableBitmapTarget(BitmapCallback callback) {

        this.callbackRef = new WeakReference<BitmapCallback>(callback);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // If the callback has already been collected, the loaded result is dropped.
        if (callbackRef.get() != null ) {
            callbackRef.get().onBitmapLoaded(toBitmap(resource));
        }
    }

    private Bitmap toBitmap(Drawable resource) {
        // Expects a BitmapDrawable; any other Drawable type throws ClassCastException here.
        return ((BitmapDrawable)resource).getBitmap();
    }
}
