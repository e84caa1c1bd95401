/*
 * Builds the settings screen, with entries for the two whitelists and for update checking, and
 * reacts to clicks on them. Each onResume reloads both whitelist counts, so the numbers change
 * after the user returns from a list screen. Checking for updates shows a loading dialog, and the
 * result callback posts a message to updateHandler, which then shows the found-update, no-update
 * or error UI. Accepting an update starts a download, feeds its progress to a dialog and opens the
 * package installer on the finished file. The isDownloading flag, set and cleared by download
 * callbacks, stops a second check while a download runs.
 */
package com.tencent.tvmanager.moduleSetting.view;

import Protocol.MConch.SoftUpdateInfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnLongClick;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleSetting.DownloadDialog;
import com.tencent.tvmanager.moduleSetting.FindUpdateDialog;
import com.tencent.tvmanager.moduleSetting.LoadingDialog;
import com.tencent.tvmanager.moduleSetting.NoUpdateDialog;

import java.io.File;

import unnamed.AppConfig;
import unnamed.BaseSubscriber;
import unnamed.ContentView;
import unnamed.DownloadCallbackAdapter;
import unnamed.DownloadManager;
import unnamed.DownloadRequest;
import unnamed.LinearContentView;
import unnamed.SettingPresenter;
import unnamed.StatReporter;
import unnamed.TvLogger;
import unnamed.UpdateCallback;
import unnamed.UpdateManager;

import xiao.framework.activity.BaseFragmentActivity;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener{

    private SettingItemLayout cleanWhiteListItem;
    private SettingItemLayout securityWhiteListItem;
    private SettingItemLayout checkUpdateItem;
    /**
     * Supplies the two whitelist counts shown on the right side of each list entry.
     */
    private SettingPresenter whiteListCounter;

    private ImageView qrCodeView;

    private DownloadDialog downloadDialog;

    /**
     * Set and cleared only by the download callbacks; while it is true, clicking the update entry
     * shows a toast and returns before any check starts.
     */
    private Boolean isDownloading = false;

    @Override
    protected ContentView createDelegate() {
       return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
       return R.layout.activity_setting;
    }

    @Override
    protected void initViews(Bundle state) {
        // Only Error is caught, not Exception, so an Error thrown during setup is printed and
        // swallowed and the screen stays up with whatever was set up before it.
        try {
            TvLogger.writeLog("SettingActivity doOnCreate!!!");
            whiteListCounter = new SettingPresenter(activity);
            initViews();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    private void initViews() {
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        // The channel value picks which image the QR view shows; any channel not matched here gets
        // the default image.
        if (AppConfig.getInstance().getChannel().equals("221141")) {
            qrCodeView.setImageResource(R.mipmap.splash);
        }else if (AppConfig.getInstance().getChannel().equals("221137")){
            qrCodeView.setImageResource(R.mipmap.shafa_sqcode_down);
        }else {
            qrCodeView.setImageResource(R.mipmap.tencent_mobile_qrcode);
        }
        cleanWhiteListItem = (SettingItemLayout)findViewById(R.id.item_clean_white_list);
        cleanWhiteListItem.setItemTitle("清理加速白名单");
        cleanWhiteListItem.setItemDes("名单内应用清理加速时将保持运行");
        cleanWhiteListItem.setOnClickListener(this);

        securityWhiteListItem = (SettingItemLayout) findViewById(R.id.item_anquan_white_list);
        securityWhiteListItem.setItemTitle("安全检测信任名单");
        securityWhiteListItem.setItemDes("名单内应用发现威胁时将忽略处理");
        securityWhiteListItem.setOnClickListener(this);

        checkUpdateItem = (SettingItemLayout) findViewById(R.id.item_check_update);
        // For this one channel the entry only displays the version: it cannot take focus, has no
        // arrow, and gets no click listener, so no update check can start from it. For example,
        // major 2 and minor 5 show "V2.5".
        if (AppConfig.getInstance().getChannel().equals("221118")) {
            checkUpdateItem.setItemTitle("当前版本");
            checkUpdateItem.setItemDes("V" + AppConfig.getInstance().getMajorVersion() + "." + AppConfig.getInstance().getMinorVersion());
            checkUpdateItem.setFocusable(false);
            checkUpdateItem.setItemRightDes("");
            checkUpdateItem.hideArrow();
        }else{
            checkUpdateItem.setItemTitle("检查更新");
            checkUpdateItem.setItemDes("点击可检查是否有可更新版本");
            checkUpdateItem.setItemRightDes("当前版本:" + AppConfig.getInstance().getMajorVersion() + "." + AppConfig.getInstance().getMinorVersion());
            // The red dot shows when UpdateManager already holds update info from an earlier
            // check, before the user clicks anything.
            if (hasNewVersion()){
                checkUpdateItem.setRedPointShow(true);
                StatReporter.report(810126);
            }
            checkUpdateItem.setOnClickListener(this);
        }

        // Makes the cleanup whitelist entry the starting focus; enabling focus in touch mode lets
        // requestFocusFromTouch succeed even in touch mode.
        cleanWhiteListItem.requestFocus();
        cleanWhiteListItem.setFocusableInTouchMode(true);
        cleanWhiteListItem.requestFocusFromTouch();

    }

    /**
     * Only checks whether update info is cached; no network call is made here.
     */
    private boolean hasNewVersion() {
        return UpdateManager.getInstance().getUpdateInfo() != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so a count changed on a whitelist screen shows
        // on return; for example, 3 becomes "3个应用". On failure the previous text stays.
        this.whiteListCounter.loadCleanWhiteListCount(new BaseSubscriber<Integer>() {
            @Override
            protected void onSuccess(Integer count) {
                cleanWhiteListItem.setItemRightDes(count + "个应用");
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });

        this.whiteListCounter.loadSecurityWhiteListCount(new BaseSubscriber<Integer>() {
            @Override
            protected void onSuccess(Integer count) {
                securityWhiteListItem.setItemRightDes(count + "个应用");
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_clean_white_list:
                Intent intentCleanWhiteList = new Intent(this, CleanWhiteListActivity.class);
                startActivity(intentCleanWhiteList);
                StatReporter.report(810036);
                break;
            case R.id.item_anquan_white_list:
                Intent intentSecurityWhiteList = new Intent(this, SecurityWhiteListActivity.class);
                startActivity(intentSecurityWhiteList);
                StatReporter.report(810038);
                break;
            case R.id.item_check_update:
                // The first click after the red dot appeared hides it and reports that once; later
                // clicks skip this branch because the dot is no longer visible.
                if (checkUpdateItem.getRedPoint().getVisibility() == View.VISIBLE) {
                    checkUpdateItem.setRedPointShow(false);
                    StatReporter.report(810127);
                }
                // This guard runs before the loading dialog is created, so a running download
                // never opens a second dialog.
                if (isDownloading) {
                    Toast.makeText(activity,"后台更新中",Toast.LENGTH_SHORT).show();
                    return;
                }
                final LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.setListener(new LoadingDialog.LoadingCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
                Window loadWindow = loadingDialog.getWindow();
                loadWindow.setWindowAnimations(R.style.dialogWindowAnim);
                loadingDialog.show();
                // The callback does not touch the dialogs itself. It sends codes to updateHandler:
                // 1 with the info in a bundle under "update_info", 2 when the check succeeds with
                // no info, and 3 with the nonzero result in arg1.
                UpdateManager.getInstance().checkUpdate(new UpdateCallback() {
                    @Override
                    public void onCheckResult(int result, SoftUpdateInfo info) {
                        loadingDialog.dismiss();
                        // A result of 0 with null info counts as "no update", not as a failure.
                        if (result == 0){
                            if(info != null){
                                Bundle b = new Bundle();
                                b.putSerializable("update_info",info);
                                Message msg = new Message();
                                msg.setData(b);
                                msg.what = 1;
                                updateHandler.sendMessage(msg);
                            } else {
                               updateHandler.sendEmptyMessage(2);
                            }
                        }else{
                            Message errorMsg = new Message();
                            errorMsg.what = 3;
                            errorMsg.arg1 = result;
                            updateHandler.sendMessage(errorMsg);
                        }
                    }
                });
                StatReporter.report(810040);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the test page on a long press of the update entry. The listener is attached by
     * SettingActivity_ViewBinding, and returning true marks the long press as handled.
     */
    @OnLongClick(R.id.item_check_update)
    boolean OnLongClick(){
        Intent intent = new Intent(this,TestActivity.class);
        startActivity(intent);
        return true;
    }

    /**
     * Created with no Looper argument while the activity is being built, so it handles messages on
     * that thread's Looper. Because of that, the dialogs below are shown there whatever thread the
     * update callback ran on.
     */
    Handler updateHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                //有新版本
                case 1:
                    Bundle b = msg.getData();
                    if(b != null){
                        // Does nothing if the bundle or the info is missing, so no dialog appears
                        // in that case.
                        final SoftUpdateInfo info = (SoftUpdateInfo)b.getSerializable("update_info");
                        if(info != null){
                            final FindUpdateDialog findUpdateDialog = new FindUpdateDialog(activity);
                            findUpdateDialog.setVersion(info.newVersionCode);
                            findUpdateDialog.setContent(info.newFeature);
                            findUpdateDialog.setListener(new FindUpdateDialog.UpdateChoiceListener() {
                                @Override
                                public void onYes() {
                                    findUpdateDialog.dismiss();
                                    downloadDialog = new DownloadDialog(activity);
                                    Window window = downloadDialog.getWindow();
                                    window.setWindowAnimations(R.style.dialogWindowAnim);
                                    downloadDialog.show();
                                    //点击确定后，外部调用此接口进行下载，并设置自定义下载的文件名，传下载的链接
                                    DownloadRequest downloadTask = new DownloadRequest(info.url);
                                    downloadTask.setFileName("tv_manager_update.apk");
                                    DownloadManager.getInstance().startDownload(downloadTask, new DownloadCallbackAdapter(){
                                        @Override
                                        public void onExit(DownloadRequest request) {
                                            super.onExit(request);
                                            isDownloading = true;
                                        }

                                        @Override
                                        public void onSkip(DownloadRequest request) {
                                            super.onSkip(request);
                                            // Passes the request's current progress value straight
                                            // to the download dialog.
                                            int progress = request.getProgress();
                                            downloadDialog.setProgress(progress);
                                        }

                                        @Override
                                        public void onDetach(DownloadRequest request) {
                                            // Clears the blocking flag without dismissing the
                                            // dialog or installing anything.
                                            super.onDetach(request);
                                            isDownloading = false;
                                        }

                                        @Override
                                        public void onRemove(DownloadRequest request) {
                                            // Handled as the finished download: it clears the
                                            // flag, closes the progress dialog and opens the file
                                            // at request.getFilePath() with the package-archive
                                            // MIME type. NEW_TASK is set on the intent.
                                            super.onRemove(request);
                                            isDownloading = false;
                                            downloadDialog.dismiss();
                                            //最后下载完成的回调,生成下载完成的文件的绝对路径，跳转安装程序
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setDataAndType(Uri.fromFile(new File(request.getFilePath())),
                                                    "application/vnd.android.package-archive");
                                            activity.startActivity(intent);
                                        }
                                    });
                                    StatReporter.report(810042);
                                }

                                @Override
                                public void onNo() {
                                    findUpdateDialog.dismiss();
                                    StatReporter.report(810043);
                                }
                            });
                            Window window = findUpdateDialog.getWindow();
                            window.setWindowAnimations(R.style.dialogWindowAnim);
                            findUpdateDialog.show();
                            StatReporter.report(810041);
                        }
                    }
                    break;
                //没有新版本
                case 2:
                    NoUpdateDialog dialog = new NoUpdateDialog(activity);
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
                    dialog.show();
                    break;
                //检查更新失败
                case 3:
                    Toast.makeText(activity, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback registered with the UpdateManager singleton when this screen is
        // destroyed.
        UpdateManager.getInstance().setCallback(null);
    }
}
