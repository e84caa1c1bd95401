/*
 * Record of one Wi-Fi connection under JCE tags 0 to 17. It holds a WifiInfo, a password string, a
 * description, integer codes and long times, a list of nearby WifiInfo entries and a string list.
 * writeTo skips numbers equal to their defaults and null references. readFrom reads every tag as
 * optional in the same order. Three static samples, shared by all instances, give the reader the
 * types for the nested struct and the two lists.
 */
package Protocol.MWIFI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ConnectWifi extends JceStruct {

    static WifiInfo cache_wifiInfo = new WifiInfo();
    static ArrayList<WifiInfo> cache_aroundWifis = new ArrayList<>();
    static ArrayList<String> cache_apMacList;

    public int reportType = 0;
    public WifiInfo wifiInfo = null;
    public String passWord = "";
    public int retCode = 0;
    public String desc = "";
    public long connectTime = 0L;
    public int safeType = 0;
    public ArrayList<WifiInfo> aroundWifis = null;
    public int connectSource = 0;
    public int reportSource = 0;
    public int getPwSource = 0;
    public int connectingWifiTerminals = 0;
    public long connectTimeConsuming = 0L;
    public int wifiPingSpeed = 0;
    public int wifiGradeLevel = 0;
    public ArrayList<String> apMacList = null;
    public int cellId = 0;
    public int platform = 1;

    static {
        WifiInfo info = new WifiInfo();
        cache_aroundWifis.add(info);

        // Filled here rather than at its declaration. The one empty string marks tag 15 as a list
        // of strings for readFrom.
        cache_apMacList = new ArrayList<>();
        cache_apMacList.add("");
    }

    public ConnectWifi() {}

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Integers and longs at 0 are left out of the stream, so a reader sees them only as absent
        // tags.
        if (this.reportType != 0) {
            jceOutputStream.write(this.reportType, 0);
        }

        if (this.wifiInfo != null) {
            jceOutputStream.write(this.wifiInfo, 1);
        }

        // Strings are skipped only when null, so an empty password or description is still
        // written.
        if (this.passWord != null) {
            jceOutputStream.write(this.passWord, 2);
        }

        if (this.retCode != 0) {
            jceOutputStream.write(this.retCode, 3);
        }

        if (this.desc != null) {
            jceOutputStream.write(this.desc, 4);
        }

        if (this.connectTime != 0L) {
            jceOutputStream.write(this.connectTime, 5);
        }

        if (this.safeType != 0) {
            jceOutputStream.write(this.safeType, 6);
        }

        if (this.aroundWifis != null) {
            jceOutputStream.write(this.aroundWifis, 7);
        }

        if (this.connectSource != 0) {
            jceOutputStream.write(this.connectSource, 8);
        }

        if (this.reportSource != 0) {
            jceOutputStream.write(this.reportSource, 9);
        }

        if (this.getPwSource != 0) {
            jceOutputStream.write(this.getPwSource, 10);
        }

        if (this.connectingWifiTerminals != 0) {
            jceOutputStream.write(this.connectingWifiTerminals, 11);
        }

        if (this.connectTimeConsuming != 0L) {
            jceOutputStream.write(this.connectTimeConsuming, 12);
        }

        if (this.wifiPingSpeed != 0) {
            jceOutputStream.write(this.wifiPingSpeed, 13);
        }

        if (this.wifiGradeLevel != 0) {
            jceOutputStream.write(this.wifiGradeLevel, 14);
        }

        if (this.apMacList != null) {
            jceOutputStream.write(this.apMacList, 15);
        }

        if (this.cellId != 0) {
            jceOutputStream.write(this.cellId, 16);
        }

        // platform defaults to 1, not 0, so the skip test compares against 1. A platform of 0 is
        // therefore written under tag 17.
        if (1 != this.platform) {
            jceOutputStream.write(this.platform, 17);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads follow tag order 0 to 17, the same order writeTo uses.
        this.reportType = jceInputStream.read(this.reportType, 0, false);

        // The nested struct under tag 1 is decoded using the shared cache_wifiInfo as its type
        // sample.
        this.wifiInfo = (WifiInfo) jceInputStream.read(cache_wifiInfo, 1, false);

        this.passWord = jceInputStream.readString(2, false);

        this.retCode = jceInputStream.read(this.retCode, 3, false);

        this.desc = jceInputStream.readString(4, false);

        this.connectTime = jceInputStream.read(this.connectTime, 5, false);

        this.safeType = jceInputStream.read(this.safeType, 6, false);

        // Tag 7 decodes as a list of WifiInfo because cache_aroundWifis holds one WifiInfo sample.
        this.aroundWifis = (ArrayList<WifiInfo>) jceInputStream.read(cache_aroundWifis, 7, false);

        this.connectSource = jceInputStream.read(this.connectSource, 8, false);

        this.reportSource = jceInputStream.read(this.reportSource, 9, false);

        this.getPwSource = jceInputStream.read(this.getPwSource, 10, false);

        this.connectingWifiTerminals = jceInputStream.read(this.connectingWifiTerminals, 11, false);

        this.connectTimeConsuming = jceInputStream.read(this.connectTimeConsuming, 12, false);

        this.wifiPingSpeed = jceInputStream.read(this.wifiPingSpeed, 13, false);

        this.wifiGradeLevel = jceInputStream.read(this.wifiGradeLevel, 14, false);
        this.apMacList = (ArrayList<String>) jceInputStream.read(cache_apMacList, 15, false);
        this.cellId = jceInputStream.read(this.cellId, 16, false);
        // When tag 17 is absent the current value is kept, which is 1 on a fresh instance. This
        // matches the writer omitting a platform of 1.
        this.platform = jceInputStream.read(this.platform, 17, false);
    }
}
