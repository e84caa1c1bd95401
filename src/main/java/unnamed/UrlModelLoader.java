package unnamed;

import android.support.annotation.NonNull;

import java.io.InputStream;

public class UrlModelLoader extends eo {

    private final ed<dw, InputStream> concreteLoader;

    @Override
    public boolean a(@NonNull Object model) {
        // Models must be UrlKey; any other type throws ClassCastException.
        return isCacheable((UrlKey) model);
    }

    @Override
    protected String b(Object model, int width, int height, at options) {
        return buildUrl((UrlKey) model, width, height, options);
    }

    protected UrlModelLoader(ed concreteLoader) {
        super(concreteLoader);
        this.concreteLoader = concreteLoader;
    }

    /**
     * Width, height and options are ignored, so one key maps to the same URL at every size. The
     * key suffix comes from UrlKey.toString().
     */
    protected String buildUrl(UrlKey model, int width, int height, at options) {
        return model.toString();
    }

    /**
     * Always true for every model.
     */
    public boolean isCacheable(@NonNull UrlKey model) {
        return true;
    }
}
