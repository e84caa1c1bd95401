/*
 * Computes device-wide upload and download rates from TrafficStats counters and reads per-uid byte
 * totals. A lazily created singleton keeps the last counter and timestamp for each direction, so
 * each speed is the average since the previous call to the same getter. The first call, or any
 * call while the stored counter is still 0, only records a baseline and returns 0.
 */
package unnamed;

import android.net.TrafficStats;

/**
 * 应用流量使用情况的监控工具类
 */
public class TrafficSpeedMonitor {
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile TrafficSpeedMonitor instance;

    private float lastTxBytes = 0;

    private float lastRxBytes = 0;
    private long lastTxTime = 0;
    private long lastRxTime = 0;

    public static TrafficSpeedMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficSpeedMonitor.class) {
                if (instance == null) {
                    instance = new TrafficSpeedMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 获取上传速度，单位为B/s
     */
    public float getTxSpeed() {

        long currentBytes = TrafficStats.getTotalTxBytes();
        float speed = 0;
        if (lastTxTime != 0 && lastTxBytes != 0) {
            // Bytes since the last reading divided by elapsed seconds. Example: 500,000 bytes over
            // 2,000 ms gives 250,000 B/s.
            speed = (float) (1.0 * (currentBytes - lastTxBytes) / ((System.currentTimeMillis() - lastTxTime) / 1000.0));
            lastTxBytes = currentBytes;
            lastTxTime = System.currentTimeMillis();
        } else {
            lastTxBytes = currentBytes;
            lastTxTime = System.currentTimeMillis();
        }
        return speed;

    }

    /**
     * 下载速度，单位为B/s
     */
    public float getRxSpeed() {

        long currentBytes = TrafficStats.getTotalRxBytes();
        float speed = 0;
        if (lastRxTime != 0 && lastRxBytes != 0) {
            // Same calculation as for upload, using the receive counter and its own stored
            // baseline.
            speed = (float) (1.0 * (currentBytes - lastRxBytes) / ((System.currentTimeMillis() - lastRxTime) / 1000.0));
            lastRxBytes = currentBytes;
            lastRxTime = System.currentTimeMillis();
        } else {
            lastRxBytes = currentBytes;
            lastRxTime = System.currentTimeMillis();
        }
        return speed;
    }

    /**
     * 根据应用的uid,获取上行数据已使用流量大小
     */
    public float getUidTxBytes(int pid) {
        // Returns the long counter widened to float; on devices without per-uid stats the value is
        // TrafficStats.UNSUPPORTED.
        return TrafficStats.getUidTxBytes(pid);
    }

    /**
     * 根据应用的uid,获取下行数据已使用流量大小
     */
    public float getUidRxBytes(int pid) {
        return TrafficStats.getUidRxBytes(pid);
    }

    /**
     * 根据应用的uid,获取上下行数据总计已使用流量大小
     */
    public float getUidTotalBytes(int pid) {
        // An unsupported side (TrafficStats.UNSUPPORTED, -1) counts as no traffic.
        return Math.max(getUidRxBytes(pid), 0) + Math.max(getUidTxBytes(pid), 0);
    }
}
