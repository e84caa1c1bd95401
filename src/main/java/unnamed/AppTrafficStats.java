/*
 * Holds one app's traffic record for display: its uid, package name and icon, its cumulative byte
 * usage, earlier transmit and receive counters, and preformatted speed text. Loaders fill it
 * through the setters and the list adapter reads the icon, the two speed strings and the total
 * usage; toString writes every field into one string.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class AppTrafficStats {
    private int uid;
    private Drawable icon;
    private String packageName;
    /**
     * TrafficStatsLoader sets this to the uid's received plus transmitted bytes, with each side
     * clamped at zero; as a float it holds byte counts exactly only up to 16,777,216.
     */
    private float totalUsage; // in bytes
    /**
     * Earlier byte counters, 0 until a caller stores a reading through the setters.
     */
    private float preTotalTxBytes = 0;
    private float preTotalRxBytes = 0;
    /**
     * Speeds are kept as ready-made text that TrafficStatsAdapter shows unchanged; they start as
     * "0" so a row reads zero until something sets them.
     */
    private String recSpeed = "0";
    private String sendSpeed = "0";
    private float totalSpeed = 0;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * The package name has a setter but no getter, so it is only read back through toString.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public float getPreTotalTxBytes() {
        return preTotalTxBytes;
    }

    public void setPreTotalTxBytes(float preTotalTxBytes) {
        this.preTotalTxBytes = preTotalTxBytes;
    }

    public float getTotalUsage() {
        return totalUsage;
    }

    public void setTotalUsage(float totalUsage) {
        this.totalUsage = totalUsage;
    }

    public float getPreTotalRxBytes() {
        return preTotalRxBytes;
    }

    public void setPreTotalRxBytes(float preTotalRxBytes) {
        this.preTotalRxBytes = preTotalRxBytes;
    }

    public String getRecSpeed() {
        return recSpeed;
    }

    public void setRecSpeed(String recSpeed) {
        this.recSpeed = recSpeed;
    }

    public String getSendSpeed() {
        return sendSpeed;
    }

    public void setSendSpeed(String sendSpeed) {
        this.sendSpeed = sendSpeed;
    }

    public float getTotalSpeed() {
        return totalSpeed;
    }

    public void setTotalSpeed(float totalSpeed) {
        this.totalSpeed = totalSpeed;
    }

    /**
     * Labels use m-prefixed names for some fields, and the icon is printed through the Drawable's
     * own toString.
     */
    @Override
    public String toString() {
        return "AppTrafficStatsInfo{" +
                "mIcon=" + icon +
                ", mPkgName='" + packageName + '\'' +
                ", mUid=" + uid +
                ", mTotalUsage=" + totalUsage +
                ", preTotalTxBytes=" + preTotalTxBytes +
                ", preTotalRxBytes=" + preTotalRxBytes +
                ", mRecSpeed='" + recSpeed + '\'' +
                ", mSendSpeed='" + sendSpeed + '\'' +
                ", mTotalSpeed=" + totalSpeed +
                '}';
    }
}
