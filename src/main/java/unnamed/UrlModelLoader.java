package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class UrlModelLoader extends BaseGlideUrlLoader {

    private final ModelLoader<GlideUrl, InputStream> concreteLoader;

    @Override
    public boolean handles(@NonNull Object model) {
        // Models must be UrlKey; any other type throws ClassCastException.
        return isCacheable((UrlKey) model);
    }

    @Override
    protected String getUrl(Object model, int width, int height, Options options) {
        return buildUrl((UrlKey) model, width, height, options);
    }

    protected UrlModelLoader(ModelLoader concreteLoader) {
        super(concreteLoader);
        this.concreteLoader = concreteLoader;
    }

    /**
     * Width, height and options are ignored, so one key maps to the same URL at every size. The
     * key is not part of the address.
     */
    protected String buildUrl(UrlKey model, int width, int height, Options options) {
        return model.url;
    }

    /**
     * Always true for every model.
     */
    public boolean isCacheable(@NonNull UrlKey model) {
        return true;
    }
}
