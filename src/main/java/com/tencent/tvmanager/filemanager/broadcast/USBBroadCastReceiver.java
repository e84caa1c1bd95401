/*
 * Keeps the disk list in step with removable media. On eject or unmount it drops the disk named in
 * the intent data, leaves that disk's directory page if it is the current disk, and reloads the
 * list. On mount it frees cached disk data with FREE_ALL and then reloads.
 */
package com.tencent.tvmanager.filemanager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DiskFragmentPresenter;
import unnamed.DiskManager;
import unnamed.TvLogger;

public class USBBroadCastReceiver extends BroadcastReceiver {
  /**
   * Every reaction goes through this presenter, whose model holds the disk list and the current
   * disk.
   */
  private DiskFragmentPresenter manager;
  private String tag = "USBBroadCastReceiver";

  public USBBroadCastReceiver(DiskFragmentPresenter manager) {
    this.manager = manager;
  }

  @Override public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    try {
      TvLogger.log(tag, action + " " + intent.getDataString());
      // Eject and unmount share this branch, and a null data string skips all work.
      if (action.equals(Intent.ACTION_MEDIA_EJECT) || action.equals(
          Intent.ACTION_MEDIA_UNMOUNTED)) {
        String path = intent.getDataString();
        if (path != null) {
          manager.model.removeDisk(path);
          // 拔出的是当前磁盘时，退出其目录页面
          if (manager.model.getCurrentDisk() != null) {
            // A substring test, so a data string that carries a scheme prefix before the disk path
            // still matches the bare path.
            if (path.contains(manager.model.getCurrentDisk().path)) {
              manager.popSummary();
            }
          }
          manager.loadDisks();
        }
      } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
        manager.model.freeMemory(DiskManager.FREE_ALL);
        manager.loadDisks();
      }
    } catch (Exception e) {

    }
  }
}
