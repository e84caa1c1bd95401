// Stand-in for TMSDK's rubbish cleaner (tmsdk.fg.module.cleanV2.CleanManager): the SDK is the
// maker's and can't be had. Walks the mounted storage for rubbish and deletes what a holder names.
package tmsdk.fg.module.cleanV2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import tmsdk.common.TMSDKContext;

public class CleanManager {

    private volatile AtomicBoolean scanCanceled = new AtomicBoolean();
    private volatile AtomicBoolean cleanCanceled = new AtomicBoolean();

    /**
     * Scans on a thread of its own: on every mounted volume, the Android/data and Android/obb
     * folders of packages no longer installed (uninstall leftovers), the Android/data/<pkg>/cache
     * folders of installed packages (app caches), temp/log files and the files of thumbnail and
     * lost-file folders (system rubbish), and APK files. whiteList is not used (the app hands in
     * null).
     */
    public void easyScan(final IScanTaskCallBack callBack, List<String> whiteList) {
        final AtomicBoolean canceled = new AtomicBoolean();
        scanCanceled = canceled;
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Scan(callBack, canceled).run();
            }
        }, "tmsdk-clean-scan").start();
    }

    public void cancelScan(int type) {
        scanCanceled.set(true);
    }

    /** Deletes every file and folder the holder names, on a thread of its own. */
    public void cleanRubbish(final RubbishHolder holder, final ICleanTaskCallBack callBack) {
        final AtomicBoolean canceled = new AtomicBoolean();
        cleanCanceled = canceled;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.onCleanStarted();
                long total = holder.getAllRubbishFileSize();
                long done = 0;
                int percent = 0;
                for (RubbishEntity entity : holder.all()) {
                    if (canceled.get()) {
                        callBack.onCleanCanceled();
                        return;
                    }
                    for (String path : entity.paths) {
                        delete(new File(path));
                    }
                    done += entity.getSize();
                    int now = total == 0 ? 100 : (int) (done * 100 / total);
                    if (now != percent) {
                        percent = now;
                        callBack.onCleanProcessChange(percent, entity.paths.get(entity.paths.size() - 1));
                    }
                }
                callBack.onCleanFinished();
            }
        }, "tmsdk-clean").start();
    }

    public void cancelClean() {
        cleanCanceled.set(true);
    }

    /** A link is deleted itself; what it points to is never entered. */
    private static void delete(File file) {
        File[] children = isLink(file) ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static boolean isLink(File file) {
        try {
            File parent = file.getParentFile();
            File inCanonicalParent = parent == null ? file : new File(parent.getCanonicalFile(), file.getName());
            return !inCanonicalParent.getCanonicalFile().equals(inCanonicalParent.getAbsoluteFile());
        } catch (IOException e) {
            return true;
        }
    }

    /** The primary external storage and every other mounted volume, each once. */
    static List<File> storageRoots(Context context) {
        Map<String, File> roots = new LinkedHashMap<>();
        List<File> candidates = new ArrayList<>();
        candidates.add(Environment.getExternalStorageDirectory());
        try {
            StorageManager storage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            String[] paths = (String[]) storage.getClass().getMethod("getVolumePaths").invoke(storage);
            for (String path : paths) {
                Object state = storage.getClass().getMethod("getVolumeState", String.class).invoke(storage, path);
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    candidates.add(new File(path));
                }
            }
        } catch (Exception e) {
            // No volume list on this platform: the primary storage alone.
        }
        for (File root : candidates) {
            if (root != null && root.isDirectory()) {
                try {
                    roots.put(root.getCanonicalPath(), root);
                } catch (IOException e) {
                    roots.put(root.getAbsolutePath(), root);
                }
            }
        }
        return new ArrayList<>(roots.values());
    }

    private static final class Scan {
        private final IScanTaskCallBack callBack;
        private final AtomicBoolean canceled;
        private final RubbishHolder holder = new RubbishHolder();
        private final Set<String> installed = new HashSet<>();

        Scan(IScanTaskCallBack callBack, AtomicBoolean canceled) {
            this.callBack = callBack;
            this.canceled = canceled;
        }

        void run() {
            callBack.onScanStarted();
            Context context = TMSDKContext.getApplicationContext();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                installed.add(info.packageName);
            }
            List<File> roots = storageRoots(context);
            for (int i = 0; i < roots.size() && !canceled.get(); i++) {
                File root = roots.get(i);
                appFolders(new File(root, "Android/data"), true);
                appFolders(new File(root, "Android/obb"), false);
                File[] top = root.listFiles();
                for (int j = 0; top != null && j < top.length && !canceled.get(); j++) {
                    callBack.onDirectoryChange(top[j].getPath(), (100 * i + 100 * j / top.length) / roots.size());
                    visit(top[j], 0, false);
                }
            }
            if (canceled.get()) {
                callBack.onScanCanceled(holder);
            }
            callBack.onScanFinished(holder);
        }

        /** Leftovers of removed packages and, under Android/data, caches of installed ones. */
        private void appFolders(File parent, boolean data) {
            File[] folders = parent.listFiles();
            for (int i = 0; folders != null && i < folders.length && !canceled.get(); i++) {
                String pkg = folders[i].getName();
                if (!folders[i].isDirectory()) {
                    continue;
                }
                if (!installed.contains(pkg)) {
                    found(holder.getmUnInstallRubbishes(), pkg, folders[i]);
                } else if (data) {
                    found(holder.getmInstallRubbishes(), pkg, new File(folders[i], "cache"));
                }
            }
        }

        private void visit(File file, int depth, boolean junkFolder) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                File parent = file.getParentFile();
                boolean appFolder = depth == 1 && parent != null && "Android".equals(parent.getName())
                        && (name.equals("data") || name.equals("obb"));
                File[] children = isLink(file) ? null : file.listFiles();
                if (appFolder || children == null) {
                    return;
                }
                boolean junk = junkFolder || name.equals(".thumbnails") || name.equals("lost.dir");
                for (int i = 0; i < children.length && !canceled.get(); i++) {
                    visit(children[i], depth + 1, junk);
                }
            } else if (name.endsWith(".apk")) {
                RubbishEntity apk = new RubbishEntity(file.getPath(), file.length());
                holder.getmApkRubbishes().add(apk);
                callBack.onRubbishFound(apk);
            } else if (junkFolder || name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log")
                    || name.equals("thumbs.db")) {
                found(holder.getmSystemRubbishes(), file.getPath(), file);
            }
        }

        /** Files the file or folder under key when it holds any bytes. */
        private void found(Map<String, RubbishEntity> kind, String key, File file) {
            long size = size(file);
            if (size > 0) {
                RubbishEntity entity = new RubbishEntity(file.getPath(), size);
                RubbishHolder.put(kind, key, entity);
                callBack.onRubbishFound(entity);
            }
        }

        private static long size(File file) {
            File[] children = isLink(file) ? null : file.listFiles();
            if (children == null) {
                return file.length();
            }
            long size = 0;
            for (File child : children) {
                size += size(child);
            }
            return size;
        }
    }
}
