/*
 * Parcelable snapshot of transfer progress, filled through package-private setters by the progress
 * request and response bodies and passed to ProgressListener. Its id is the creation time, in
 * milliseconds, of the body that owns it. That body reuses the same instance for every report it
 * makes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressInfo implements Parcelable {

    private long currentBytes; //当前已经下载的大小字节
    /**
     * 0 means not yet known: the bodies read the length on their first write or read while this is
     * 0, and an unknown length stays stored as -1.
     */
    private long contentLength; //文件总大小字节
    private long intervalTime; //下载时间间隔
    private long eachBytes; //每次下载的大小字节
    private long progressId; //标识下载进度，同一下载地址，可能多次查看下载请求
    private boolean finished; //是否下载完成

    public ProgressInfo(long progressId) {
        this.progressId = progressId;
    }

    void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    void setEachBytes(long eachBytes) {
        this.eachBytes = eachBytes;
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String toString() {
        return "ProgressInfo{" +
                "id=" + progressId +
                ", currentBytes=" + currentBytes +
                ", contentLength=" + contentLength +
                ", eachBytes=" + eachBytes +
                ", intervalTime=" + intervalTime +
                ", finish=" + finished +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor below, because the values are
        // read back by position.
        dest.writeLong(this.currentBytes);
        dest.writeLong(this.contentLength);
        dest.writeLong(this.intervalTime);
        dest.writeLong(this.eachBytes);
        dest.writeLong(this.progressId);
        // The boolean travels as a byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
    }

    protected ProgressInfo(Parcel in) {
        this.currentBytes = in.readLong();
        this.contentLength = in.readLong();
        this.intervalTime = in.readLong();
        this.eachBytes = in.readLong();
        this.progressId = in.readLong();
        this.finished = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProgressInfo> CREATOR = new Parcelable.Creator<ProgressInfo>() {
        @Override
        public ProgressInfo createFromParcel(Parcel source) {
            return new ProgressInfo(source);
        }

        @Override
        public ProgressInfo[] newArray(int size) {
            return new ProgressInfo[size];
        }
    };
}
