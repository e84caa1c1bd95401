package unnamed;

/**
 * One finished clean: bytes freed, when (ms), and a detail text.
 */
public class CleanRecord {

    public long size;
    public long time;
    public String detail;

    public CleanRecord(long size, long time, String detail) {
        this.size = size;
        this.time = time;
        this.detail = detail;
    }
}
