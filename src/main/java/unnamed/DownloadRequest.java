/*
 * Describes one download: its URL, an optional file name and suffix, and the progress and file
 * path that DownloadManager fills in. The unique key built from URL and suffix is what identifies
 * the request among existing tasks.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 下载任务，描述下载信息
 */
public class DownloadRequest {
  /**
   * Defaults to 1, which DownloadManager turns into an ".apk" file name.
   */
  private int type = 1;
  private String suffix;
  private String url;
  private String fileName;
  private int progress;
  private String filePath;

  public DownloadRequest(String url) {
    this.url = url;
  }

  public String getUniqueKey() {
    // Example: URL "u" with suffix "v" gives "u-v", while a null or empty suffix gives just "u".
    return TextUtils.isEmpty(suffix) ? url : url + "-" + suffix;
  }

  /**
   * 任务类型
   *
   * @return type
   */
  public int getType() {
    return type;
  }

  /**
   * 下载地址
   *
   * @return url
   */
  public String getUrl() {
    return url;
  }

  /**
   * 文件名
   *
   * @return name
   */
  public String getFileName() {
    return fileName;
  }

  /**
   * 设置文件名
   */
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * 任务进度
   */
  public int getProgress() {
    return progress;
  }

  /**
   * 设置任务的进度
   */
  public void setProgress(int progress) {
    this.progress = progress;
  }

  /**
   * 任务的存储路径
   */
  public String getFilePath() {
    return filePath;
  }

  /**
   * 设置任务的存储路径
   */
  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }
}
