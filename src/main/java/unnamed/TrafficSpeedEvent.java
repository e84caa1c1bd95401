package unnamed;

/**
 * Posted by TrafficMonitorService on each sample: upload, download and total speed as text.
 */
public class TrafficSpeedEvent {

    private String uploadText;
    private String downloadText;
    private String totalText;

    public TrafficSpeedEvent(String uploadText, String downloadText, String totalText) {
        this.uploadText = uploadText;
        this.downloadText = downloadText;
        this.totalText = totalText;
    }

    public String getUploadText() {
        return uploadText;
    }

    public String getDownloadText() {
        return downloadText;
    }

    public String getTotalText() {
        return totalText;
    }
}
