/*
 * Base class giving empty default bodies to the error, image-loaded, progress, media-pause, bitmap
 * and list callbacks, so a subclass overrides only those it uses; isEnabled defaults to true.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

public abstract class AbstractCallback extends BaseBindingFragment {

    public void onError(String url, String filePath, String msg) {}

    public void onImageLoaded(int status, String url, String filePath, Bitmap bitmap) {}

    public void onProgress(int pos, int total, int percent) {}

    public void onMediaPause(){}

    public void onBitmap(Bitmap bitmap) {
    }

    public void onList(int status, int total, List<String> list) {}

    public boolean isEnabled() {
        return true;
    }
}
