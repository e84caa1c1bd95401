/*
 * Static logging facade that picks one of two backends at class load from
 * StoragePaths.sInitialized. With the flag set, elvishew XLog sends fileLogger output to logcat
 * and consoleLogger output to dated files. Otherwise the Mars Xlog appender writes the files, and
 * logMessage and flushLogs go through it. Each method checks the flag again at call time, so
 * callers rely on it keeping its load-time value.
 */
package unnamed;

import android.text.TextUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.google.gson.GsonBuilder;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.tvmanager.TvApp;

public class TvLogger {

    private static Logger fileLogger;
    private static Logger consoleLogger;

    static {
        if (StoragePaths.sInitialized) {
            // t() adds thread info, st(3) adds a three-frame stack trace, and b() draws borders.
            LogConfiguration formatStrategy = new LogConfiguration.Builder()
                    .tag("TvManager")
                    .t()
                    .st(3)
                    .b()
                    .build();
            XLog.init(formatStrategy);

            // Despite its name, fileLogger prints only to logcat, through AndroidPrinter.
            AndroidPrinter fileLogStrategy = new AndroidPrinter();
            fileLogger = new Logger.Builder()
                    .printers(fileLogStrategy)
                    .build();

            // consoleLogger writes here, one file per date with no backup rolling, and files left
            // unmodified for 604,800,000 ms are removed.
            String logDir = StoragePaths.getLogDir();
            // 7: the days a log file is kept.
            FilePrinter logLevelStrategy = new FilePrinter.Builder(logDir)
                    .fileNameGenerator(new DateFileNameGenerator())
                    .backupStrategy(new NeverBackupStrategy())
                    .cleanStrategy(new FileLastModifiedCleanStrategy(7 * 24 * 3600 * 1000L))
                    .build();
            consoleLogger = new Logger.Builder()
                    .printers(logLevelStrategy)
                    .build();
        } else {
            String privatePath = TvApp.getInstance().getFilesDir().getAbsolutePath() + "/xlogcache";
            String logDir = StoragePaths.getLogDir();
            // The process type becomes the log file name prefix, so the main, remote and showmedia
            // processes write under different names.
            String processName = getProcessType();
            String publicKey = "77d81bd85953584375b11458a992cd67c35c4dd55b958bf785acc55f6697185d2578ce08f46e794d4212ded1a446af6e9d8fb219180d538320336aa9b17febda";
            Xlog.open(true, 2, Xlog.AppednerModeAsync, privatePath, logDir, processName, publicKey);
            // Console echo is turned off, and Log is pointed at this Xlog so that later Log.d
            // calls reach it.
            Xlog.setConsoleLogOpen(false);
            Log.setLogImp(new Xlog());
        }
    }

    /**
     * The package name maps to "Main", and its ":remote" and ":showmedia" processes get their own
     * labels. Any other name, or "" from ProcessUtil, falls back to "Main".
     */
    private static String getProcessType() {
        String curProcessName = ProcessUtil.getCurrentProcessName(TvApp.getInstance());
        String mainProcessName = PackageUtils.getPackageName(TvApp.getInstance());
        return mainProcessName.equals(curProcessName)
                ? "Main"
                : (mainProcessName + ":remote").equals(curProcessName)
                ? "Remote"
                : (mainProcessName + ":showmedia").equals(curProcessName)
                ? "showmedia"
                : "Main";
    }

    /**
     * Goes to logcat through fileLogger, and is dropped while the flag is false.
     */
    public static void writeLog(String message) {
        if (StoragePaths.sInitialized) {
            fileLogger.d(message);
        }
    }

    public static void writeLogWithTag(String tag, String message) {
        if (StoragePaths.sInitialized) {
            fileLogger.d(tag, message);
        }
    }

    public static void writeJson(Object jsonData) {
        if (StoragePaths.sInitialized) {
            if (jsonData != null) {
                // serializeNulls keeps null fields in the output; a null object logs nothing.
                String json = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .toJson(jsonData);
                fileLogger.json(json);
            }
        }
    }

    public static void printConsole(String message) {
        if (StoragePaths.sInitialized) {
            android.util.Log.d("TvManager", message);
        }
    }

    public static void logMessage(String message) {
        // Null or empty messages are skipped. Otherwise the message goes to logcat and the dated
        // files, or to Xlog when the flag is false.
        if (!TextUtils.isEmpty(message)) {
            if (StoragePaths.sInitialized) {
                printConsole(message);
                consoleLogger.d(message);
            } else {
                Log.d("TvManager", message);
            }
        }
    }

    public static void flushLogs() {
        if (!StoragePaths.sInitialized) {
            // Flushing applies only to the Xlog backend, which was opened in asynchronous mode.
            Log.appenderFlush(false);
        }
    }

    /**
     * The file manager's debug log: logcat only, and only with StoragePaths.sInitialized.
     */
    public static void log(String tag, String message) {
        if (StoragePaths.sInitialized) {
            android.util.Log.i(tag, message);
        }
    }

    /**
     * The casting service's log: one "tag: message" line through logMessage.
     */
    public static void logInfo(String tag, String message) {
        logMessage(tag + ": " + message);
    }

    public static void logError(String tag, String message) {
        // Produces the same "tag: message" line as logInfo at the same debug level, so errors
        // differ only in their text.
        logMessage(tag + ": " + message);
    }
}
