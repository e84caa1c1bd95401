/*
 * Combines a source key and a signature into one key: equality needs both to match, and both feed
 * the disk-cache digest, source first and then signature, so the signature takes part in the
 * stored cache key.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.security.MessageDigest;

/**
 * 包装了原始的 key 和 signature 的类
 */
final class DataCacheKey implements Key {

    private final Key sourceKey;

    private final Key signature;

    DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        // Uses the usual 31-multiplier combination of both parts, so equal keys give equal hashes.
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{"
                + "sourceKey=" + sourceKey
                + ", signature=" + signature
                + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}
