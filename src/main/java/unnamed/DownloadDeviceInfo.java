package unnamed;

import android.content.Context;

/**
 * The device the download engine works for: the app context, the device id and the channel.
 */
public class DownloadDeviceInfo {
    final Context context;
    final String uuid;
    final String channelId;

    public DownloadDeviceInfo(Context context, String uuid, String channelId) {
        this.context = context;
        this.uuid = uuid;
        this.channelId = channelId;
    }
}
