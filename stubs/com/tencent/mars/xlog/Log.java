package com.tencent.mars.xlog;

/**
 * Stand-in for the Mars xlog facade: hands each line to the Xlog appender that was set.
 */
public class Log {

    private static Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void d(String tag, String message) {
        if (logImp != null) {
            logImp.write("D", tag, message);
        }
    }

    public static void appenderFlush(boolean sync) {
        Xlog.flush();
    }
}
