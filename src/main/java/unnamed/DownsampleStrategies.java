package unnamed;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * ImageConfig quality levels 1 (HIGHEST) to 5 (LOWEST) as Glide downsample strategies, from the
 * one that keeps the most pixels to the one that keeps the fewest.
 */
public final class DownsampleStrategies {
    public static final DownsampleStrategy HIGHEST = DownsampleStrategy.NONE;
    public static final DownsampleStrategy HIGH = DownsampleStrategy.AT_LEAST;
    public static final DownsampleStrategy MEDIUM = DownsampleStrategy.CENTER_OUTSIDE;
    public static final DownsampleStrategy LOW = DownsampleStrategy.CENTER_INSIDE;
    public static final DownsampleStrategy LOWEST = DownsampleStrategy.AT_MOST;

    private DownsampleStrategies() {
    }
}
