package unnamed;

import android.support.annotation.NonNull;

import java.io.InputStream;

public class UrlModelLoaderFactory implements ee<UrlKey, InputStream> {

    @NonNull
    @Override
    public ed<UrlKey, InputStream> a(@NonNull eh registry) {
        // Wraps the loader registered for dw to InputStream; each call builds a new
        // UrlModelLoader.
        return new UrlModelLoader(registry.b(dw.class, InputStream.class));
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void a() {
    }
}
