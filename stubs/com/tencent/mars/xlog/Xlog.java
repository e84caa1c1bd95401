package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Mars xlog appender (a native library): appends plain-text lines to
 * {@code <logDir>/<prefix>_<yyyyMMdd>.xlog}, buffered, and writes them out on flush. The cache
 * dir, the level and the public key that open() takes are not used: lines are kept as plain text.
 */
public class Xlog {

    public static final int AppednerModeAsync = 1;

    private static String logDir;
    private static String prefix;
    private static boolean consoleLogOpen = true;
    private static String openFileName;
    private static Writer writer;

    public static synchronized void open(boolean loadLib, int level, int mode, String cacheDir,
                                         String dir, String namePrefix, String pubKey) {
        logDir = dir;
        prefix = namePrefix;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    synchronized void write(String level, String tag, String message) {
        if (consoleLogOpen) {
            android.util.Log.d(tag, message);
        }
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        String fileName = logDir + "/" + prefix + "_"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog";
        try {
            if (!fileName.equals(openFileName)) {
                flush();
                if (writer != null) {
                    writer.close();
                }
                new File(logDir).mkdirs();
                writer = new FileWriter(fileName, true);
                openFileName = fileName;
            }
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + level + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            android.util.Log.w("Xlog", "write " + fileName + ": " + e);
        }
    }

    static synchronized void flush() {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException e) {
            android.util.Log.w("Xlog", "flush: " + e);
        }
    }
}
