/*
 * Every inherited setter, including the single-letter ones, is overridden to call a final typed
 * method, which invokes the superclass version through super and casts the result back to
 * ImageRequestOptions, so option chains built here keep the subclass type. ImageRequestManager
 * relies on this when it wraps options of another type. The super prefix in the typed methods is
 * required, because the overrides point back at them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose setters return this type; the inherited setters forward to the typed ones.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    public RequestOptions a() {
        return cloneOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@FloatRange(from = 0.0, to = 1.0) float f) {
        return sizeMultiplier(f);
    }

    /**
     * An int alone sets the placeholder here, while b(int) sets the error image; keep the two
     * overloads apart when editing.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@DrawableRes int res) {
        return placeholder(res);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(int width, int height) {
        return override(width, height);
    }

    /**
     * The raw Option and Object reach the generic setOption without a compile-time check that the
     * value fits the option.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions set(@NonNull Option option, @NonNull Object value) {
        return setOption(option, value);
    }

    /**
     * The raw Transformation is passed to transformBitmap, which is declared for bitmap
     * transformations.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull Transformation transformation) {
        return transformBitmap(transformation);
    }

    /**
     * Forwards to applyFilter, which hands the same ff value to the superclass's a.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull ff bitmapTransformation) {
        return applyFilter(bitmapTransformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull RequestOptions o) {
        return applyOptions(o);
    }

    /**
     * Forwards to the typed diskCacheStrategy, which calls the superclass method of the same name.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * A boolean means skip memory cache for a, but no animation for b.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(boolean skip) {
        return skipMemoryCache(skip);
    }

    /**
     * The array is passed straight into the varargs transformBitmaps.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions transforms(@NonNull Transformation[] transformations) {
        return transformBitmaps(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@DrawableRes int res) {
        return error(res);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Key signature) {
        return signature(signature);
    }

    /**
     * Forwards to transformWith, which sets the downsample strategy through the superclass.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return transformWith(strategy);
    }

    /**
     * Forwards to setResourceClass, the typed name used here for decode.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class encodedFormat) {
        return setResourceClass(encodedFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(boolean dontAnimate) {
        return dontAnimate(dontAnimate);
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    /**
     * d, e, f, g and h forward to dontTransform, optionalCenterCrop, centerCrop, fitCenter and
     * centerInside respectively, each returning this type.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions d() {
        return dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions e() {
        return optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions f() {
        return centerCrop();
    }

    @Override
    @NonNull
    public RequestOptions g() {
        return fitCenter();
    }

    @Override
    @NonNull
    public RequestOptions h() {
        return centerInside();
    }

    /**
     * From here on each typed method calls the superclass version through super and casts back;
     * without super the call would land on the override above and recurse forever.
     */
    @CheckResult
    @NonNull
    public final ImageRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (ImageRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions skipMemoryCache(boolean skip) {
        // The superclass's a(boolean) is the memory cache switch; this class's a(boolean) calls
        // back into this method.
        return (ImageRequestOptions)super.a(skip);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions transformWith(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions)super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions)super.a(resourceId);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions)super.b(resourceId);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions dontAnimate(boolean d) {
        // The superclass's b(boolean) takes the dontAnimate flag.
        return (ImageRequestOptions)super.b(d);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions)super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions signature(@NonNull Key signature) {
        return (ImageRequestOptions)super.signature(signature);
    }

    @CheckResult
    public final ImageRequestOptions cloneOptions() {
        // Every copy path, clone, a() and cloneOptions, ends here.
        return (ImageRequestOptions)super.a();
    }

    /**
     * The type parameter ties value to the option's type; prefer this method over the raw set(Option,
     * Object).
     */
    @CheckResult
    @NonNull
    public final <T> ImageRequestOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        return (ImageRequestOptions)super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions)super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions applyFilter(@NonNull ff filter) {
        return (ImageRequestOptions)super.a(filter);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions dontTransform() {
        return (ImageRequestOptions)super.d();
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions)super.e();
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions)super.f();
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions transformBitmap(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions)super.a(transformation);
    }

    /**
     * SafeVarargs is allowed because the method is final; Java rejects it on overridable instance
     * methods.
     */
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageRequestOptions transformBitmaps(@NonNull Transformation<Bitmap>... transformationArray) {
        return (ImageRequestOptions)super.transforms(transformationArray);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions applyOptions(@NonNull RequestOptions options) {
        // Merges the given options through super.apply; ImageRequestManager uses it to turn a
        // plain RequestOptions into this type.
        return (ImageRequestOptions)super.apply(options);
    }

    @NonNull
    public final ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.g();
    }

    @NonNull
    public final ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.h();
    }
}
