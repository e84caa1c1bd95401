/*
 * Holds image-loading settings behind getters only and is created through Builder, whose values
 * the constructor copies field by field. mode records the last choice between scaling and center
 * crop: 1 after setScale, 2 after useCenterCrop, 0 if neither was called. Builder has setters only
 * for placeholder, error image, scale, center crop and quality, so every other getter returns the
 * field's default of false, 0 or null.
 */
package unnamed;

import android.support.annotation.DrawableRes;

public class ImageConfig {

    /**
     * 默认图
     */
    private int placeholderRes;

    /**
     * 加载失败图
     */
    private int errorRes;
    /**
     * 1 --> 缩放
     * 2 --> 中心裁剪
     */
    private int mode;

    /**
     * Meaningful only while mode is 1; setScale sets both together.
     */
    private float scale;

    private boolean circleCrop = false;

    private int borderWidth;
    private int borderColor;
    private int cropBorderWidth;

    private int radius;

    private int quality;

    private boolean animated = false;

    private int width;
    private int height;

    private ProgressListener transform;
    private String tag;

    private ImageConfig() {
    }

    /**
     * Copies the builder's state at build time, so later builder calls do not change a config that
     * is already built.
     */
    private ImageConfig(Builder builder) {
        placeholderRes = builder.placeholderRes;
        errorRes = builder.errorRes;
        mode = builder.mode;
        scale = builder.scale;
        circleCrop = builder.circleCrop;
        borderWidth = builder.borderWidth;
        borderColor = builder.borderColor;
        radius = builder.radius;
        quality = builder.quality;
        animated = builder.animated;
        width = builder.width;
        height = builder.height;
        transform = builder.transform;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public int getMode() {
        return mode;
    }

    public float getScale() {
        return scale;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getCropBorderWidth() {
        return cropBorderWidth;
    }

    public int getRadius() {
        return radius;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ProgressListener getTransform() {
        return transform;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Mutable staging for ImageConfig; each setter returns this so calls chain, and build can be
     * called again to create further independent configs.
     */
    public static class Builder {
        private int placeholderRes;
        private int errorRes;
        private int mode;
        private float scale;
        private boolean circleCrop = false;

        private int borderWidth;
        private int borderColor;

        private int radius;

        private int quality;

        private boolean  animated;

        private int width;
        private int height;
        private ProgressListener transform;

        public Builder setPlaceholderRes(@DrawableRes int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        public Builder setErrorRes(@DrawableRes int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        /**
         * Replaces the mode set by an earlier setScale but leaves its scale value in place.
         */
        public Builder useCenterCrop() {
            this.mode = 2;
            return this;
        }

        /**
         * Sets mode to 1; a later useCenterCrop switches it back to 2 while the scale stays
         * stored.
         */
        public Builder setScale(float scale) {
            this.scale = scale;
            this.mode = 1;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public ImageConfig build(){
            return new ImageConfig(this);
        }
    }
}
