/*
 * Shows scan progress and, once scanning ends, hands the collected counts and sizes to
 * ScanResultActivity. Progress arrives as Messages on the handler. Size messages add to a running
 * total that is split into the number and unit views, and path messages show the directory being
 * scanned. The finish and items messages each call openScanResult. The counters are plain fields
 * that only the handler writes and only openScanResult reads, so they depend on every message
 * being handled on one thread.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;

import java.util.List;

import unnamed.ContentView;
import unnamed.LinearContentView;
import unnamed.ProcessEntry;
import unnamed.RubbishScanner;
import unnamed.SizeFormatter;

import xiao.framework.activity.BaseFragmentActivity;

public class ScanRubbishActivity extends BaseFragmentActivity {

    @BindView(R.id.text_rubbish_size)
    TextView mRubbishSizeText;

    @BindView(R.id.text_unit)
    TextView mUnitText;

    @BindView(R.id.text_status)
    TextView mStatusText;

    @BindView(R.id.text_scan_path)
    TextView mScanPathText;

    //总共扫描的大小
    private long scannedSize;

    /**
     * 后台可释放的大小
     */
    private int backgroundAppNum;
    private long backgroundAppReleaseSize;

    /**
     * 扫描出来的垃圾个数和大小
     */
    private int rubbishNum;
    private long rubbishSize;

    /**
     * 扫描出来的缓存个数和大小
     */
    private int appCacheNum;
    private long appCacheSize;

    /**
     * 扫描出来的安装包个数和大小
     */
    private int apkFileNum;
    private long apkFileSize;

    /**
     * 总共能清理的大小
     */
    private long totalCanReleaseSize;

    /**
     * What-codes for the handler: 1 adds a scanned size, 2 marks the scan finished, 3 shows the
     * current path, and 4 sums the background process list.
     */
    private final int msgUpdateSize = 1;
    private final int msgScanFinish = 2;
    private final int msgUpdatePath = 3;
    private final int msgUpdateItems = 4;

    private RubbishScanner scanner;
    private List<ProcessEntry> rubbishList;

    /**
     * Each handler branch sets its own flag just before opening the result screen.
     */
    private boolean itemsDone = false;
    private boolean scanDone = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_scan;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The scanner is built once per activity, with the activity as its context.
        scanner = new RubbishScanner(activity);
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * activity, the main thread, which lets handleMessage update the views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case msgUpdateItems:
                    // A null list skips the sum and leaves the background count and size at zero,
                    // but the result screen still opens.
                    if (rubbishList != null) {
                        for (ProcessEntry item : rubbishList) {
                            backgroundAppNum++;
                            // Each entry adds one to the count and its memory, in KB, to the sum;
                            // for example, entries of 200 and 300 give 500.
                            backgroundAppReleaseSize += item.memory;
                        }

                        // 内存大小以 KB 计，转换为字节
                        backgroundAppReleaseSize *= 1024;
                        // The byte figure is added to the total that can be freed; 500 KB becomes
                        // 512000.
                        totalCanReleaseSize += backgroundAppReleaseSize;
                    }

                    itemsDone = true;
                    if (itemsDone) {
                        openScanResult();
                    }

                    break;

                case msgUpdateSize:
                    // A message without a "size" entry yields 0 and leaves the total unchanged.
                    long size = bundle.getLong("size");

                    scannedSize += size;

                    // Element 0 goes to the number view and element 1 to the unit view; an empty
                    // part keeps that view's previous text.
                    String[] values = SizeFormatter.toSizePartsRounded(scannedSize);

                    if (!TextUtils.isEmpty(values[0])) {
                        mRubbishSizeText.setText(values[0]);
                    }

                    if (!TextUtils.isEmpty(values[1])) {
                        mUnitText.setText(values[1]);
                    }

                    break;

                case msgUpdatePath:

                    // A missing or empty "dirPath" keeps the last path on screen.
                    String dirPath = bundle.getString("dirPath");
                    if (!TextUtils.isEmpty(dirPath)) {
                        mScanPathText.setText(dirPath);
                    }

                    break;

                case msgScanFinish:

                    scanDone = true;
                    if (scanDone) {
                        openScanResult();
                    }
                    break;
            }
        }
    };

    /**
     * Puts every counter under its own extra key and replaces this screen with the result screen;
     * finish removes the scanning activity so that going back does not return to it.
     */
    private void openScanResult() {

        Intent intent = new Intent(this, ScanResultActivity.class);
        intent.putExtra("backgroundAppNum", backgroundAppNum);
        intent.putExtra("backgroundAppReleaseSize", backgroundAppReleaseSize);

        intent.putExtra("rubbishNum", rubbishNum);
        intent.putExtra("rubbishSize", rubbishSize);

        intent.putExtra("appCacheNum", appCacheNum);
        intent.putExtra("appCacheSize", appCacheSize);

        intent.putExtra("apkFileNum", apkFileNum);
        intent.putExtra("apkFileSize", apkFileSize);

        intent.putExtra("totalCanReleaseSize", totalCanReleaseSize);

        startActivity(intent);

        finish();
    }

}
