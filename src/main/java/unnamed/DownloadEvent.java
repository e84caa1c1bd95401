package unnamed;

/**
 * A picture-group item's download: type 1 when it starts, 2 when it ends (with success).
 */
public class DownloadEvent {

    public int type;
    public int position;
    public String url;
    public boolean success;

    public DownloadEvent(int type, int position, String url) {
        this.type = type;
        this.position = position;
        this.url = url;
    }

    public DownloadEvent(int type, int position, String url, boolean success) {
        this(type, position, url);
        this.success = success;
    }
}
