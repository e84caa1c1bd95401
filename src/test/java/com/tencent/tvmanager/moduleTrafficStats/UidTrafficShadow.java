package com.tencent.tvmanager.moduleTrafficStats;

import android.net.TrafficStats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * TrafficStats with counters a test sets: per uid (Robolectric's own shadow answers -1 for every
 * uid) and for the whole device. Read from the app's timer threads too, hence the concurrent map.
 */
@Implements(TrafficStats.class)
public class UidTrafficShadow {

    private static final Map<Integer, long[]> UIDS = new ConcurrentHashMap<>();
    private static volatile long totalRx;
    private static volatile long totalTx;

    /** Adds rx and tx bytes to the uid's counters. */
    public static void add(int uid, long rx, long tx) {
        long[] old = UIDS.get(uid);
        UIDS.put(uid, old == null ? new long[] {rx, tx} : new long[] {old[0] + rx, old[1] + tx});
    }

    public static void addTotal(long rx, long tx) {
        totalRx += rx;
        totalTx += tx;
    }

    @Implementation
    protected static long getUidRxBytes(int uid) {
        long[] bytes = UIDS.get(uid);
        return bytes == null ? 0 : bytes[0];
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        long[] bytes = UIDS.get(uid);
        return bytes == null ? 0 : bytes[1];
    }

    @Implementation
    protected static long getTotalRxBytes() {
        return totalRx;
    }

    @Implementation
    protected static long getTotalTxBytes() {
        return totalTx;
    }

    @Resetter
    public static void reset() {
        UIDS.clear();
        totalRx = 0;
        totalTx = 0;
    }
}
