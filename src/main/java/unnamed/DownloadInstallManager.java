package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app downloads that phones asked for: which phones wait on each URL (a phone that
 * disconnects waits no more) and how each download ended: a downloaded APK whose installer was
 * opened tags the package with the download type for that trace (AppTraceStore).
 */
public class DownloadInstallManager implements ChannelListener {

    private static volatile DownloadInstallManager instance;

    private final Map<String, List<String>> clientsByUrl = new ConcurrentHashMap<>();

    private DownloadInstallManager() {
    }

    public static DownloadInstallManager getInstance() {
        if (instance == null) {
            synchronized (DownloadInstallManager.class) {
                if (instance == null) {
                    instance = new DownloadInstallManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addClient(String url, String clientId) {
        List<String> clients = clientsByUrl.get(url);
        if (clients == null) {
            clients = new CopyOnWriteArrayList<>();
            clientsByUrl.put(url, clients);
        }
        if (!clients.contains(clientId)) {
            clients.add(clientId);
        }
    }

    public List<String> getClients(String url) {
        List<String> clients = clientsByUrl.get(url);
        return clients == null ? new ArrayList<String>() : clients;
    }

    public void removeClients(String url) {
        clientsByUrl.remove(url);
    }

    public void download(String type, String trace, String packageName, int result) {
        TvLogger.logMessage("remote download type=" + type + " pkg=" + packageName + " result=" + result);
        if (result == AppUtils.DOWNLOAD_DONE && packageName != null) {
            AppTraceStore.getInstance().putTag(trace, packageName, type);
        }
    }

    @Override
    public void onChannelActive(ClientInfo client) {
    }

    @Override
    public void onChannelInactive(ClientInfo client) {
        for (List<String> clients : clientsByUrl.values()) {
            clients.remove(client.id);
        }
    }
}
