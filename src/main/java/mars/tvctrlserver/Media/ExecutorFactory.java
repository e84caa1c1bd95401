package mars.tvctrlserver.Media;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

/**
 * Gives the player screen its executor. When CtrlService started the screen for a command, the
 * intent carries it as TYPE and DATA: it is played once the screen's fragments are in place (the
 * next turn of the main loop).
 */
public class ExecutorFactory {

    public static IMediaExecutor getMediaPlayerExecutor(Context context, Intent intent, SurfaceView surfaceView,
                                                        IProcessCallback callback) {
        final IMediaExecutor executor = MediaExecutor.getInstance(context, surfaceView, callback);
        if (executor != null && intent != null && intent.getStringExtra("DATA") != null) {
            final int type = intent.getIntExtra("TYPE", -1);
            final String data = intent.getStringExtra("DATA");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    executor.actPlay(type, data);
                }
            });
        }
        return executor;
    }
}
