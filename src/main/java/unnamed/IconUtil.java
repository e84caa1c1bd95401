/*
 * Converts app icons between Drawable and Bitmap and rounds their corners. toBitmap reuses a
 * BitmapDrawable's own bitmap or paints any other drawable onto a new ARGB_8888 bitmap.
 * roundCorners redraws a bitmap through a shader inside a rounded rectangle, and toDrawable wraps
 * a bitmap with the application's resources.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.tvmanager.TvApp;

/**
 * Conversions for app icons: drawable to bitmap, rounded corners, bitmap back to drawable.
 */
public class IconUtil {

    /**
     * When the drawable already holds a bitmap, the result is that same bitmap object, not a copy.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; Math.max lifts that to 1 so createBitmap,
        // which rejects sizes below 1, makes a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only inside its bounds, so without this step draw would leave the
        // bitmap empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a copy of bitmap whose corners are rounded with the given radius in pixels.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader supplies the source pixels at matching coordinates; outside the rounded
        // corners the new bitmap stays transparent.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return result;
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(TvApp.getAppContext().getResources(), bitmap);
    }
}
