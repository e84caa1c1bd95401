/*
 * Shows the risky apps passed in by the launching screen as a horizontal, focusable list and lets
 * the user uninstall or white-list each one. initViews fills the adapter from the intent extras
 * and reports the list. Adapter actions arrive through the VirusActionListener callbacks.
 * Whitelisting from the list removes an item at once. Uninstalling or opening the white-list
 * screen records the package, its index and a flag, and onResume later checks whether the app is
 * gone or ignored before removing it. Each removal raises doneRiskAppNum, and when the list
 * empties or Back is allowed, finishWithResult returns that count with RESULT_OK.
 */
package com.tencent.tvmanager.modulesafe.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.moduleSetting.view.SecurityWhiteListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentView;
import unnamed.LinearContentView;
import unnamed.PackageUtils;
import unnamed.ToastUtil;
import unnamed.VirusActionListener;
import unnamed.VirusInfo;
import unnamed.VirusListAdapter;
import unnamed.VirusPresenter;

import xiao.framework.activity.BaseFragmentActivity;

public class FindVirusActivity extends BaseFragmentActivity implements VirusActionListener {

    /**
     * Horizontal, so items sit side by side and focus moves between them left and right.
     */
    private LinearLayoutManager layoutManager;
    private VirusListAdapter adapter;
    private List<VirusInfo> riskApps;
    /**
     * Package waiting on the system uninstaller or the white-list screen; set by onUninstall or
     * onIgnore, read and then reset to empty in onResume.
     */
    private String pendingPackage;
    /**
     * List index of the pending item, reused to refocus the item that slides into its place after
     * removal.
     */
    private int position;
    /**
     * Count of items removed in this session, returned as the "doneRiskAppNum" result extra.
     */
    private int doneRiskAppNum;
    private int animDuration = 600;
    /**
     * Set by onIgnore and cleared only once onResume sees the package ignored, so a return without
     * a change keeps it set for the next resume.
     */
    private boolean awaitingWhiteList = false;
    /**
     * Set by onUninstall and cleared only once the package is no longer installed, so a cancelled
     * uninstall is checked again on every later resume.
     */
    private boolean awaitingUninstall = false;
    private VirusPresenter presenter;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.text_totle)
    TextView mAppTotalText;
    @BindView(R.id.text_risk_num)
    TextView mRiskAppNumText;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        presenter = new VirusPresenter(this);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new VirusListAdapter(activity);
        adapter.setPresenter(presenter);
        mRecyclerView.setAdapter(adapter);

        riskApps = new ArrayList<>();

        Intent intent = getIntent();
        // The "riskApp" extra is a required precondition, because it is handed straight to addAll
        // below.
        ArrayList<VirusInfo> riskAppList = (ArrayList<VirusInfo>) intent
                .getSerializableExtra("riskApp");
        riskApps.addAll(riskAppList);
        // The totals are shown as passed, default to 0 when absent, and are not derived from the
        // list.
        int appTotal = intent.getIntExtra("appTotal", 0);
        int riskAppTotal = intent.getIntExtra("riskAppTotal", 0);
        mAppTotalText.setText(String.valueOf(appTotal));
        mRiskAppNumText.setText(String.valueOf(riskAppTotal));

        adapter.setItems(riskApps);
        adapter.setRecyclerView(mRecyclerView);
        layoutManager.scrollToPosition(0);
        // Focus is posted in focusItem, so it lands after the RecyclerView has laid out its first
        // item.
        focusItem(0);

        // Reports the list read from the intent, not the adapter's copy.
        presenter.reportVirus(riskAppList);
    }

    // Back from another screen: drop the pending item once it is gone or white-listed.
    @Override
    protected void onResume() {
        super.onResume();
        // The uninstall case is tested first, so with both flags set the white-list check waits
        // for a later resume.
        if (awaitingUninstall && !PackageUtils.isAppInstalled(activity, pendingPackage)) {
            awaitingUninstall = false;
            // Called before the empty check, so the report runs with whatever pendingPackage
            // holds.
            presenter.reportUninstall(pendingPackage);
            if (!TextUtils.isEmpty(pendingPackage)) {
                doneRiskAppNum += 1;
                adapter.removeVirus(pendingPackage);
            }
            // With items left, the same index is refocused and focusItem clamps it. For example,
            // removing index 2 of 3 leaves 2 items, so focus goes to index 1.
            if (adapter.getItems().size() == 0) {
                finishWithResult();
            } else {
                focusItem(position);
            }
            pendingPackage = "";
        } else if (awaitingWhiteList && presenter.isIgnoredApp(pendingPackage)) {
            awaitingWhiteList = false;
            if (!TextUtils.isEmpty(pendingPackage)) {
                doneRiskAppNum += 1;
                adapter.removeVirus(pendingPackage);
            }
            if (adapter.getItems().size() == 0) {
                finishWithResult();
            } else {
                focusItem(position);
            }
            pendingPackage = "";
        }
    }

    /**
     * Single exit path used after the last item is removed and by Back, so the caller always
     * receives the count.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("doneRiskAppNum", doneRiskAppNum);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected ContentView createDelegate() {
        return new LinearContentView(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_virus;
    }

    @Override
    public void onUninstall(String packageName, int position) {
        // Removal is deferred: onResume confirms that the package is really gone before the item
        // is dropped.
        awaitingUninstall = true;
        this.position = position;
        pendingPackage = packageName;
        presenter.reportItemClick(packageName);
    }

    @Override
    public void onAddWhiteList(String packageName, int position) {
        // Unlike onIgnore, this path removes the item immediately and does not wait for a return
        // from another screen.
        doneRiskAppNum += 1;
        adapter.removeVirus(packageName);
        presenter.reportIgnore(packageName);
        if (adapter.getItems().size() == 0) {
            finishWithResult();
        } else {
            focusItem(position);
        }
    }

    @Override
    public void onDialogUninstall(String packageName, int position) {
        // Opens the system uninstall screen for the package URI, then reuses onUninstall so
        // onResume checks the outcome when the user comes back.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        onUninstall(packageName, position);
    }

    public void onIgnore(String packageName, int position) {
        // The item stays until onResume finds the package in the presenter's ignored set.
        startActivity(new Intent(activity, SecurityWhiteListActivity.class));
        pendingPackage = packageName;
        this.position = position;
        awaitingWhiteList = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the adapter still reports a checked item, Back only shows a toast and is consumed.
        // Otherwise the screen finishes with its result, and false is returned as for every other
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter.hasCheckedItem()) {
                ToastUtil.showToast(activity, "您还有恶意软件/病毒未处理");
                return true;
            } else {
                finishWithResult();
            }
        }
        return false;
    }

    private void focusItem(final int position) {
        // Clamps to the last index. With 2 items and position 3, target becomes 1.
        final int target = position > adapter.getItems().size() - 1 ?
                adapter.getItems().size() - 1 : position;
        // Posted so the lookup runs after the pending layout pass. If the view at target is not
        // laid out, nothing is focused.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                View view = layoutManager.findViewByPosition(target);
                if (view != null) {
                    view.requestFocus();
                }
            }
        });
    }
}
