/*
 * Runs a four-stage network check in a fixed order: reach the gateway or local address, ping a DNS
 * host, resolve a portal host, then download a few bytes. Each stage posts an empty message to the
 * Handler, with codes 1/2, 3/4, 5/6 and 9/10 for pass and fail. A failure sets the shared
 * cancelled flag, which stops the later stages, and cancel() sets the same flag from outside.
 * Hosts and the URL come from ServerConfig with built-in defaults.
 */
package unnamed;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

public class NetDiagnosticsPresenter extends BaseComponent {
    /**
     * Receives result codes; while it is null, sendResult drops them, so set it before
     * startDiagnostics.
     */
    private Handler handler;
    /**
     * Volatile because cancel() may write it from a thread other than the one running the stages.
     */
    private volatile boolean cancelled = false;

    public NetDiagnosticsPresenter(NetDiagnosticsActivity activity) {
        super(activity);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void startDiagnostics() {
        // Reset first so that a run stopped earlier, by a failure or by cancel(), can start again.
        cancelled = false;
        RxHelper.executeOnIo(new ResultProvider<Void>() {
            @Override
            public Void get() {
                // The flag is checked only between stages, so a cancel during a ping or download
                // takes effect after that stage finishes and sends its code.
                checkGateway();
                if (cancelled) {
                    return null;
                }
                pingDns();
                if (cancelled) {
                    return null;
                }
                resolveDomain();
                if (cancelled) {
                    return null;
                }
                checkDownload();
                return null;
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * ping 网关（WiFi）或本机地址（有线），结果码 1 正常，2 异常
     */
    private void checkGateway() {
        String gateway = getLocalAddress();
        // With no usable address the gateway stage fails with code 2 and the run stops here.
        if (TextUtils.isEmpty(gateway)) {
            sendResult(2);
            cancelled = true;
            return;
        }
        PingTester pingGateway = new PingTester(4, 32, gateway, true);
        pingGateway.measure();
        TvLogger.printConsole(pingGateway.getOutput());
        // A PingTester status of 0 counts as success.
        if (pingGateway.getStatus() == 0) {
            sendResult(1);
        } else {
            sendResult(2);
            cancelled = true;
        }
    }

    private String getLocalAddress() {
        String ipaddress = "";
        if (NetworkUtils.isWifiConnected(context)) {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo info = mWifiManager.getDhcpInfo();
            if (info != null) {
                ipaddress = formatIp(info.gateway);
                TvLogger.printConsole("gateway=" + ipaddress);
                if (!"0.0.0.0".equals(ipaddress)) {
                    return ipaddress;
                }
            }
        } else {
            try {
                Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
                while (niList.hasMoreElements()) {
                    NetworkInterface intf = niList.nextElement();
                    // Interface names are compared in lower case against only these two names.
                    if (intf.getName().toLowerCase().equals("eth0") || intf.getName().toLowerCase().equals("wlan0")) {
                        Enumeration<InetAddress> inetAddresses = intf.getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress address = inetAddresses.nextElement();
                            if (!address.isLoopbackAddress()) {
                                String gateway = address.getHostAddress().toString();
                                if (gateway.contains("::")) {
                                    continue;
                                }
                                TvLogger.printConsole("ipaddress=" + gateway);
                                return gateway;
                            }
                        }

                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * ping 114.114.114.114，结果码 3 正常，4 异常
     */
    private void pingDns() {
        String dnsServer = ServerConfig.address("dns_ping_host", "114.114.114.114");
        PingTester pingDns = new PingTester(4, 32, dnsServer, true);
        pingDns.measure();
        TvLogger.printConsole(pingDns.getOutput());
        if (pingDns.getStatus() == 0) {
            sendResult(3);
        } else {
            sendResult(4);
            cancelled = true;
        }
    }

    /**
     * 解析测试域名，结果码 5 正常，6 异常
     */
    private void resolveDomain() {
        String host = ServerConfig.address("portal_host", "www.portal.example");
        DnsResolver resolver = new DnsResolver(host);
        resolver.resolve();
        TvLogger.printConsole(resolver.toString());
        if (resolver.getStatus() == 0) {
            sendResult(5);
        } else {
            sendResult(6);
            cancelled = true;
        }
    }

    /**
     * 检查能否下载到数据，结果码 9 正常，10 异常
     */
    private void checkDownload() {
        // Success needs at least one byte within the 10 s connect and 10 s read timeouts. An empty
        // body (read returns -1), a malformed URL or any IOException, including an HTTP error
        // status thrown from getInputStream, gives code 10 and stops the run.
        HttpURLConnection connection = null;
        try {
            String apkUrlPath = ServerConfig.address("diag_test_url", "http://softfile.example/misc/test.apk");
            URL url = new URL(apkUrlPath);
            // Ten bytes are enough, since one byte shows that data arrived.
            byte[] buffer = new byte[10];
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            InputStream inStream = connection.getInputStream();
            int len = inStream.read(buffer);
            inStream.close();
            if (len > 0) {
                sendResult(9);
            } else {
                sendResult(10);
                cancelled = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            sendResult(10);
            cancelled = true;
        } catch (IOException e) {
            sendResult(10);
            cancelled = true;
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection on success and on every failure
            // path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void sendResult(int result) {
        if (handler != null) {
            handler.sendEmptyMessage(result);
        }
    }

    private String formatIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }
}
