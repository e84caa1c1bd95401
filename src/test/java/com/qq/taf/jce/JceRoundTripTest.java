package com.qq.taf.jce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Protocol.MConch.SoftUpdateInfo;
import Protocol.MWIFI.ConnectWifi;
import Protocol.MWIFI.WifiInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class JceRoundTripTest {

    private static <T extends JceStruct> T roundTrip(JceStruct struct, T empty) {
        JceOutputStream out = new JceOutputStream();
        struct.writeTo(out);
        empty.readFrom(new JceInputStream(out.toByteArray()));
        return empty;
    }

    private static WifiInfo wifi(String ssid, String bssid) {
        WifiInfo info = new WifiInfo();
        info.ssid = ssid;
        info.bssid = bssid;
        return info;
    }

    @Test
    public void structWithIntsLongsStringsStructsAndListsRoundTrips() {
        ConnectWifi sent = new ConnectWifi();
        sent.reportType = 3;
        sent.wifiInfo = wifi("家里的网络", "aa:bb");
        sent.passWord = "secret";
        sent.connectTime = 1234567890123L;
        sent.aroundWifis = new ArrayList<>(Arrays.asList(wifi("a", "1"), wifi("b", "2")));
        sent.apMacList = new ArrayList<>(Arrays.asList("m1", "m2"));
        sent.platform = 2;

        ConnectWifi got = roundTrip(sent, new ConnectWifi());

        assertEquals(3, got.reportType);
        assertEquals("家里的网络", got.wifiInfo.ssid);
        assertEquals("aa:bb", got.wifiInfo.bssid);
        assertEquals("secret", got.passWord);
        assertEquals(1234567890123L, got.connectTime);
        assertEquals(2, got.aroundWifis.size());
        assertEquals("b", got.aroundWifis.get(1).ssid);
        assertEquals(Arrays.asList("m1", "m2"), got.apMacList);
        assertEquals(2, got.platform);
        assertEquals(0, got.retCode);
    }

    @Test
    public void softUpdateInfoRoundTripsAndItsVersionIsRequired() {
        SoftUpdateInfo sent = new SoftUpdateInfo();
        sent.newVersionCode = 42;
        sent.newFeature = "修复问题";
        sent.url = "http://127.0.0.1/tv.apk";
        SoftUpdateInfo got = roundTrip(sent, new SoftUpdateInfo());
        assertEquals(42, got.newVersionCode);
        assertEquals("修复问题", got.newFeature);
        assertEquals("http://127.0.0.1/tv.apk", got.url);

        JceOutputStream onlyUrl = new JceOutputStream();
        onlyUrl.write("u", 2);
        try {
            new SoftUpdateInfo().readFrom(new JceInputStream(onlyUrl.toByteArray()));
            fail("a missing required tag must fail");
        } catch (IllegalStateException expected) {
            // required newVersionCode (tag 0) is absent
        }
    }
}
