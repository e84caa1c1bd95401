/*
 * Single callback that receives a decoded bitmap, as DrawableBitmapTarget delivers it.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
