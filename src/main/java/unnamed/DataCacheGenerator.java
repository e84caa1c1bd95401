/*
 * Tries to load data from the disk cache for each cache key in turn, pairing every key with the
 * helper's signature in a DataCacheKey for the lookup. startNext moves to the next key that has a
 * cached file, then to the next model loader that builds load data with a usable load path, and
 * starts that fetcher with itself as the callback. Results and failures go to the FetcherCallback,
 * marked as disk-cache data.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * 用于封装和加载已经被缓存的源的类
 */
class DataCacheGenerator implements DataFetcher.DataCallback<Object>, DataFetcherGenerator {

    // 需要加载的资源
    private final List<Key> cacheKeys;

    private final LoadContext<?> helper;

    private final FetcherCallback callback;

    /**
     * Starts at -1 so that the first increment in startNext selects key 0.
     */
    private int sourceIdIndex = -1;

    private Key sourceKey;

    private List<ModelLoader<File, ?>> modelLoaders;

    private int modelLoaderIndex;

    private volatile ModelLoader.LoadData<?> loadData;

    private File cacheFile;

    DataCacheGenerator(LoadContext<?> helper, FetcherCallback cb) {
        this(helper.getCacheKeys(), helper, cb);
    }

    DataCacheGenerator(List<Key> cacheKeys, LoadContext<?> helper, FetcherCallback cb) {
        this.cacheKeys = cacheKeys;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public boolean startNext() {
        // A key with no cached file leaves the previous loader list in place, so the loop keeps
        // advancing while that list is exhausted and returns false after the last key.
        while (modelLoaders == null || !hasNextLoader()) {
            sourceIdIndex++;
            if (sourceIdIndex >= cacheKeys.size()) {
                return false;
            }

            Key sourceId = cacheKeys.get(sourceIdIndex);
            Key originalKey = new DataCacheKey(sourceId, helper.getSignature());
            cacheFile = helper.getDiskCache().get(originalKey);
            if (cacheFile != null) {
                this.sourceKey = sourceId;
                modelLoaders = helper.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }

        loadData = null;
        boolean started = false;
        while (!started && hasNextLoader()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData = modelLoader.buildLoadData(cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
            // A loader counts only if it built load data and the helper has a load path for its
            // data class; otherwise the next loader is tried.
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(helper.getPriority(), this);
            }
        }
        return started;
    }

    private boolean hasNextLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel() {
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        // The same source key is passed as both the attempted key and the original key.
        callback.onDataReady(sourceKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, sourceKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        callback.onDataFailed(sourceKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }

}
