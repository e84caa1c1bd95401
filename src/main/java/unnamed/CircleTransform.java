/*
 * Glide bitmap transformation that crops the centered square of an image into a circle, shrinks it
 * to leave room for an optional border ring, and draws that ring in borderColor. transform ignores
 * outWidth and outHeight, so the result is a square as wide as the source's shorter side.
 * borderWidth and borderColor feed equals, hashCode and the disk cache key, so instances with
 * equal values share cached results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CircleTransform  extends BitmapTransformation {

    /**
     * These ID bytes enter the digest together with borderWidth and borderColor. Keep the ID
     * unchanged unless every digest produced from it should change.
     */
    private static final String ID = "com.tencent.tvphone.glide.transform.GlideCircleTransform.1";
    private static final byte[] idBytes = ID.getBytes(CircleTransform.CHARSET);

    private float borderWidth = 0;
    private int borderColor = 0;
    private Context context;

    public CircleTransform(final Context context, float borderWidth, int borderColor) {
        super();
        this.context = context;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Takes the centered square: a 300x200 source gives size 200, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled bitmap of the needed size when the pool returns one, otherwise allocates
        // a new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The square is cut into a circle before scaling, so its transparent corners stay
        // transparent in the result.
        squared = cropToCircle(squared);
        // Scale that fits the circle inside the border: size 200 and borderWidth 4 give (200 - 8)
        // / 200 = 0.96, a 192 px circle that the translate below shifts 4 px in from each edge.
        float zoomer = (size - borderWidth * 2) / (float) size;
        //计算缩放比例
        Matrix matrix = new Matrix();
        matrix.setScale(zoomer,zoomer);
        canvas.save();
        canvas.translate(borderWidth, borderWidth);
        canvas.drawBitmap(squared,matrix, paint);
        canvas.restore();

        if (borderWidth > 0) {
            float centerX = size / 2f;
            float centerY = size / 2f;
            float radius = Math.min(centerX, centerY);
            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeCap(Paint.Cap.ROUND);
            borderPaint.setAntiAlias(true);
            // A stroke is centered on its path, so radius - borderWidth / 2 puts the ring's outer
            // edge on the bitmap edge: size 200 and width 4 draw at radius 98, covering 96 to 100.
            canvas.drawCircle(centerX, centerY, radius - (borderWidth / 2), borderPaint);
        }

        return result;
    }

    //this function is use to crop the circle bitmap out
    public static Bitmap cropToCircle(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps source pixels only where the oval was drawn and leaves the rest
        // transparent; a non-square input therefore yields an ellipse.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Eight bytes: four for the float border width followed by four for the int color.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform && ((CircleTransform) o).borderWidth == borderWidth
                && ((CircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + Float.valueOf(borderWidth).hashCode()) * 31 + borderColor;
    }
}
