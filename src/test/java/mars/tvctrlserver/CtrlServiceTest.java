/*
 * Runs CtrlService from the intent the application queued and drives it two ways. A MediaClient
 * sends framed text commands to its datagram media port, and the IServiceCtrl, IMediaCtrlCallback
 * and IActCtrl interfaces are used through its binder. A START command launches ActPlayer. Tests
 * build that activity from the captured intent, fire its surface callbacks, and read the state
 * replies sent back to the phone. Singletons are cleared before each test, and the media executor
 * and service are stopped after it. Every wait polls with a bounded number of rounds.
 */
package mars.tvctrlserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.RemoteException;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.StandIn;
import com.tencent.tvmanager.media.ActPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.DatagramSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mars.tvctrlserver.Media.IMediaExecutor;
import mars.tvctrlserver.Media.MediaCtrl;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.MediaClient;

import unnamed.DeviceInfoCollector;
import unnamed.ServiceHub;

@RunWith(RobolectricTestRunner.class)
public class CtrlServiceTest {

    /**
     * Null until startService runs, which is why tearDown checks it.
     */
    private ServiceController<CtrlService> service;
    /**
     * The application's start intent for CtrlService. It is reused for onBind and for stopService.
     */
    private Intent startIntent;

    /**
     * ServiceHub, MediaCtrl and DeviceInfoCollector are made once a process, and the players of
     * earlier tests (never destroyed) stay on the event bus: each test is a process of its own.
     */
    @Before
    public void newProcess() throws Exception {
        // Nulling these static fields makes the next getInstance build a fresh object. Clearing
        // EventBus's default instance also drops subscribers registered by earlier players.
        // getDeclaredField throws if a field is renamed.
        for (Field single : new Field[] {ServiceHub.class.getDeclaredField("instance"),
                MediaCtrl.class.getDeclaredField("instance"), DeviceInfoCollector.class.getDeclaredField("instance"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
    }

    @After
    public void tearDown() {
        // The executor is torn down only if getInstance hands one back, and before the service is
        // stopped.
        IMediaExecutor executor = MediaExecutor.getInstance(null, null, null);
        if (executor != null) {
            executor.destory();
        }
        if (service != null) {
            service.get().stopService(startIntent);
        }
    }

    /** The next reply with this command code, idling the main looper meanwhile. */
    private static JSONObject await(MediaClient phone, int cmd) throws Exception {
        // Each of up to 100 rounds advances the main looper by 100 ms and waits up to 100 for a
        // datagram. Replies with other codes are discarded, so awaiting codes out of order loses
        // the earlier ones.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            String reply = phone.receive(100);
            if (reply != null && reply.startsWith(String.valueOf(cmd))) {
                // what the player posted to its screen before this reply has run
                shadowOf(Looper.getMainLooper()).idle();
                // Skips the 10-character header: 4-digit command, 2-digit type, 4-digit data
                // length. For example, "3004000012" precedes a 12-character body.
                return new JSONObject(reply.substring(10));
            }
        }
        throw new AssertionError("no reply " + cmd);
    }

    /** The player screen that CtrlService starts for a START command. */
    private static Intent startedPlayer(Application app) throws InterruptedException {
        Intent started = null;
        // Polls up to 250 × 20 ms, about 5 s. If nothing started, getComponent below throws
        // NullPointerException.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ActPlayer.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Runs CtrlService as TvApp starts it, on a free media port; returns the port. */
    private int startService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A free port is found by binding 0 and closing it again, then published before the
        // service is created.
        DatagramSocket probe = new DatagramSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        System.setProperty("tvmanager.media_port", String.valueOf(port));
        // Unlike TvCommondServiceTest, this takes the first queued service and asserts that it is
        // CtrlService.
        startIntent = shadowOf(app).getNextStartedService();
        assertEquals(CtrlService.class.getName(), startIntent.getComponent().getClassName());
        service = Robolectric.buildService(CtrlService.class, startIntent).create();
        // the host hands the service's binder to the clients that bind it
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CtrlService.class),
                service.get().onBind(startIntent));
        // Up to 250 rounds. If binding the port still succeeds, nothing is listening yet, so the
        // socket closes and the round repeats after 20 ms. BindException means the service's
        // receiver holds the port.
        for (int i = 1; i <= 250; i++) {
            // a start command starts the receiver again if it could not bind while this probe held the port
            service.startCommand(0, i);
            try {
                new DatagramSocket(port).close();
                Thread.sleep(20);
            } catch (BindException listening) {
                break;
            }
        }
        // Runs any main-thread work the service posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return port;
    }

    @Test
    public void phoneCastsAVideoAndPausesSeeksAndStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = startService();
        MediaClient phone = new MediaClient("127.0.0.1", port);
        // Two malformed datagrams come first: a header announcing 99 bytes followed by a short
        // body, then text with no header. The START that follows must still work.
        phone.send("3001000099{\"NAME\":");
        phone.send("play the video");

        File video = File.createTempFile("demo", ".mp4");
        String path = video.getAbsolutePath();
        // Duration 600000 ms and preparation delay 10 ms for this path, so the shadow player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(600000, 10));
        String json = "{\"AUTHOR\":\"me\",\"NAME\":\"demo\",\"URL\":\"" + path + "\",\"SEEKTO\":0,\"FILEPATH\":\"" + path + "\"}";
        phone.send(3001, 0, json);
        Intent started = startedPlayer(app);
        assertEquals(0, started.getIntExtra("TYPE", -1));
        assertEquals(json, started.getStringExtra("DATA"));
        // Only one activity was started for the one START.
        assertNull(shadowOf(app).getNextStartedActivity());

        ActPlayer player = Robolectric.buildActivity(ActPlayer.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView surface = player.findViewById(R.id.surfaceview);
        // Robolectric's fake surface holder never creates a surface by itself, so the player's
        // callbacks are fired by hand.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertEquals("STARTED", await(phone, 3020).getString("STATE"));
        assertEquals(path, await(phone, 3021).getString("FILEPATH"));

        phone.send(3004, 0, "{\"SEEKTO\":300000}");
        // a progress report or two may still leave before the player has sought
        JSONObject process;
        int reports = 0;
        // Up to 4 progress reports are read while CURRENT is still below the 300000 seek target.
        do {
            process = await(phone, 3021);
        } while (process.optInt("CURRENT") < 300000 && ++reports < 4);
        assertTrue(process.getInt("CURRENT") >= 300000);
        assertEquals(600000, process.getInt("TOTAL"));

        phone.send(3002, 0, "");
        assertEquals("PAUSED", await(phone, 3022).getString("STATE"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_video_play).getVisibility());

        phone.send(3003, 0, "");
        // "STOPED" is the spelling the service sends. Stopping also finishes the player activity.
        assertEquals("STOPED", await(phone, 3023).getString("STATE"));
        assertTrue(player.isFinishing());
        phone.close();
    }

    @Test
    public void pictureGroupAndBackgroundMusicCommandsAreAnswered() throws Exception {
        MediaClient phone = new MediaClient("127.0.0.1", startService());
        // A START of type 4 with an image URL. It is answered with 3025 "GPIC" and then 3026 with
        // the ORDER shown.
        phone.send(3001, 4, "{\"AUTHOR\":\"me\",\"NAME\":\"album\",\"URL\":\"" + StandIn.start()
                + "img/64x48/album.png?n=,2\",\"SEEKTO\":0,\"FILEPATH\":\"album\"}");
        Robolectric.buildActivity(ActPlayer.class, startedPlayer(RuntimeEnvironment.getApplication())).setup();
        assertEquals("GPIC", await(phone, 3025).getString("STATE"));
        assertEquals("album.png?n=PICS0", await(phone, 3026).getString("ORDER"));

        // Each command is followed by awaiting the reply codes it produces. 3012 produces two
        // replies, 3032 and then 3033.
        phone.send(3012, 4, "{\"SWITCHTYPE\":1}");
        await(phone, 3032);
        await(phone, 3033);
        phone.send(3015, 4, "{\"PGSPEED\":3}");
        assertEquals("album", await(phone, 3034).getString("FILEPATH"));
        phone.send(3013, 5, "");
        assertEquals("GMUSIC", await(phone, 3031).getString("STATE"));
        phone.send(3014, 5, "");
        assertEquals("MUSICS0", await(phone, 3035).getString("ORDER"));
        phone.send(3016, 5, "");
        await(phone, 3036);
        phone.close();
    }

    @Test
    public void startLaunchesThePlayerOnceAndAgainWhenItHasDied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startService();
        // For a binder from the same process, asInterface returns the Stub itself, so these calls
        // run directly on the test thread.
        IServiceCtrl ctrl = IServiceCtrl.Stub.asInterface(service.get().onBind(startIntent));
        final List<String> phone = new CopyOnWriteArrayList<String>();
        ctrl.registerMediaCtrl(new IMediaCtrlCallback.Stub() {
            @Override
            public void onCmdResult(int cmd, int type, String result) {
                phone.add(cmd + result);
            }
        });
        String json = "{\"AUTHOR\":\"\",\"NAME\":\"a\",\"URL\":\"/a.mp4\",\"SEEKTO\":0,\"FILEPATH\":\"a\"}";
        // Type 7 and null data launch nothing. The first valid START launches with TYPE 0. The
        // second START, of type 1, launches no second player.
        ctrl.doCmd(3001, 7, json);
        ctrl.doCmd(3001, 0, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        ctrl.doCmd(3001, 0, json);
        ctrl.doCmd(3001, 1, json);
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("TYPE", -1));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The player is marked started. The IActCtrl then registered throws DeadObjectException,
        // which a call into a dead process's binder raises.
        DeviceInfoCollector.getInstance(app).saveMediaStarted(1, true);
        ctrl.registerActCtrl(new IActCtrl.Stub() {
            @Override
            public String doCmd(int cmd, int type, String param) throws RemoteException {
                throw new DeadObjectException();
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
            }

            @Override
            public void setCtrlView(int view) {
            }
        });
        // A 3002 forwarded to the dead IActCtrl makes the service report 3023 STOPED through the
        // media callback. The callback is polled for up to 250 × 20 ms.
        ctrl.doCmd(3002, 1, null);
        for (int i = 0; i < 250 && phone.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("3023{\"STATE\":\"STOPED\"}", phone.get(0));
        ctrl.doCmd(3001, 1, json);
        // After the dead player, START launches again, now with TYPE 1 from the request.
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("TYPE", -1));
    }
}
