/*
 * Glide request manager whose load and as-methods return ImageRequestBuilder, and which stores
 * every options object passed to setRequestOptions as an ImageRequestOptions. The inherited load,
 * as, f and g forward to loadDrawable, asType, asBitmap and asDrawable, which either call the
 * superclass and cast the result or construct an ImageRequestBuilder directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle,
                          RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Object model) {
        return loadDrawable(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder f() {
        return asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder g() {
        return asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder as(@NonNull Class resourceClass) {
        return asType(resourceClass);
    }

    // Options of another type are copied into ImageRequestOptions first
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // applyOptions on a fresh ImageRequestOptions merges in the given settings, so a
            // caller passing a plain RequestOptions still ends up with the typed subclass.
            super.setRequestOptions(new ImageRequestOptions().applyOptions(requestOptions));
        }
    }

    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> asType(@NonNull Class<ResourceType> resourceType) {
        // Passes this manager and Glide's context to the package-private ImageRequestBuilder
        // constructor.
        return new ImageRequestBuilder<ResourceType>(glide, this, resourceType, context);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>)super.asBitmap();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>)super.asDrawable();
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadDrawable(@Nullable Object model) {
        // Calls super.load and not load: this class's load forwards here, so the super prefix
        // prevents endless recursion.
        return (ImageRequestBuilder<Drawable>)super.load(model);
    }
}
