/*
 * Static readers of device identity: the telephony device id, the wlan0 hardware address and Build
 * fields, each replacing an absent value with a fixed default.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceInfo {
    /**
     * Returns "" when the telephony service is unavailable, and otherwise whatever getDeviceId
     * gives.
     */
    public static String getImei(Context context) {
        TelephonyManager info = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (info != null) {
            return info.getDeviceId();
        }
        return "";
    }

    /**
     * Only the interface named wlan0 is returned, and every other interface is formatted and
     * discarded. No match, or any exception, yields the all-zero address.
     */
    public static String getMacAddress() {
        try {
            String macStr;
            Enumeration<NetworkInterface> localNetworks = NetworkInterface.getNetworkInterfaces();
            while (localNetworks.hasMoreElements()) {
                NetworkInterface iFace = localNetworks.nextElement();
                byte[] addr = iFace.getHardwareAddress();
                if (addr != null && addr.length != 0) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // %02X prints a byte as unsigned two-digit hex, so bytes 0x0A and 0xFF
                        // become "0A:FF:" before the trailing colon is removed.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macStr = buf.toString();
                    if (iFace.getName().equals("wlan0")) {
                        return macStr;
                    }
                }
            }
            return "00:00:00:00:00:00";
        } catch (Exception e) {
            return "00:00:00:00:00:00";
        }
    }

    public static String getBrand() {
        // A null Build field becomes "", here and in the getters below.
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getHost() {
        return Build.HOST == null ? "" : Build.HOST;
    }
}
