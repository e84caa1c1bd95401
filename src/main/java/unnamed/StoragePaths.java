/*
 * Works out where logs and downloads are stored. It prefers the app's external files directory
 * when external storage is mounted, and falls back to fixed paths under the package name when no
 * context or directory is available. It also holds global flags, such as useTestServer, which
 * ServerConfig reads once to pick its default server. Each call recomputes the path, so the result
 * follows the current storage state.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.tencent.tvmanager.TvApp;

public class StoragePaths {
  public static boolean sInitialized = false;
  public static boolean useTestServer = false;
  public final static String[] appIds = {
    "221152",
    "102715",
    "102716"
  };


  public static String getLogDir() {
    String storagePath;
    Context context = TvApp.getAppContext();
    // Mounted external storage is required before any external path is used; otherwise the
    // internal files directory is chosen.
    if (Environment.getExternalStorageState().equals(
      Environment.MEDIA_MOUNTED)) {
      if(context != null) {
        try {
          // getExternalFilesDir can return null, and the NullPointerException from that is caught
          // and replaced by the fixed external path.
          storagePath = context.getExternalFilesDir("xlog").getAbsolutePath();
        }catch (NullPointerException nullPointerException){
          nullPointerException.printStackTrace();
          storagePath = Environment.getExternalStorageDirectory()
            + "/Android/data/com.tencent.tvmanager/files/xlog";
        }
      } else {
        storagePath = Environment.getExternalStorageDirectory()
          + "/Android/data/com.tencent.tvmanager/files/xlog";
      }
    } else {
      if(context != null){
        storagePath = context.getFilesDir().getAbsolutePath() + "/xlog";
      } else {
        // Without a context, the internal path is built by hand from the package name.
        storagePath = "/data/data/" + "com.tencent.tvmanager" + "/files/xlog";
      }
    }
    return storagePath;
  }

  /**
   * download dir path
   */
  public static String getDownloadDir() {
    String path;
    Context context = TvApp.getAppContext();
    if (Environment.getExternalStorageState().equals(
      Environment.MEDIA_MOUNTED)) {
      if(context != null){
        try {
          // Same fallback as for logs: a null directory leads to the fixed ".../files/download"
          // path on external storage.
          path = context.getExternalFilesDir("download").getAbsolutePath();
        }catch (NullPointerException nullPointerException){
          nullPointerException.printStackTrace();
          path = Environment.getExternalStorageDirectory()
            + "/Android/data/com.tencent.tvmanager/files/download";
        }
      }else {
        path = Environment.getExternalStorageDirectory()
          + "/Android/data/com.tencent.tvmanager/files/download";
      }
    } else {
      if(context != null){
        // Like getLogDir, this branch returns a download subfolder of the files dir.
        path = context.getFilesDir().getAbsolutePath() + "/download";
      }else {
        path = "/data/data/" + "com.tencent.tvmanager" + "/files/download";
      }
    }
    return path;
  }

}
