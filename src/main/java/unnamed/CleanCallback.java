package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

/**
 * Extends Parcelable, so every implementation must also supply describeContents and writeToParcel.
 */
public interface CleanCallback extends Parcelable {

    int getCount(int groupId);

    void setState(int groupId, int pos);

    void setBitmap(int groupId, Bitmap bitmap);

    void removeItem(int groupId, String path);

    void addItem(int groupId, String path, long size);

    void addBitmapItem(int groupId, String path, Bitmap bitmap, int size);

    boolean isReady();

    void addAppItem(int groupId, String path, String name, String version, String url, Drawable icon);

    void updateBitmap(String appName, int pos, Bitmap bitmap) throws Exception;

    void updateBitmapByPath(String appName, String path, Bitmap bitmap) throws Exception;

    void moveItem(int groupId, String path);

    boolean containsItem(int groupId, String path);

}
