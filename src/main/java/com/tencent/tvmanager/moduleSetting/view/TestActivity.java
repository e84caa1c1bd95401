/*
 * Hidden test page that shows the device GUID and uploads the main log file on demand. A click
 * only posts a delayed message, and the handler's callback runs uploadLog for every message it
 * receives. uploadLog stops early if the file for the current time's name is missing or there is
 * no network. Otherwise it sends device fields and the file as multipart parts, updating a
 * progress bar as the file is sent. The outcome is shown as a toast.
 */
package com.tencent.tvmanager.moduleSetting.view;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;

import java.io.File;
import java.util.HashMap;

import unnamed.ApiProvider;
import unnamed.BaseSubscriber;
import unnamed.ContentView;
import unnamed.DateUtils;
import unnamed.DeviceId;
import unnamed.ErrorReportResponse;
import okhttp3.RequestBody;
import unnamed.LinearContentView;
import unnamed.MultipartUtils;
import unnamed.NetworkUtils;
import unnamed.RxHelper;
import unnamed.StoragePaths;
import unnamed.ToastUtil;
import unnamed.TvLogger;
import unnamed.UploadProgressListener;

import xiao.framework.activity.BaseFragmentActivity;

public class TestActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_guid_value)
    TextView mGuidValue;

    @BindView(R.id.progress_uplaod)
    ProgressBar mUplaodLogProgressBar;

    /**
     * Runs uploadLog for any message, whatever its what value, so each queued message starts one
     * upload.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            uploadLog();
            return true;
        }
    });

    @Override
    protected void initViews(Bundle state) {
        // Writes the device brand, model and manufacturer to the log and flushes pending entries
        // before the page is used.
        TvLogger.logMessage(Build.BRAND+"::"+ Build.MODEL+"::"+Build.MANUFACTURER);
        TvLogger.flushLogs();
        String guid = DeviceId.getInstance().getGuid();
        TvLogger.writeLogWithTag("tester", "guid = " + guid);
        mGuidValue.setText(guid);
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_page;
    }

    @OnClick(R.id.btn_upload_log)
    void onClick(View view) {
        // Delays the upload by 1000 ms. Each press queues its own message, so two quick presses
        // start two uploads.
        handler.sendEmptyMessageDelayed(0,1000);
    }

    private void uploadLog(){
        if (activity == null){
            return;
        };
        // The name depends on the clock when the upload runs, as formatted by DateUtils, so the
        // file looked for is the one named for that moment.
        String uploadLogPath = getLogFilePath();
        boolean isExists = new File(uploadLogPath).exists();
        if (!isExists){
            ToastUtil.showToast(activity, "log文件不存在");
            return;
        }
        boolean isAvailable = NetworkUtils.isNetworkAvailable(activity);
        if (!isAvailable){
            ToastUtil.showToast(activity, "网络未连接");
            return;
        };
        HashMap<String, RequestBody> params = new HashMap<>();
        String guid = DeviceId.getInstance().getGuid();
        // Null GUID or Build fields are sent as empty strings, so every part is always present.
        MultipartUtils.putTextPart(params, "guid", guid == null ? "" : guid);
        MultipartUtils.putTextPart(params, "brand", Build.BRAND == null ? "" : Build.BRAND);
        MultipartUtils.putTextPart(params, "model", Build.MODEL == null ? "" : Build.MODEL);
        MultipartUtils.putTextPart(params, "manufacturer", Build.MANUFACTURER == null ? "" : Build.MANUFACTURER);
        MultipartUtils.putTextPart(params, "androidApi", String.valueOf(Build.VERSION.SDK_INT));
        // The progress callback checks the bar for null before updating it.
        MultipartUtils.putFilePart(params, "mainLogFile", uploadLogPath, new UploadProgressListener() {
            @Override
            public void onProgress(int progress, long total, boolean done) {
               if (mUplaodLogProgressBar != null){
                   mUplaodLogProgressBar.setProgress(progress);
               }
            }
        });
        // The two trailing false flags are passed through to RxHelper unchanged.
        RxHelper.observeWithActivity(this, ApiProvider.getInstance().getService().uploadLog(params), new BaseSubscriber<ErrorReportResponse>() {
            @Override
            protected void onSuccess(ErrorReportResponse response) {
               // Only status 200 counts as success; any other value is shown after the error text,
               // for example "上传错误500".
               if (response.status == 200){
                   ToastUtil.showToast(activity,"上传完成");
               }else {
                   ToastUtil.showToast(activity,"上传错误" + response.status);
               }
            }
            @Override
            protected void onFailure(int code, String msg) {
                // Shows the failure as code and message joined by a colon, for example "404:Not
                // Found".
                ToastUtil.showToast(activity,code + ":" + msg);
            }
        }, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String getLogFilePath(){
        String logFileDir = StoragePaths.getLogDir();
        String logFilePath = logFileDir + "/" + "Main_" + DateUtils.formatTime(System.currentTimeMillis()) + ".xlog";
        return logFilePath;
    }
}
