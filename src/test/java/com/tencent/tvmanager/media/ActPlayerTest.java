/*
 * Starts ActPlayer with the TYPE and DATA extras of a START command and checks what each kind of
 * media shows. The TYPE value decides which fragment appears, found by its class-name tag. Picture
 * tests poll until a bitmap has loaded. Audio and video tests register the file with
 * ShadowMediaPlayer and fire the surface callbacks by hand before checking track text or
 * remote-key handling. Each test starts from a fresh default EventBus, and MediaExecutor's
 * instance is destroyed afterwards.
 */
package com.tencent.tvmanager.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.media.viewpager.MyViewPager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import mars.tvctrlserver.Media.IMediaExecutor;
import mars.tvctrlserver.Media.MediaExecutor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActPlayerTest {

    /** The players of earlier tests (never destroyed) stay on the event bus: each test is a process of its own. */
    @Before
    public void newProcess() throws Exception {
        // Nulling the static field makes the next EventBus.getDefault() build a new bus with no
        // subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void tearDown() {
        IMediaExecutor executor = MediaExecutor.getInstance(null, null, null);
        if (executor != null) {
            executor.destory();
        }
    }

    /** ActPlayer as CtrlService starts it for a START command. */
    private static ActPlayer start(int type, String name, String url) throws Exception {
        // DATA travels as a JSON string; NAME and URL vary per test, while SEEKTO 0 and FILEPATH
        // under "phone/" stay fixed.
        JSONObject data = new JSONObject().put("AUTHOR", "me").put("NAME", name).put("URL", url)
                .put("SEEKTO", 0).put("FILEPATH", "phone/" + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActPlayer.class)
                .putExtra("TYPE", type).putExtra("DATA", data.toString());
        ActPlayer player = Robolectric.buildActivity(ActPlayer.class, intent).setup().get();
        // Work posted to the main looper during setup runs before the test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** A media file the player can open, and the surface that the host creates. */
    private static String media(String name) {
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/" + name;
        // MediaInfo(200000, 0) gives the file a 200 s duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(200000, 0));
        return path;
    }

    private static void createSurface(ActPlayer player) {
        SurfaceView surface = player.findViewById(R.id.surfaceview);
        // Robolectric never creates the surface itself, so each registered callback gets
        // surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Runs whatever the callbacks posted, so the fragments hold their track text on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(ActPlayer player, Class<?> type) {
        // ActPlayer's fragments are looked up by their class name as tag.
        return player.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s, idling the main looper each pass so a
     * bitmap delivered there gets set.
     */
    private static void waitForPicture(Fragment fragment) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ImageView picture = fragment.getView() == null ? null : (ImageView) fragment.getView().findViewById(R.id.img_screen_pic);
            // A BitmapDrawable in the image view counts as the picture being shown; anything else
            // keeps the loop polling.
            if (picture != null && picture.getDrawable() instanceof BitmapDrawable) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("picture not shown");
    }

    @Test
    public void pictureGroupTurnsAPageEveryFiveSeconds() throws Exception {
        ActPlayer player = start(4, "album", StandIn.start() + "img/64x48/album.png?n=,3");
        MyViewPager pager = player.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Every page of the group must have its picture before the timer is advanced.
        for (Fragment page : fragment(player, ImageGroupFragment.class).getChildFragmentManager().getFragments()) {
            waitForPicture(page);
        }
        // Advancing the main looper's clock by 5 seconds runs the page timer once, moving the
        // pager from item 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void pictureIsShown() throws Exception {
        ActPlayer player = start(2, "photo", StandIn.start() + "img/64x48/photo.png");
        waitForPicture(fragment(player, ImageFragment.class));
        assertEquals(View.VISIBLE, fragment(player, ImageFragment.class).getView().getVisibility());
    }

    @Test
    public void musicShowsItsTrack() throws Exception {
        ActPlayer player = start(1, "song", media("song.mp3"));
        createSurface(player);
        Fragment music = fragment(player, MusicFragment.class);
        assertEquals("song", text(music, R.id.text_music_name));
        assertEquals("me", text(music, R.id.text_music_author));
    }

    @Test
    public void bookAudioShowsBookAndChapter() throws Exception {
        String story = new JSONObject().put("STORY_URL", media("story.mp3"))
                .put("STORY_PIC", StandIn.start() + "img/60x80/cover.png").put("STORY_DESC", "a story").toString();
        // For this type NAME is itself JSON with bookName and chapterName, and the URL is JSON
        // holding the audio file, cover and description.
        ActPlayer player = start(6, "{\"bookName\":\"西游记\",\"chapterName\":\"第一回\"}", story);
        createSurface(player);
        Fragment book = fragment(player, BookAudioFragment.class);
        assertEquals("西游记", text(book, R.id.text_music_name));
        assertEquals("第一回", text(book, R.id.text_music_author));
    }

    @Test
    public void remoteKeysSetVolumeProgressAndPause() throws Exception {
        ActPlayer player = start(0, "film", media("film.mp4"));
        createSurface(player);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // DPAD_UP raises STREAM_MUSIC by one step, from the 5 set above to 6.
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // DPAD_LEFT shows the progress bar, and after 6 idle seconds it is hidden again.
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_video_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.layout_video_progress).getVisibility());
        MediaExecutor executor = MediaExecutor.getInstance(null, null, null);
        assertTrue(executor.getMediaModel().isPlaying());
        // DPAD_CENTER toggles playback, so the playing media pauses.
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(executor.getMediaModel().isPlaying());
    }
}
