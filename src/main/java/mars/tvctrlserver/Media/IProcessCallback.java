/*
 * Callbacks the media model uses to report loading, progress, errors, playback state, pictures and
 * background-music changes, keyed by a media type; ExecutorFactory hands an implementation to
 * MediaExecutor.getInstance.
 */
package mars.tvctrlserver.Media;

import android.graphics.Bitmap;

import java.util.List;

/**
 * What the media model reports to the player screen, from any thread.
 */
public interface IProcessCallback {

    void mediaLoading(int mediaType, String title, String json, String description);

    void mediaStarted(int mediaType, String title, String json, Bitmap cover, String filePath);

    /**
     * pos and max are in the same unit, so their ratio gives the progress, for example 30 of 120
     * as a quarter.
     */
    void mediaProcess(int mediaType, int pos, int max);

    void mediaError(int mediaType, String title, String json);

    void mediaBuffered(int mediaType, int pos, int max, int percent);

    void mediaPause(int mediaType);

    void mediaTimeout(int mediaType);

    void mediaStop(int mediaType);

    void mediaEnd(int mediaType);

    void mediaShowPicture(int type, String url, String html, Bitmap bitmap);

    /**
     * urls and pages are raw Lists, so their element types are not checked by the compiler, and
     * implementers must cast each element.
     */
    void mediaShowPicGroup(int type, int vid, String author, List urls, List pages);

    void mediaPlayBGMusicGroup(int type, int vid, String author, List urls, List pages);

    void mediaStopBGMusic(int type);

    void mediaNextBGMusic(int type);

    void mediaLastBGMusic(int type);

    void mediaChangeSwitchType(int type, int switchType);

    void mediaPGSpeed(int type, int duration);
}
