/*
 * Builds and starts Glide image requests from an ImageConfig. Each public load call swaps null
 * options for placeholder defaults and wraps the URL in a UrlKey carrying the config's tag. The
 * call then picks a RequestManager for an Activity, support Fragment or Context, and every path
 * ends in the RequestManager overload. That overload converts the config into BaseRequestOptions,
 * optionally registers a progress listener, and starts the load into an ImageView or a bitmap
 * callback. setAppContext must run before the context-only load, the null-Activity or
 * null-Fragment fallbacks and any dp conversion, since all of these read the shared appContext.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.tvmanager.R;

public class ImageLoader {

    /**
     * Used whenever no Activity or Fragment is available and by dpToPx for border and corner
     * sizes; it stays null until setAppContext is called.
     */
    protected static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Null options are replaced by placeholderOptions, so the tag read for the UrlKey and every
     * later step have a config. Java picks the Activity overload of loadInto because Activity is
     * more specific than Context.
     */
    public static void load(Activity activity, String url, ImageView imageView, ImageConfig options) {
        if (options == null) {
            options = placeholderOptions().build();
        }
        loadInto(activity, new UrlKey(url, options.getTag()), imageView, null, options);
    }

    public static void load(Fragment fragment, String url, ImageView imageView, ImageConfig options) {
        if (options == null) {
            options = placeholderOptions().build();
        }

        // A support Fragment is not a Context, so this reaches the Fragment overload, which falls
        // back to appContext when the fragment is null.
        loadInto(fragment, new UrlKey(url, options.getTag()), imageView, null, options);
    }

    public static void load(String url, ImageView imageView, ImageConfig options) {
        if (options == null) {
            options = placeholderOptions().build();
        }
        // Uses appContext, so the request is tied to the application rather than a screen;
        // setAppContext must have been called first.
        loadInto(appContext, new UrlKey(url, options.getTag()), imageView, null, options);
    }

    public static ImageConfig.Builder defaultOptions() {
        return placeholderOptions().useCenterCrop();
    }

    public static ImageConfig.Builder optionsWithRadius(float radius) {
        // Stores radius as the scale; toRequestOptions converts getScale from dp to pixels for
        // RoundTransform only when the mode is 1.
        return placeholderOptions().setScale(radius);
    }

    public static ImageConfig.Builder placeholderOptions() {
        return new ImageConfig.Builder()
                .setPlaceholderRes(R.mipmap.ic_default_book)
                .setErrorRes(R.mipmap.ic_default_book)
                .setQuality(4);
    }

    private static void loadInto(Context context, Object url, ImageView imageView, BitmapCallback callback, ImageConfig options) {
        loadInto(Glide.with(context), url, imageView, callback, options);
    }

    private static void loadInto(Activity activity, Object url, ImageView imageView, BitmapCallback callback,
                                 ImageConfig options) {
        // Unlike the Context overload, a null Activity falls back to appContext instead of being
        // passed to Glide.
        RequestManager ir = activity != null ? Glide.with(activity) : Glide
                .with(appContext);
        loadInto(ir, url, imageView, callback, options);
    }

    private static void loadInto(Fragment fragment, Object url, ImageView imageView, BitmapCallback callback, ImageConfig options) {
        loadInto(fragment != null ? Glide.with(fragment) : Glide.with(appContext), url, imageView, callback, options);
    }

    private static void loadInto(RequestManager requestManager, Object url, ImageView imageView,
                                 BitmapCallback callback, ImageConfig options) {
        // The model is the UrlKey built by the public methods; its toString is the key under which
        // the progress listener is registered and removed.
        RequestBuilder<Drawable> requestBuilder = requestManager.load(url);
        requestBuilder.apply(toRequestOptions(options));

        // The config's transform is registered with OkHttpManager under the URL string before
        // loading and removed when the load fails or the resource is ready. The listener is
        // attached for any model, but registration and removal happen only for UrlKey models.
        if (options.getTransform() != null) {
            if (url instanceof UrlKey) {
                OkHttpManager.getInstance().addProgressListener(url.toString(), options.getTransform());
            }
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (model instanceof UrlKey) {
                        OkHttpManager.getInstance().removeProgressListener(model.toString());
                    }
                    // Returning false lets Glide go on to show the error drawable as usual; the
                    // listener only cleans up.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (model instanceof UrlKey) {
                        OkHttpManager.getInstance().removeProgressListener(model.toString());
                    }
                    return false;
                }
            });
        }

        // An ImageView wins over a callback; with neither, into is never called and the request is
        // not started. Every public load here passes a null callback.
        if (imageView != null) {
            requestBuilder.into(imageView);
        } else if (callback != null) {
            requestBuilder.into(new DrawableBitmapTarget(callback));
        }
    }

    private static BaseRequestOptions toRequestOptions(ImageConfig options) {
        BaseRequestOptions requestOptions = new BaseRequestOptions();
        if (options != null) {
            // Resource ids of 0 or below count as unset and are skipped.
            if (options.getPlaceholderRes() > 0) {
                requestOptions.placeholder(options.getPlaceholderRes());
            }
            if (options.getErrorRes() > 0) {
                requestOptions.error(options.getErrorRes());
            }
            Transformation[] transformations = null;
            int transformIndex = 0;
            // The array is sized by countTransformations, so its cases must match the ones filled
            // below, or slots stay null or the index overflows. Circle crop with mode 2 gives two
            // entries: BorderTransform first, then CenterCrop.
            int count = countTransformations(options);
            // With no circle crop and a mode outside 1 to 3 the array stays null and no transforms
            // are applied.
            if (count > 0) {
                transformations = new Transformation[count];
            }

            if (options.isCircleCrop()) {
                // Border width is in dp and truncated to whole pixels: 1.5 dp at density 1.5 gives
                // 2.25 px, so 2.
                transformations[transformIndex++] = new BorderTransform((int) dpToPx(appContext, options.getCropBorderWidth()));
            }

            switch (options.getMode()) {
                case 1:
                    // Scale is the corner radius in dp, truncated the same way; at density 2 a
                    // scale of 6 gives 12 px.
                    transformations[transformIndex++] = new RoundTransform(appContext, (int) dpToPx(appContext, options.getScale()));
                    break;
                case 2:
                    transformations[transformIndex++] = new CenterCrop();
                    break;
                case 3:
                    transformations[transformIndex++] = new CircleCrop();
                    break;
            }

            if (transformations != null) {
                requestOptions.transforms(transformations);
            }

            // downsample strategy by quality level
            switch (options.getQuality()) {
                // Quality 1 to 5 runs from HIGHEST to LOWEST; any other value keeps the default
                // strategy. The placeholder defaults use 4.
                case 1:
                    requestOptions.downsample(DownsampleStrategies.HIGHEST);
                    break;
                case 2:
                    requestOptions.downsample(DownsampleStrategies.HIGH);
                    break;
                case 3:
                    requestOptions.downsample(DownsampleStrategies.MEDIUM);
                    break;
                case 4:
                    requestOptions.downsample(DownsampleStrategies.LOW);
                    break;
                case 5:
                    requestOptions.downsample(DownsampleStrategies.LOWEST);
                    break;
            }

            requestOptions.setAnimated(options.isAnimated());

            // An override is set only when both sides are positive; 0 in either leaves Glide to
            // size from the target.
            if (options.getWidth() > 0 && options.getHeight() > 0) {
                requestOptions.override(options.getWidth(), options.getHeight());
            }
        }
        return requestOptions;
    }

    private static int countTransformations(ImageConfig options) {
        // One for circle crop plus one for any mode from 1 to 3, so the result is 0, 1 or 2.
        int count = 0;
        if (options.isCircleCrop()) {
            count++;
        }

        switch (options.getMode()) {
            case 1:
                count++;
                break;
            case 2:
                count++;
                break;
            case 3:
                count++;
                break;
        }
        return count;
    }

    private static float dpToPx(Context context, float dp) {
        // For DIP units the result is dp times the display density, e.g. 4 dp at density 2 is 8
        // px; the context must be non-null.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }
}
