/*
 * Crops borderWidth pixels from each edge by drawing the bitmap's inner rectangle into a smaller
 * pooled ARGB_8888 bitmap. equals, hashCode and updateDiskCacheKey all depend on the ID plus the
 * width, so Glide treats transforms of equal width as the same and caches each width apart.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Cuts a border of the given width in pixels off every edge, before a circle crop.
 */
public class BorderTransform extends BitmapTransformation {

    private static final String ID = "unnamed.BorderTransform";
    private static final byte[] idBytes = ID.getBytes(BorderTransform.CHARSET);

    private final int borderWidth;

    public BorderTransform(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth() - borderWidth * 2;
        int height = toTransform.getHeight() - borderWidth * 2;
        // A zero or negative border, or one that eats the whole image (20 px wide with a 10 px
        // border leaves 0), returns the input unchanged.
        if (borderWidth <= 0 || width <= 0 || height <= 0) {
            return toTransform;
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Example: 100x80 with border 10 gives an 80x60 result copied from Rect(10, 10, 90, 70).
        Rect src = new Rect(borderWidth, borderWidth, borderWidth + width, borderWidth + height);
        canvas.drawBitmap(toTransform, src, new Rect(0, 0, width, height), null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderTransform && ((BorderTransform) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + borderWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Four big-endian bytes of the width follow the ID bytes, so each width gets its own disk
        // cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(borderWidth).array());
    }
}
