package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen scaling: design values are given for a 960x540 layout (half of 1920x1080) and scaled to
 * the screen, by width on axis 0 and by height on axis 1; plus plain dp to px.
 */
public class DisplayUtil {

    private static final float BASE_WIDTH = 960f;
    private static final float BASE_HEIGHT = 540f;

    public static float scale(float value, int axis) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (axis == 0) {
            return value * dm.widthPixels / BASE_WIDTH;
        }
        return value * dm.heightPixels / BASE_HEIGHT;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Side of the diamond square of the clean and optimise screens: 300 of the design height.
     */
    public static int getDiamondSize(Context context) {
        return (int) scale(300f, 1);
    }
}
