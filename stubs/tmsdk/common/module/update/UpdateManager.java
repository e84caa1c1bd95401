// Stand-in for TMSDK's update manager (tmsdk.common.module.update.UpdateManager): the SDK is the
// maker's and can't be had. Asks the update server (the stand-in backend server) for what is
// newer than this app and downloads it:
//   GET <server>update/check?flags=<flags>&vcode=<versionCode>
//   -> {"updates":[{"type":..,"versionCode":..,"versionName":"..","feature":"..","url":"..","md5":".."}]}
// The server is the system property "tvmanager.update_server", else http://updates.example/:
// the same key and default as unnamed.ServerConfig.address("update_server", ...), read here
// because the stand-in can't depend on app code.
package tmsdk.common.module.update;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import tmsdk.common.TMSDKContext;

public class UpdateManager {

    private static final int ERROR = -1;
    private static final int TIMEOUT_MILLIS = 15000;

    private volatile boolean canceled;

    /** Runs on the calling thread and ends with onCheckCanceled or onCheckFinished. */
    public void check(long flags, ICheckListener listener) {
        canceled = false;
        listener.onCheckStarted();
        CheckResult result = null;
        try {
            Context context = TMSDKContext.getApplicationContext();
            int versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            String server = System.getProperty("tvmanager.update_server", "http://updates.example/");
            URL url = new URL(server + "update/check?flags=" + flags + "&vcode=" + versionCode);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            fetch(url, body, null, null);
            JSONArray updates = new JSONObject(body.toString("UTF-8")).getJSONArray("updates");
            result = new CheckResult();
            result.mUpdateInfoList = new ArrayList<>();
            for (int i = 0; i < updates.length(); i++) {
                JSONObject entry = updates.getJSONObject(i);
                UpdateInfo info = new UpdateInfo();
                info.type = entry.getLong("type");
                info.versionCode = entry.getInt("versionCode");
                info.versionName = entry.optString("versionName");
                info.feature = entry.optString("feature");
                info.url = entry.getString("url");
                info.md5 = entry.optString("md5");
                result.mUpdateInfoList.add(info);
            }
        } catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
            result = null;
            listener.onCheckEvent(ERROR);
        }
        if (canceled) {
            listener.onCheckCanceled();
        } else {
            listener.onCheckFinished(result);
        }
    }

    /**
     * Downloads each entry's APK into the app's files/tmsdk_update folder on the calling thread,
     * checks its MD5 and sets filePath; ends with onUpdateCanceled or onUpdateFinished.
     */
    public void update(List<UpdateInfo> infos, IUpdateListener listener) {
        canceled = false;
        listener.onUpdateStarted();
        File folder = new File(TMSDKContext.getApplicationContext().getFilesDir(), "tmsdk_update");
        folder.mkdirs();
        for (UpdateInfo info : infos) {
            if (canceled) {
                listener.onUpdateCanceled();
                return;
            }
            File file = new File(folder, info.type + "_" + info.versionCode + ".apk");
            try {
                OutputStream out = new FileOutputStream(file);
                String md5;
                try {
                    md5 = fetch(new URL(info.url), out, info, listener);
                } finally {
                    out.close();
                }
                if (info.md5 != null && !info.md5.isEmpty() && !info.md5.equalsIgnoreCase(md5)) {
                    throw new IOException("MD5 mismatch for " + info.url);
                }
                info.filePath = file.getPath();
                listener.onUpdateEvent(info, 0);
            } catch (IOException e) {
                file.delete();
                listener.onUpdateEvent(info, ERROR);
            }
        }
        listener.onUpdateFinished();
    }

    public void cancel() {
        canceled = true;
    }

    /** Copies a 200 answer into out, reporting progress when a listener is given; returns its MD5 hex. */
    private String fetch(URL url, OutputStream out, UpdateInfo info, IUpdateListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long length = connection.getContentLength();
            long done = 0;
            int percent = -1;
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (canceled) {
                        throw new IOException("canceled");
                    }
                    out.write(buffer, 0, n);
                    md5.update(buffer, 0, n);
                    done += n;
                    if (listener != null && length > 0 && done * 100 / length != percent) {
                        percent = (int) (done * 100 / length);
                        listener.onProgressChanged(info, percent);
                    }
                }
            } finally {
                in.close();
            }
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
