/*
 * Opens image data for a content Uri. getOrientation opens the Uri through the ContentResolver and
 * asks the header parsers for its orientation. openStream looks up a file path for the Uri through
 * the query factory, checks that file through the decoder and opens it through the same resolver.
 * The decoder defaults to one shared static instance.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

class ThumbnailStreamOpener {

    private final static ResourceParser defaultDecoder = new ResourceParser();

    private final ResourceParser decoder;

    private final ContentQueryFactory queryFactory;

    private final ArrayPool registry;

    private final List<ImageHeaderParser> loaders;

    private final ContentResolver resolver;

    ThumbnailStreamOpener(List<ImageHeaderParser> loaders, ContentQueryFactory queryFactory, ArrayPool registry, ContentResolver resolver) {
        this(loaders, defaultDecoder, queryFactory, registry, resolver);
    }


    ThumbnailStreamOpener(List<ImageHeaderParser> loaders, ResourceParser decoder, ContentQueryFactory queryFactory, ArrayPool registry, ContentResolver resolver) {
        this.decoder = decoder;
        this.queryFactory = queryFactory;
        this.registry = registry;
        this.resolver = resolver;
        this.loaders = loaders;
    }

    int getOrientation(Uri uri) {
        InputStream imageStream = null;
        try {
            imageStream = resolver.openInputStream(uri);

            return ImageHeaderParserUtils.getOrientation(loaders, imageStream, registry);
        } catch (IOException | NullPointerException e) {
            if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG)) {
                Log.d("ThumbStreamOpener", "Failed to open uri: " + uri, e);
            }
        } finally {
            // The stream is closed on every path, and a failure to close it is ignored.
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
        }
        // Reached only after a caught failure, so -1 signals that no orientation was read.
        return -1;
    }

    public InputStream openStream(Uri uri) throws FileNotFoundException {
        InputStream inputStream = null;
        // Returns null rather than throwing when no path is found, the path is empty, or the file
        // is missing or empty.
        String path = getPath(uri);
        if (!TextUtils.isEmpty(path)) {
            File file = decoder.getFile(path);
            if (isValidFile(file)) {
                Uri fileUri = Uri.fromFile(file);
                try {
                    inputStream = resolver.openInputStream(fileUri);
                } catch (NullPointerException e) {
                    // A NullPointerException from the resolver is rethrown as
                    // FileNotFoundException with the original as its cause, so callers see only
                    // the declared exception type.
                    throw (FileNotFoundException) new FileNotFoundException("NPE opening uri: " + uri + " -> " + fileUri).initCause(e);
                }
            }
        }
        return inputStream;
    }

    @Nullable
    private String getPath(@NonNull Uri uri) {
        String path = null;
        Cursor cursor = queryFactory.query(uri);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Only column 0 of the first row is read; an empty or null cursor leaves path
                // null.
                path = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    private boolean isValidFile(File file) {
        // A zero-length file is invalid, so a 0-byte file makes openStream return null.
        return decoder.isFile(file) && 0L < decoder.getLength(file);
    }

}
