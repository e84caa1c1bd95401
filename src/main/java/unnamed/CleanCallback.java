package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

/**
 * Extends Parcelable, so every implementation must also supply describeContents and writeToParcel.
 */
public interface CleanCallback extends Parcelable {

    int getDeletedIndex(int groupId);

    void onItemDeleted(int groupId, int pos);

    void onDirBitmap(int groupId, Bitmap bitmap);

    void onFolderItem(int groupId, String path);

    void onFileFound(int groupId, String path, long size);

    void onVideoInfo(int groupId, String path, Bitmap bitmap, int size);

    boolean isDiskStopped();

    void onApkInfo(int groupId, String path, String name, String version, String url, Drawable icon);

    void onPicBitmap(String appName, int pos, Bitmap bitmap) throws Exception;

    void onFolderThumbnail(String appName, String path, Bitmap bitmap) throws Exception;

    void onMusicInfo(int groupId, String path);

    boolean isTaskStopped(int groupId, String path);

}
