package tmsdk.common.module.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tmsdk.common.creator.ManagerCreatorC;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private final String[] answer = new String[1];
    private final String[] query = new String[1];
    private HttpServer server;

    private static class Listener implements ICheckListener {
        int event;
        CheckResult result;
        boolean finished;

        public void onCheckStarted() {}
        public void onCheckEvent(int code) { event = code; }
        public void onCheckCanceled() {}
        public void onCheckFinished(CheckResult result) { this.result = result; finished = true; }
    }

    private Listener check() {
        Listener listener = new Listener();
        ManagerCreatorC.getManager(UpdateManager.class).check(576460761967099904L, listener);
        assertTrue(listener.finished);
        return listener;
    }

    @After
    public void tearDown() {
        System.clearProperty("tvmanager.update_server");
    }

    @Test
    public void readsTheServersUpdatesAndNoneFromAnEmptyListOrADeadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update/check", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                query[0] = exchange.getRequestURI().getQuery();
                byte[] body = answer[0].getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty("tvmanager.update_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        answer[0] = "{\"updates\":[{\"type\":1073741824,\"versionCode\":3100,\"versionName\":\"3.1\","
                + "\"feature\":\"新功能\",\"url\":\"http://127.0.0.1/tv.apk\",\"md5\":\"0123abcd\"}]}";
        UpdateInfo info = check().result.mUpdateInfoList.get(0);
        assertEquals("flags=576460761967099904&vcode=1", query[0]);
        assertEquals(1073741824L, info.type);
        assertEquals(3100, info.versionCode);
        assertEquals("3.1", info.versionName);
        assertEquals("新功能", info.feature);
        assertEquals("http://127.0.0.1/tv.apk", info.url);
        assertEquals("0123abcd", info.md5);

        answer[0] = "{\"updates\":[]}";
        assertTrue(check().result.mUpdateInfoList.isEmpty());

        server.stop(0);
        Listener failed = check();
        assertEquals(-1, failed.event);
        assertNull(failed.result);
    }
}
