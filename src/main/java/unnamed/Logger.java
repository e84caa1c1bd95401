/*
 * Writes debug messages to logcat and, when file logging is on, appends them with a timestamp to
 * mlog.txt at the root of external storage.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.RandomAccessFile;
import java.util.Date;

public class Logger {
    /**
     * Copied once when the class initialises, so a later change to StoragePaths.sInitialized is
     * not seen.
     */
    private static boolean debugEnabled = StoragePaths.sInitialized;
    private static boolean fileLogEnabled = false;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    /**
     * Synchronized so that concurrent calls append whole lines one after another; any I/O error is
     * swallowed.
     */
    public synchronized static void writeLogFile(String tag, String msg) {
        try {
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mlog.txt";
            RandomAccessFile file = new RandomAccessFile(fileName, "rw");
            if (file != null) {
                try {
                    // Seeking to the end turns the read-write file into an append, since "rw" mode
                    // opens at offset 0.
                    file.seek(file.length());
                    String time =  new Date(System.currentTimeMillis()).toString();
                    String content = time + "  " + tag + "  " + msg + "\n";
                    file.write(content.getBytes());
                } finally {
                    file.close();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void log(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.i(tag, msg);
            if(isFileLogEnabled()) {
                writeLogFile(tag, msg);
            }
        }
    }
}
