package com.tencent.tvmanager.glide;

import android.content.Context;

import java.io.InputStream;

import unnamed.BaseAppGlideModule;
import unnamed.ComponentRegistry;
import unnamed.GlideInstance;
import unnamed.GlideOptionsBuilder;
import unnamed.InternalDiskCacheFactory;
import unnamed.OkHttpManager;
import unnamed.RemoteImageUrl;
import unnamed.UrlKey;
import unnamed.UrlModelLoaderFactory;
import unnamed.UrlStreamLoader;

/**
 * Registers the app's own network loaders and a fixed-size disk cache, and turns off manifest
 * scanning.
 */
public class GlobalAppGlideModule extends BaseAppGlideModule {

    @Override
    public void registerComponents(Context context, GlideInstance glide, ComponentRegistry registry) {
        super.registerComponents(context, glide, registry);
        // replace drops any loaders already registered for RemoteImageUrl to InputStream, so these
        // requests use the shared OkHttp client.
        registry.replace(RemoteImageUrl.class, InputStream.class, new UrlStreamLoader.UrlStreamLoaderFactory(
                OkHttpManager.getInstance().getClient()));
        registry.append(UrlKey.class, InputStream.class, new UrlModelLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideOptionsBuilder builder) {
        super.applyOptions(context, builder);
        // 200 * 1024 * 1024 = 209,715,200 bytes.
        builder.setDiskCache(new InternalDiskCacheFactory(context, 200 * 1024 * 1024)); // 200M
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips scanning the manifest for other modules.
        return false;
    }
}
