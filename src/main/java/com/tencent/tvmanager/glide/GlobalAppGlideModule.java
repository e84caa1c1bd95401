/*
 * Configures the app-wide Glide instance. Requests for GlideUrl models are fetched through the
 * shared OkHttp client, and UrlKey models get their own loader factory. The disk cache lives in
 * the app's internal cache directory. Glide calls applyOptions while it builds itself and
 * registerComponents afterwards, and modules declared in the manifest are not read.
 */
package com.tencent.tvmanager.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import unnamed.OkHttpManager;
import unnamed.UrlKey;
import unnamed.UrlModelLoaderFactory;

public class GlobalAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace drops any loaders already registered for GlideUrl to InputStream, so these
        // requests use the shared OkHttp client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(
                OkHttpManager.getInstance().getClient()));
        // append adds this loader after any existing ones, so UrlKey models are turned into an
        // InputStream by UrlModelLoaderFactory.
        registry.append(UrlKey.class, InputStream.class, new UrlModelLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 200 * 1024 * 1024 = 209,715,200 bytes is the size limit passed to the cache factory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 200 * 1024 * 1024)); // 200M
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for modules declared there.
        return false;
    }
}
