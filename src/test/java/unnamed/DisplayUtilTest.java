package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilTest {

    /** Axis 0 scales a 960-wide design by the screen width, axis 1 a 540-high one by its height. */
    @Test
    public void scalesByWidthOnAxisZeroAndByHeightOnAxisOne() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        assertEquals(dm.widthPixels / 2f, DisplayUtil.scale(480, 0), 0.01f);
        assertEquals(dm.heightPixels / 2f, DisplayUtil.scale(270, 1), 0.01f);
    }
}
