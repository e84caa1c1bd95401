/*
 * A Parcelable callback, so an implementation can be put in an Intent or Bundle, through which
 * work reports paths and sizes, bitmaps, video, music and APK details and deletions by group,
 * position or path, and polls isDiskStopped and isTaskStopped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

public interface CleanCallback extends Parcelable {

    int getDeletedIndex(int groupId);

    void onItemDeleted(int groupId, int pos);

    void onDirBitmap(int position, Bitmap bitmap);

    void onFolderItem(int groupId, String path);

    void onFileFound(int groupId, String path, long size);

    void onVideoInfo(int position, String title, Bitmap bitmap, int duration);

    boolean isDiskStopped();

    void onApkInfo(int position, String appName, String packageName, String version, String state, Drawable icon);

    /**
     * This and onFolderThumbnail declare a checked Exception, so every caller must catch or
     * rethrow it.
     */
    void onPicBitmap(String path, int pos, Bitmap bitmap) throws Exception;

    void onFolderThumbnail(String group, String path, Bitmap bitmap) throws Exception;

    void onMusicInfo(int position, String title);

    boolean isTaskStopped(int groupId, String path);

}
