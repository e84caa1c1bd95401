/*
 * Base of the player's media models: subclasses implement the playback commands, each taking a
 * what code, while this class holds the session fields they fill in and offers shared helpers. The
 * volume methods step the music stream with the system volume panel and need initAudioManager to
 * have run first. showPicture loads a picture off the main thread and reports the outcome in two
 * ways: through pictureLoadState, and through the callback and executor, which must both be set
 * before it runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import mars.tvctrlserver.Media.IProcessCallback;
import mars.tvctrlserver.Media.MediaExecutor;

import org.json.JSONObject;

/**
 * What every media model of the player shares: the session fields, the volume keys (the music
 * stream), the single picture and the album art; the playback itself is the subclass's.
 */
public abstract class BaseMediaModel {

    /**
     * showPicture calls it from its own worker thread, not the main thread.
     */
    protected IProcessCallback callback;
    protected Context context;
    /**
     * showPicture uses it to send the STARTED message once a picture is shown.
     */
    protected MediaExecutor executor;
    protected int mediaType;
    protected String mediaAuthor;
    protected String mediaName;
    protected String mediaUrl;
    protected int playPosition;
    /**
     * showPicture sets it to true only after a bitmap has been decoded.
     */
    protected boolean prepared;
    protected int buffered;
    /** 1 ended, 2 stopped. */
    protected int mediaPlayState;
    /** 0 loading, 1 shown, 2 failed. */
    private volatile int pictureLoadState;
    /**
     * Stays null until initAudioManager runs, and the three volume methods dereference it.
     */
    private AudioManager audioManager;

    public abstract void play(int what, int playPosition, String author, String name, String url);

    public abstract void seekTo(int what, int time);

    public abstract void pause(int what, String msg);

    public abstract void stop(int what, String msg);

    public abstract void restart(int what, String msg);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void reset();

    public abstract int getBuffered();

    public abstract void release();

    public abstract boolean getPrepared();

    public abstract int getCurrentMediaType();

    public abstract void picGroupState(int what, int cmd, String param);

    public abstract void musicGroupState(int what, int cmd, String param);

    public abstract void changeSwitchType(int what, int type);

    public abstract void stopBGMusic(int what);

    public abstract void nextBGMusic(int what);

    public abstract void setPGSpeed(int what, int duration);

    public abstract void lastBGMusic(int what);

    public abstract String getWebStroyInfo(int what, String param);

    public abstract void sendMediaStoped();

    protected void initAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Raises the music stream by one step, whatever media is playing, and shows the system volume
     * panel.
     */
    public void volUp(int what, String msg) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public void volDown(int what, String msg) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * ADJUST_TOGGLE_MUTE flips the mute state, so a second call restores the sound.
     */
    public void volMute(int what, String msg) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Loads the picture (an http(s) address or a local path) on its own thread, then shows it
     * through the callback and reports STARTED; a picture that can't be loaded is a media error.
     */
    protected void showPicture(final String url) {
        // Reset before the thread starts, so a read right after this call sees loading instead of
        // the previous picture's result.
        pictureLoadState = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Only the http and https prefixes are fetched over the network; any other
                    // string is decoded as a file path.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                        // Connect and read limits of 6 * 1000 ms keep an unresponsive server from
                        // holding this thread indefinitely.
                        con.setConnectTimeout(6 * 1000);
                        con.setReadTimeout(6 * 1000);
                        InputStream is = con.getInputStream();
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        con.disconnect();
                    } else {
                        bitmap = BitmapFactory.decodeFile(url);
                    }
                } catch (Exception e) {
                    TvLogger.logError("BaseMediaModel", "showPicture:" + e.toString());
                }
                // A null bitmap covers both a thrown exception and data that could not be decoded,
                // and either case gives state 2 and a media error.
                if (bitmap == null) {
                    pictureLoadState = 2;
                    callback.mediaError(mediaType, mediaName, url);
                    return;
                }
                pictureLoadState = 1;
                prepared = true;
                callback.mediaShowPicture(mediaType, url, null, bitmap);
                // If building or sending the STARTED message fails, the error is ignored and the
                // picture stays shown.
                try {
                    JSONObject json = new JSONObject();
                    json.put("STATE", "STARTED");
                    executor.sendCallBack(3020, mediaType, json);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public int getPictureLoadState() {
        return pictureLoadState;
    }

    public int getMediaPlayState() {
        return mediaPlayState;
    }

    public String getMediaAuthor() {
        return mediaAuthor;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /** The embedded album picture of a music file or stream, or null. */
    protected Bitmap getAlbumThumbnail(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote addresses go through the setDataSource overload that takes a header map, here
            // empty; other strings are treated as local paths.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            byte[] picture = retriever.getEmbeddedPicture();
            // Returns null both when there is no embedded picture and when any step throws.
            return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
        } catch (Exception e) {
            return null;
        } finally {
            // The retriever is released on every path, and an error from release itself is
            // swallowed so that it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /** 1 when the media started, 0 when it timed out. */
    public void reportMediaStatistics(int result) {
        // Only writes the media type, result and name to the info log.
        TvLogger.logInfo("BaseMediaModel", "media:" + mediaType + " result:" + result + " name:" + mediaName);
    }
}
