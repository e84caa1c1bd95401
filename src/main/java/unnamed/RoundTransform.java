/*
 * Glide bitmap transformation that center-crops an image to the requested size and draws it as a
 * rounded rectangle with the given corner radius. The radius alone defines the transformation: it
 * feeds equals, hashCode and the disk cache key, so instances with the same radius share cached
 * results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundTransform extends BitmapTransformation {

    private static final String ID = "com.tencent.tvphone.glide.transform.GlideRoundTransform.1";
    private static final byte[] idBytes = ID.getBytes(RoundTransform.CHARSET);

    private float radius = 0;

    public RoundTransform(Context context, int radius) {
        super();
        this.radius = radius;
    }

    /**
     * centerCrop runs first with the output size, and the corners are rounded on its result, so the
     * radius applies at that size.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output takes the cropped bitmap's own size and reuses a pooled bitmap when the pool
        // returns one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints source pixels inside whatever shape is drawn; CLAMP matters only past
        // the edges, which the rectangle never reaches.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        // The same radius on both axes gives circular corners; a 200x100 bitmap with radius 20
        // keeps a 160-pixel straight top edge.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    /**
     * The ID bytes and the radius enter the digest.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // The radius goes in as text in CHARSET, so a radius built from 12 contributes "12.0".
        messageDigest.update(String.valueOf(radius).getBytes(RoundTransform.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransform && ((RoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.valueOf(radius).hashCode();
    }
}
