/*
 * Process-wide registry of connected client channels, keyed by their remote address string after
 * TextPrefixUtils.stripFirstChar. It also holds the ChannelListener list that EventDispatchTask
 * notifies on connect and disconnect. ConnectionHandler adds and removes channels, while
 * ResponseSender and MessageSendTask look them up or iterate them, and every add or remove logs
 * the current key set.
 */
package unnamed;

import android.text.TextUtils;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelManager {


    private List<ChannelListener> listeners = new ArrayList<>();

    public List<ChannelListener> getListeners() {
        return listeners;
    }

    private ChannelManager() {
    }

    private static volatile ChannelManager instances;

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static ChannelManager getInstance() {
        if (instances == null) {
            synchronized (ChannelManager.class) {
                if (instances == null) {
                    instances = new ChannelManager();
                }
            }
        }
        return instances;
    }

    private ConcurrentHashMap<String, Channel> mChannelGroup = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, Channel> getChannelGroup() {
        return mChannelGroup;
    }

    public void addChannel(Channel channel) {
        String key = channel.remoteAddress().toString();
        key = TextPrefixUtils.stripFirstChar(key);
        // A key already present keeps its first channel, and an empty key is never stored.
        if (!mChannelGroup.containsKey(key) && !TextUtils.isEmpty(key)) {
            mChannelGroup.put(key, channel);
        }
        logChannelIds();
    }

    public void removeChannel(Channel channel) {
        String key = channel.remoteAddress().toString();
        key = TextPrefixUtils.stripFirstChar(key);

        logChannelIds();
        // The key set is logged before and after removal; an absent or empty key leaves the map
        // unchanged.
        if (mChannelGroup.containsKey(key) && !TextUtils.isEmpty(key)) {
            mChannelGroup.remove(key);
        }
        logChannelIds();
    }

    private void logChannelIds() {
        if (mChannelGroup != null) {
            StringBuilder sb = new StringBuilder();
            for (String id : mChannelGroup.keySet()) {
                sb.append(id).append("\n");
            }
            TvLogger.logMessage(sb.toString());
        }
    }


}
