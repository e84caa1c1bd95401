/*
 * Shows each drawable in turn from a Runnable that reposts itself on a main-looper Handler, with
 * index and running as the state shared by step, start and stop. start resets and shows the first
 * frame at once; each step advances, reposts, wraps to 0 when looping, or ends and calls the
 * listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Flip-book animation on an ImageView: shows the given drawables one after another, frameMs apart.
 * It plays once (then calls the listener), loops, or loops with a pause after each round.
 */
public class FrameAnimation {

    public interface Listener {
        void onEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final int[] frames;
    private final int frameMs;
    private final boolean loop;
    private final int pauseMs;
    private Listener listener;
    private int index;
    private boolean running;

    /**
     * Example with 3 frames, frameMs 100, pauseMs 500: frames at 0, 100 and 200 ms, then the last
     * frame stays 600 ms and frame 0 returns at 800.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // A step already queued when stop ran does nothing.
            if (!running) {
                return;
            }
            imageView.setImageResource(frames[index]);
            index++;
            if (index < frames.length) {
                handler.postDelayed(this, frameMs);
            } else if (loop) {
                index = 0;
                handler.postDelayed(this, frameMs + pauseMs);
            } else {
                running = false;
                if (listener != null) {
                    listener.onEnd();
                }
            }
        }
    };

    public FrameAnimation(ImageView imageView, int[] frames, int frameMs, boolean loop) {
        this(imageView, frames, frameMs, loop, 0);
    }

    /**
     * Loops for ever, waiting pauseMs after the last frame before the next round.
     */
    public FrameAnimation(ImageView imageView, int[] frames, int frameMs, int pauseMs) {
        this(imageView, frames, frameMs, true, pauseMs);
    }

    private FrameAnimation(ImageView imageView, int[] frames, int frameMs, boolean loop, int pauseMs) {
        this.imageView = imageView;
        // A null frame array becomes empty, which start treats as an instant end.
        this.frames = frames == null ? new int[0] : frames;
        this.frameMs = frameMs;
        this.loop = loop;
        this.pauseMs = pauseMs;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // Clears any pending step so a second start doesn't run two chains at once.
        handler.removeCallbacks(step);
        index = 0;
        if (frames.length == 0) {
            running = false;
            // Only a one-shot animation reports its end; an empty looping one just stays stopped.
            if (!loop && listener != null) {
                listener.onEnd();
            }
            return;
        }
        running = true;
        // The first frame is set directly, so start runs on the main thread.
        step.run();
    }

    public void stop() {
        // Stopping never calls the listener.
        running = false;
        handler.removeCallbacks(step);
    }

    public boolean isRunning() {
        return running;
    }
}
