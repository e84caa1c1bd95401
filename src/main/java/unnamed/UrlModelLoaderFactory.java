/*
 * Glide factory that lets UrlKey models be loaded as InputStreams by delegating to the loader the
 * registry holds for GlideUrl.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class UrlModelLoaderFactory implements ModelLoaderFactory<UrlKey, InputStream> {

    @NonNull
    @Override
    public ModelLoader<UrlKey, InputStream> build(@NonNull MultiModelLoaderFactory registry) {
        // Wraps the loader registered for GlideUrl to InputStream; each call builds a new
        // UrlModelLoader.
        return new UrlModelLoader(registry.build(GlideUrl.class, InputStream.class));
    }

    /**
     * Empty, since the factory keeps no state to release.
     */
    @Override
    public void teardown() {
    }
}
