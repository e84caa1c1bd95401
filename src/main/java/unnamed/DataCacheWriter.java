package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Writes original data to the cache using the provided {@link Encoder} and data.
 *
 * @param <DataType> The type of data that will be written.
 */
class DataCacheWriter<DataType> implements DiskCache.Writer {

    private final Encoder<DataType> encoder;

    private final DataType data;

    private final Options options;

    DataCacheWriter(Encoder<DataType> encoder, DataType data, Options options) {
        this.encoder = encoder;
        this.data = data;
        this.options = options;
    }

    /**
     * Returns whatever the encoder reports; data and options are fixed when the writer is built.
     */
    @Override
    public boolean write(@NonNull File file) {
        return encoder.encode(data, file, options);
    }
}
