// Stand-in for TMSDK's update entry (tmsdk.common.module.update.UpdateInfo): the SDK is the
// maker's and can't be had. One entry of the update server's answer.
package tmsdk.common.module.update;

public class UpdateInfo {

    /** The flag bit of the check this entry answers. */
    public long type;
    public int versionCode;
    public String versionName;
    /** What is new in this version. */
    public String feature;
    /** Where the APK is. */
    public String url;
    /** MD5 of the APK, hex. */
    public String md5;
    /** The downloaded and verified APK, once UpdateManager.update got it. */
    public String filePath;
}
