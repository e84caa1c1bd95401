/*
 * Fills a map from multipart part names to bodies, for plain text values and for files, which may
 * be wrapped to report upload progress.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MultipartUtils {

    public static void putTextPart(Map<String, RequestBody> builder, String name, String value) {
        builder.put(name, RequestBody.create(MediaType.parse("text/plain"), value));
    }

    public static void putFilePart(Map<String, RequestBody> builder, String name, String filePath, UploadProgressListener progressListener) {
        File file = new File(filePath);
        addFilePart(builder, name, file, "multipart/form-data", progressListener);
    }

    private static void addFilePart(Map<String, RequestBody> builder, String name, File postFile,
                                    String mediaType, UploadProgressListener progressListener) {
        // The plain file body is always built first; the counting wrapper is made only when a
        // listener is given.
        RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), postFile);
        CallbackRequestBody wrapFileBody = null;
        if (progressListener != null) {
            wrapFileBody = new CallbackRequestBody(fileBody, progressListener);
        }

        String fileName = postFile.getName();
        if (TextUtils.isEmpty(fileName)) {
            // A file without a name gets the current time in milliseconds, so the filename
            // attribute is never empty.
            fileName = "" + System.currentTimeMillis();
        }
        // The key carries a filename attribute inside the name: for name avatar and file pic.jpg
        // it becomes avatar"; filename="pic.jpg, which placed between quotes after name= reads
        // name="avatar"; filename="pic.jpg".
        name = String.format("%s\"; filename=\"%s", name, fileName);

        if (progressListener == null) {
            builder.put(name, fileBody);
        } else {
            builder.put(name, wrapFileBody);
        }
    }
}
