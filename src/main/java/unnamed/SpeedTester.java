/*
 * Measures download speed by streaming a file over HTTP and reporting progress to a SpeedListener.
 * start() marks the run active, arms a 20-second timeout message and reads the stream on a new
 * thread in measureDownload, which updates bytesRead. A SpeedSampler timer turns bytesRead into a
 * bytes-per-second figure each second. The worker and timer threads report only by posting
 * numbered messages to handler, whose handleMessage updates state and calls the listener on the
 * handler's thread. state is 2 while running, and 3, 4 and 5 follow a stop or error, completion
 * and timeout. getInstance() gives the one shared instance, and release() drops it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedTester {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SpeedTester instance;
    private int state = 1;
    private long bytesRead = 0;
    /**
     * Set by stop, by the sampler or by the download loop. volatile lets the reading thread see it
     * and leave its loop.
     */
    private volatile boolean finished = false;
    private HttpURLConnection connection = null;
    private SpeedListener listener;
    private SpeedSampler sampler;
    /**
     * Handler() binds to the Looper of the thread that creates the instance, so getInstance must
     * first run on a thread with a Looper. Messages: 1 speed, 2 timeout, 3 and 4 errors, 5
     * completion.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                default:
                    break;
                case 1:
                    if (SpeedTester.this.listener != null)
                        SpeedTester.this.listener.onSpeed(paramMessage.getData().getLong("speed"));
                    break;
                case 2:
                    // stop ends the download loop and sampling; state is then moved from stop's 3
                    // to 5.
                    SpeedTester.this.stop();
                    SpeedTester.this.state = 5;
                    if (SpeedTester.this.listener != null)
                        SpeedTester.this.listener.onTimeout();
                    break;
                case 3:
                    // Messages 3 and 4 cancel the timeout and report only while the run is still
                    // in state 2, so an earlier stop or error silences them. Message 3 gives error
                    // 1, and message 4 gives error 2.
                    if (SpeedTester.this.handler != null)
                        SpeedTester.this.handler.removeMessages(2);
                    if (SpeedTester.this.state == 2) {
                        SpeedTester.this.state = 3;
                        if (SpeedTester.this.listener != null)
                            SpeedTester.this.listener.onError(1);
                    }
                    break;
                case 4:
                    if (SpeedTester.this.handler != null)
                        SpeedTester.this.handler.removeMessages(2);
                    if (SpeedTester.this.state == 2) {
                        SpeedTester.this.state = 3;
                        if (SpeedTester.this.listener != null)
                            SpeedTester.this.listener.onError(2);
                    }
                    break;
                case 5:
                    // Message 5 comes from notifyError or from a download that was too short, and
                    // its arg1 is passed to onComplete, e.g. 5 when the file ended under 2048
                    // bytes.
                    SpeedTester.this.stop();
                    SpeedTester.this.state = 4;
                    if (SpeedTester.this.listener != null)
                        SpeedTester.this.listener.onComplete(paramMessage.arg1);
                    break;
            }
        }
    };

    private SpeedTester() {
    }

    public static SpeedTester getInstance() {
        if (instance == null)
            synchronized (SpeedTester.class) {
                if (instance == null)
                    instance = new SpeedTester();
            }
        return instance;
    }

    public void setListener(SpeedListener paramSpeedListener) {
        this.listener = paramSpeedListener;
    }

    public void start() {
        synchronized (this) {
            // Checking and setting under the lock stops two calls from starting two downloads.
            if (isRunning())
                return;
            this.state = 2;
            this.finished = false;
        }
        // Unless cancelled, message 2 fires after 20 seconds and ends the run as a timeout.
        this.handler.sendEmptyMessageDelayed(2, 20000L);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpeedTester.this.measureDownload();
            }
        }).start();
    }

    private void stop() {
        this.finished = true;
        this.state = 3;
        if (this.handler != null)
            this.handler.removeMessages(2);
        if (this.sampler != null)
            this.sampler.stopSampling();
    }

    public void release() {
        stop();
        if (this.handler != null) {
            // Drops pending completion and error messages so no callback follows release. Clearing
            // instance makes the next getInstance build a new tester.
            this.handler.removeMessages(4);
            this.handler.removeMessages(3);
            this.handler.removeMessages(5);
        }
        instance = null;
    }

    public boolean isRunning() {
        return this.state == 2;
    }

    private void measureDownload() {
        BufferedReader readerHandler = null;
        try {
            try {
                // Connecting and reading each time out after 10 s. Any failure while opening is
                // reported as code 1 through message 5.
                connection = (HttpURLConnection) new URL(ServerConfig.address("speedtest_url", "http://softfile.3g.qq.com/msoft/misc/QQDoctor.apk")).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setUseCaches(false);
                readerHandler = new BufferedReader(new InputStreamReader(connection.getInputStream(), "ISO-8859-1"));
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(1);
                return;
            }
            try {
                if (sampler != null) {
                    sampler.stopSampling();
                }
                // A cancelled Timer cannot schedule again, so each run makes a new sampler after
                // stopping any old one. 9 caps the number of speed reports.
                sampler = new SpeedSampler(9);
                sampler.startSampling();
                if (readerHandler != null) {
                    int total = 0;
                    int i = 0;
                    char[] buffer = new char[8192];
                    boolean done = false;
                    do {
                        // The loop ends when stop, the sampler or the too-short case sets
                        // finished, or when a long-enough stream ends and sets done.
                        if (!finished) {
                            String str;
                            try {
                                int count = readerHandler.read(buffer);
                                // str only signals the end of the stream: null when read returns
                                // -1, otherwise empty.
                                str = count < 0 ? null : "";
                                // Counts the bytes of each chunk; ISO-8859-1 maps each byte to
                                // exactly one char.
                                i = count < 0 ? 0 : count;
                            } catch (Exception e) {
                                e.printStackTrace();
                                notifyError(2);
                                return;
                            }
                            total += i;
                            // The sampler reads bytesRead on its timer thread.
                            bytesRead = total;
                            // A stream that ended with under 2048 bytes completes the run with
                            // status 5.
                            if ((str == null) && (total < 2048)) {
                                sampler.stopSampling();
                                finished = true;
                                if (handler != null) {
                                    Message localMessage = handler.obtainMessage(5);
                                    localMessage.arg1 = 5;
                                    handler.sendMessage(localMessage);
                                }
                            } else {
                                boolean completed = false;
                                // A stream that ended after more than 8192 bytes stops sampling
                                // and posts message 3.
                                if ((str == null) && (total > 8192))
                                    completed = true;
                                if (completed) {
                                    sampler.stopSampling();
                                    if (handler != null) {
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                                done = completed;
                            }
                        }
                    }
                    while (!finished && !done);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure while reading is reported as code 3.
                notifyError(3);
            }
        } finally {
            // The finally block disconnects even after the early returns above.
            if (connection != null) {
                connection.disconnect();
            }
            if (readerHandler != null) {
                try {
                    readerHandler.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Errors travel as message 5 with the code in arg1, so they reach the listener through
     * onComplete.
     */
    private void notifyError(int paramInt) {
        if (handler != null) {
            Message localMessage = handler.obtainMessage(5);
            localMessage.arg1 = paramInt;
            handler.sendMessage(localMessage);
        }
    }

    public interface SpeedListener {
        void onTimeout();

        void onError(int errorCode);

        void onSpeed(long speed);

        void onComplete(int status);
    }

    /**
     * Timer that calls sample() each second on its own thread, turning bytesRead into an average
     * speed since the first tick.
     */
    public class SpeedSampler extends Timer {
        protected long startBytes;
        protected long startTime;
        protected ArrayList<Long> samples = new ArrayList<>();
        protected int maxSamples;
        protected int sampleCount = 0;
        protected TimerTask task;
        protected long intervalMillis;
        protected long bytesDelta;
        protected long speed;

        public SpeedSampler(int maxSamples) {
            this.maxSamples = maxSamples;
            task = new TimerTask() {
                @Override
                public void run() {
                    SpeedTester.SpeedSampler.this.sample();
                }
            };
        }

        public void startSampling() {
            // First run at once, then every 1000 ms.
            schedule(task, 0L, 1000L);
        }

        public void stopSampling() {
            cancel();
        }

        protected void sample() {
            long bytes = bytesRead;
            if (sampleCount == 0) {
                // The first tick only records the baseline time and byte count.
                startTime = System.currentTimeMillis();
                startBytes = bytes;
                sampleCount++;
            } else {
                intervalMillis = System.currentTimeMillis() - startTime;
                bytesDelta = bytes - startBytes;
                // Average since the baseline, e.g. 3,000,000 bytes over 3000 ms gives 1,000,000
                // bytes per second. A tick with no bytes gained posts nothing and leaves the count
                // unchanged.
                speed = ((bytesDelta * 1000L) / intervalMillis);
                if (speed > 0L) {
                    // The second positive reading is counted but not reported.
                    if (sampleCount == 1) {
                        sampleCount += 1;
                    } else {
                        // sampleCount grows past 2 only while a listener is set.
                        if (listener != null) {
                            if (handler != null) {
                                Message localMessage = handler.obtainMessage(1);
                                Bundle localBundle = new Bundle();
                                localBundle.putLong("speed", speed);
                                localMessage.setData(localBundle);
                                handler.sendMessage(localMessage);
                            }
                            sampleCount += 1;
                        }
                        // With maxSamples 9, the count reaches 11 after nine reports (ticks 2
                        // through 10), which ends the run and posts message 4.
                        if (sampleCount > maxSamples + 1) {
                            stopSampling();
                            finished = true;
                            if (handler != null) {
                                handler.sendEmptyMessage(4);
                            }
                        }
                    }
                }
            }
        }
    }
}
