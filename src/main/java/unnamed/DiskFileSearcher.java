/*
 * Walks mounted storage volumes on a background thread and reports each directory, and optionally
 * each file, to a Handler. Each Message bundle holds the root and the path relative to that root.
 * startSearch resolves roots from StorageManager volume paths, refined by the output of the mount
 * command, and then searchRoots starts the scan thread. The singleton's volatile searching flag
 * and searchThread field act as the stop signal: stopSearch clears both, and every loop checks it
 * is still the current thread before going on.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class DiskFileSearcher {

    private static String logTag = "SearchDisksFiles";
    private static DiskFileSearcher instance = null;
    /**
     * True from startSearch until the scan ends or stopSearch runs. While it is set, a second
     * startSearch is ignored.
     */
    private volatile boolean searching = false;
    /**
     * Thread of the current scan; cleared by stopSearch so an older scan thread stops.
     */
    private volatile Thread searchThread = null;
    /**
     * Root being walked. The scan thread sets it before each traverseFolder, so every message
     * carries that root.
     */
    private String currentRoot = null;

    /**
     * Reached only through getInstance. Calling getStorageType here logs every environment
     * variable.
     */
    private DiskFileSearcher() {
        getStorageType();
    }

    /**
     * Returns "exter:" plus SECONDARY_STORAGE if that variable exists. Otherwise it returns
     * "inner:" plus EXTERNAL_STORAGE, or "inner:" alone when neither is set.
     */
    private String getStorageType() {
        Map<String, String> map = System.getenv();
        Iterator iterator = map.keySet().iterator();
        boolean exterstoragemark = false;
        String exterstorage = "";
        String innerstorage = "";
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = map.get(key);
            TvLogger.log(logTag, key + ":" + value);

            if ("SECONDARY_STORAGE".equals(key)) {
                exterstoragemark = true;
                exterstorage = value;
            }
            if ("EXTERNAL_STORAGE".equals(key)) {
                innerstorage = value;
            }
        }
        if (exterstoragemark)
            return "exter:" + exterstorage;
        return "inner:" + innerstorage;
    }

    /**
     * Lazily creates one shared instance. Being synchronized, two first callers get the same
     * object.
     */
    public static synchronized DiskFileSearcher getInstance() {
        if (instance == null) {
            instance = new DiskFileSearcher();
        }
        return instance;
    }

    /**
     * Ignored while a scan is running. searching is set before roots are gathered, and any
     * exception while gathering or starting clears it so a later call can retry. depth counts
     * directory levels to list, dirOnly suppresses file messages, and search must be true for any
     * pass to run.
     */
    public synchronized void startSearch(Context context, int depth, boolean dirOnly, Handler searchHandler, boolean search) {
        if (searching) {
            TvLogger.log(logTag, "startSearchDiskFiles:is working");
        } else {
            try {
                TvLogger.log(logTag, "startSearchDiskFiles:start working");
                searching = true;
                ArrayList<String> rootPathList = getSearchRoots(context);
                searchRoots(rootPathList, depth, dirOnly, searchHandler, search);
            } catch (Exception e) {
                searching = false;
                TvLogger.log(logTag, "startSearchDiskFiles:error" + e.toString());
            }
        }
    }

    /**
     * Lists one level, posting a message for each child and recursing into each child directory
     * after its message. depth is decremented first, so depth 1 lists only direct children, depth
     * 2 also lists grandchildren, and 0 or less lists nothing. A missing path or unreadable
     * directory posts nothing.
     */
    private void traverseFolder(String spath, int depth, boolean dirOnly, Handler searchHandler) {
        depth--;
        if (depth > -1) {
            File file = new File(spath);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files == null) {
                    TvLogger.log(logTag, "traverseFolder no files:" + spath + "  is dir " + file.isDirectory());
                } else if (files.length != 0) {
                    for (File child : files) {
                        // Checked before every child, so stopSearch, or a newer scan replacing
                        // searchThread, ends this walk at the next entry.
                        if (!searching || searchThread != Thread.currentThread()) {
                            TvLogger.log(logTag, "traverseFolder:disk stop!");
                            return;

                        } else if (child.isDirectory()) {
                            Message msg = searchHandler.obtainMessage();
                            // 10001 marks a directory and 10000 a file. The scan thread sends
                            // 10002 when it finishes.
                            msg.what = 10001;
                            Bundle bundle = new Bundle();
                            bundle.putString("root", currentRoot);
                            // replaceFirst removes only the first occurrence of currentRoot, so root
                            // "/a" turns "/a/b" into "/b".
                            bundle.putString("file", child.getAbsolutePath().replaceFirst(Pattern.quote(currentRoot), ""));
                            msg.setData(bundle);
                            searchHandler.sendMessage(msg);
                            try {
                                // The 20 ms pause after each message throttles the stream to the
                                // handler. An interrupt is printed and the walk goes on.
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            traverseFolder(child.getAbsolutePath(), depth, dirOnly, searchHandler);

                        } else if (!dirOnly) {
                            Message msg = searchHandler.obtainMessage();
                            msg.what = 10000;
                            Bundle bundle = new Bundle();
                            bundle.putString("root", currentRoot);
                            bundle.putString("file", child.getAbsolutePath().replaceFirst(Pattern.quote(currentRoot), ""));
                            msg.setData(bundle);
                            searchHandler.sendMessage(msg);
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * searchThread is assigned before start, so the new thread's identity check passes on its
     * first test.
     */
    public void searchRoots(final ArrayList<String> roots, final int depth, final boolean dirOnly, final Handler searchHandler, final boolean search) {

        Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    // repeats the pass over all roots while search is set, until stopped
                    while (search && searching && searchThread == this) {
                        Iterator iterator = roots.iterator();
                        while (iterator.hasNext()) {
                            String string = (String) iterator.next();
                            currentRoot = string;
                            traverseFolder(string, depth, dirOnly, searchHandler);
                            // Returning here on stop skips the finish message below. So 10002 is
                            // sent only when the loop condition fails or an exception is caught.
                            if (!searching || searchThread != this) {
                                return;
                            }
                        }
                    }
                    TvLogger.log(logTag, "searchDiskFilesThread end");
                } catch (Exception e) {
                    TvLogger.log(logTag, "searchDiskFilesThread:error:" + e.toString());
                }

                // Only the current scan thread clears the flag, so a superseded thread cannot end
                // a newer scan.
                if (searchThread == this) {
                    searching = false;
                }
                Message msg = searchHandler.obtainMessage();
                msg.what = 10002;
                searchHandler.sendMessage(msg);
            }
        };
        searchThread = thread;
        thread.start();

    }


    /**
     * Either cleared field stops the running walk at its next check, not at once. With searching
     * false, startSearch can begin a new scan right away, and the older thread then finds it is no
     * longer searchThread.
     */
    public void stopSearch() {
        searchThread = null;
        searching = false;
        TvLogger.log(logTag, "stopSearch");
    }


    /**
     * Runs the mount command and collects the second space-separated token of each output line.
     * For example, "/dev/block/sda1 /mnt/usb vfat rw" gives "/mnt/usb", and lines with one token
     * are skipped. On an exception the tokens read so far are returned, and the process is
     * destroyed in every case.
     */
    public ArrayList<String> readMountPoints() {
        ArrayList<String> mount = new ArrayList<String>();
        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            String parts[];

            while ((line = br.readLine()) != null) {

                parts = line.split(" ");
                if (parts != null && parts.length > 1) {
                    if (parts[1].toLowerCase(Locale.getDefault()) != null) {
                        TvLogger.log(logTag, parts[1]);
                        mount.add(parts[1]);
                    }
                }
            }
            br.close();
            // All output has been read before waitFor, so the child cannot stall writing to a full
            // pipe.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return mount;
    }

    /**
     * 获取系统存储路径
     */
    private ArrayList<String> getStoragePaths(Context context) {
        // Volume paths and states come from StorageManager methods looked up by reflection. Only
        // volumes reported as "mounted" are kept, in the order returned.
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        ArrayList<String> mounts = new ArrayList<String>();
        try {
            Method getVolumePaths = mStorageManager.getClass().getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePaths.invoke(mStorageManager);

            for (int i = 0; i < paths.length; i++) {
                TvLogger.log(logTag, paths[i]);

                Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", String.class);
                String state = (String) getVolumeState.invoke(mStorageManager, paths[i]);

                if (state.equals("mounted")) {

                    mounts.add(paths[i]);
                }

            }

            // Each volume path is replaced by a longer mount point that contains it followed by a slash, e.g.
            // "/storage/usb" by "/storage/usb/part1". When several match, the last one listed
            // wins.
            ArrayList<String> mountsLast = readMountPoints();

            if (mountsLast != null) {
                int count = mounts.size();
                for (int i = 0; i < count; i++) {

                    String mount = mounts.get(i);

                    for (String mountLast : mountsLast) {

                        if (mountLast.length() > mount.length() && mountLast.contains(mount + "/")) {
                            mounts.set(i, mountLast);
                        }

                    }

                }
            }

        } catch (NoSuchMethodException e) {
            // Reflection failures return whatever volumes were collected, possibly none. Other
            // runtime exceptions propagate to startSearch's catch.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return mounts;
    }

    /**
     * Copies the mounted volume list, in order, into a new list. Returns an empty list when none
     * are mounted.
     */
    private ArrayList<String> getSearchRoots(Context context) {

        ArrayList<String> rootPathList = new ArrayList<String>();
        ArrayList<String> mounts = getStoragePaths(context);

        if (mounts == null || mounts.isEmpty()) {
            return rootPathList;
        }

        int queueLen = mounts.size();
        if (queueLen > 0) {
            String rootPath = mounts.get(0);
            rootPathList.add(rootPath);
        }
        for (int i = 1; i < queueLen; i++) {
            String rootPath = mounts.get(i);
            rootPathList.add(rootPath);
        }
        return rootPathList;
    }


}
