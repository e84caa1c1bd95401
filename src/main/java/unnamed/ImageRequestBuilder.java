/*
 * Glide request builder whose inherited entry points forward to named methods that call the
 * superclass and cast the result to ImageRequestBuilder, so chained calls keep the subclass type.
 * The overrides a, apply, b and clone do nothing but call listener, applyOptions, load or
 * cloneBuilder.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable RequestListener requestListener) {
        return listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder apply(@NonNull RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable Object modelToLoad) {
        return load(modelToLoad);
    }

    @Override
    @CheckResult
    public RequestBuilder b() {
        return cloneBuilder();
    }

    /**
     * clone and b both return cloneBuilder's copy, so either path yields an ImageRequestBuilder.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    /**
     * Package-private, so builders are created by code in this package such as
     * ImageRequestManager.asType.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager,
                   Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> applyOptions(@NonNull RequestOptions requestOptions) {
        return (ImageRequestBuilder)super.apply(requestOptions);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Must call super.a and not a: this class's a calls listener, so dropping super would
        // recurse forever.
        return (ImageRequestBuilder)super.a(requestListener);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    public ImageRequestBuilder<TranscodeType> cloneBuilder() {
        return (ImageRequestBuilder)super.clone();
    }
}
