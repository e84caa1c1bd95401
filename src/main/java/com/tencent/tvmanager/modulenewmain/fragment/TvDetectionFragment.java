/*
 * Drives a TV home screen of five focusable tiles (clean, safety check, network diagnostics, speed
 * test, traffic monitor); each tile recolors its label on focus and opens an activity on click.
 * The clean tile also holds a score view for resourceRate. That value is read in initView and
 * pushed to the view two seconds later by a handler message. A listener on the score view sets
 * scoreReady once it reports a settled score, and after that, focus changes push the value again.
 * EventBus delivers Index results to cleanReturn, which lowers resourceRate and sets hasCleaned;
 * needsCleanScan combines that flag with the stored last clean time to pick the clean activity.
 * onDestroy drops pending handler messages and unregisters from EventBus.
 */
package com.tencent.tvmanager.modulenewmain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.score.QScoreView;
import com.tencent.tvmanager.moduleTrafficStats.view.activity.TrafficStatsActivity;
import com.tencent.tvmanager.modulemain.activity.CleanActivity;
import com.tencent.tvmanager.modulemain.activity.RubbishCleanActivity;
import com.tencent.tvmanager.modulemain.activity.SafeActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetSpeedMeasureActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseBindingFragment;
import unnamed.SharedPrefs;
import unnamed.Index;
import unnamed.MemoryUtils;
import unnamed.NetworkUtils;
import unnamed.ServiceCallback;
import unnamed.StatReporter;
import unnamed.TvLogger;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * app检测页面
 */
public class TvDetectionFragment extends BaseBindingFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Clean tile. Besides its own label, its focus changes in onFocusChange also recolor
     * mUnitText, mQScoreView and mResouceDescText, and initView gives it focus first.
     */
    @BindView(R.id.layout_clean)
    ViewGroup mCleanLayout;

    @BindView(R.id.text_clean)
    TextView mCleanText;

    /**
     * 展示资源占用率的分数控件
     */
    @BindView(R.id.score_view)
    QScoreView mQScoreView;

    @BindView(R.id.text_unit)
    TextView mUnitText;

    @BindView(R.id.text_resource_desc)
    TextView mResouceDescText;

    @BindView(R.id.layout_safe)
    ViewGroup mSafeLayout;

    @BindView(R.id.text_safe)
    TextView mSafeText;

    @BindView(R.id.layout_net_diagnostics)
    ViewGroup mNetDiagnosticsLayout;

    @BindView(R.id.text_net_diagnostics)
    TextView mNetDiagnosticsText;

    @BindView(R.id.layout_net_speed)
    ViewGroup mNetSpeedLayout;

    @BindView(R.id.text_net_speed)
    TextView mNetSpeedText;

    @BindView(R.id.layout_net_monitor)
    ViewGroup mNetMonitorLayout;

    @BindView(R.id.text_net_monitor)
    TextView mNetMonitorText;
    
    /**
     * Color resource IDs, not color values; every use resolves them through
     * getResources().getColor. initView replaces all three defaults before any listener is
     * attached, so these initializers never reach the screen.
     */
    private int focusColor = R.color.c_white;

    private int unfocusColor = R.color.c_9A9FAF;

    /**
     * Used only for the clean tile's description text when that tile loses focus; every other
     * label falls back to unfocusColor.
     */
    private int descUnfocusColor = R.color.c_33FFFFFF;
    /**
     * 分数动画是否执行完毕
     */
    private boolean scoreReady = false;

    /**
     * Value shown by the score view. It is read from MemoryUtils.getMemoryPercent in initView and
     * lowered by each cleanReturn event; onFocusChange and the handler push it to the view.
     */
    private int resourceRate;

    /**
     * 是否收到过清理完成事件
     */
    private boolean hasCleaned = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_world_cup_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // These must be set before the listeners below, because onFocusChange reads them and
        // requestFocus at the end of this method can already trigger it.
        focusColor = R.color.c_F4F4F4;
        unfocusColor = R.color.c_88DF8B;
        descUnfocusColor = R.color.c_B1F8B3;
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; keep the two calls matched.
        EventBus.getDefault().register(this);

        // Read only once; after this only cleanReturn changes it, so the shown value stays as read
        // until a clean event arrives or the fragment is recreated.
        resourceRate = MemoryUtils.getMemoryPercent(activity);
        mCleanLayout.setOnFocusChangeListener(this);
        mSafeLayout.setOnFocusChangeListener(this);
        mNetDiagnosticsLayout.setOnFocusChangeListener(this);
        mNetSpeedLayout.setOnFocusChangeListener(this);

        mNetMonitorLayout.setOnFocusChangeListener(this);
        mCleanLayout.setOnClickListener(this);
        mSafeLayout.setOnClickListener(this);
        mNetDiagnosticsLayout.setOnClickListener(this);
        mNetSpeedLayout.setOnClickListener(this);
        mNetMonitorLayout.setOnClickListener(this);
        // Listeners are already attached, so this can run onFocusChange for the clean tile at
        // once. scoreReady is still false then, so only colors change.
        mCleanLayout.requestFocus();

        // Runs after requestFocus, so it overrides whatever color a focus callback just gave the
        // score view; the view stays white until the clean tile's next focus change.
        mQScoreView.setColor(getResources().getColor(R.color.c_white));

        mQScoreView.setScoreListener(new ServiceCallback() {
            @Override
            public void onScoreSettled(int score, boolean silent) {
                // The listener detaches itself on the first settled score, so scoreReady is set
                // once and stays true; from then on each focus change of the clean tile pushes
                // resourceRate again.
                mQScoreView.clearScoreListener();
                scoreReady = true;
            }

            @Override
            public void onScoreAnimationStarted() {

            }
        });
        // Placeholder score shown until the real rate is pushed by message 2 below, 2000 ms later,
        // with silent=false.
        mQScoreView.setScore(-1, false);
        // Handled by case 2 of handler; onDestroy removes this message if the fragment is
        // destroyed before it fires.
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each of the four simple tiles recolors only its own label: focusColor on gain,
        // unfocusColor on loss.
        switch (view.getId()) {
            case R.id.layout_safe:
                if (hasFocus) {
                    mSafeText.setTextColor(getResources().getColor(focusColor));
                } else {
                    mSafeText.setTextColor(getResources().getColor(unfocusColor));
                }
                break;
            case R.id.layout_net_diagnostics:
                if (hasFocus) {
                    mNetDiagnosticsText.setTextColor(getResources().getColor(focusColor));
                } else {
                    mNetDiagnosticsText.setTextColor(getResources().getColor(unfocusColor));
                }
                break;
            case R.id.layout_net_speed:
                if (hasFocus) {
                    mNetSpeedText.setTextColor(getResources().getColor(focusColor));
                } else {
                    mNetSpeedText.setTextColor(getResources().getColor(unfocusColor));
                }
                break;
            case R.id.layout_net_monitor:
                if (hasFocus) {
                    mNetMonitorText.setTextColor(getResources().getColor(focusColor));
                } else {
                    mNetMonitorText.setTextColor(getResources().getColor(unfocusColor));
                }
                break;
            // The clean tile also recolors the unit text, score view and description. Once
            // scoreReady is true it also re-sets the score to resourceRate with silent=true;
            // before that, only colors change.
            case R.id.layout_clean:
                if (hasFocus) {
                    mCleanText.setTextColor(getResources().getColor(focusColor));
                    mUnitText.setTextColor(getResources().getColor(focusColor));
                    mQScoreView.setColor(getResources().getColor(focusColor));
                    if (scoreReady) {
                        mQScoreView.setScore(resourceRate, true);
                    }

                    mResouceDescText.setTextColor(getResources().getColor(focusColor));
                } else {
                    mCleanText.setTextColor(getResources().getColor(unfocusColor));
                    mUnitText.setTextColor(getResources().getColor(unfocusColor));
                    mQScoreView.setColor(getResources().getColor(unfocusColor));
                    if (scoreReady) {
                        mQScoreView.setScore(resourceRate, true);
                    }

                    // On focus loss the description uses descUnfocusColor rather than
                    // unfocusColor.
                    mResouceDescText.setTextColor(getResources().getColor(descUnfocusColor));
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clean:
                //扫描清理
                StatReporter.report(810002);

                // A true result opens CleanActivity; false opens RubbishCleanActivity with the
                // boolean extra "flag" set to true. A true result also clears hasCleaned as a side
                // effect.
                if (needsCleanScan()) {
                    Intent mIntent = new Intent(activity, CleanActivity.class);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(activity, RubbishCleanActivity.class);
                    mIntent.putExtra("flag", true);
                    startActivity(mIntent);
                }

                break;
            // Unlike the other tiles, this one starts the activity before reporting the stat
            // event.
            case R.id.layout_net_diagnostics:
                //网络诊断
                startActivity(new Intent(activity,NetDiagnosticsActivity.class));
                StatReporter.report(810049);
                break;
            case R.id.layout_net_speed:
                //测速
                StatReporter.report(810050);
                // With no connection, a toast points the user to diagnostics and the diagnostics
                // activity opens instead of the speed test.
                if (NetworkUtils.isConnected(activity)) {
                    startActivity(new Intent(activity,NetSpeedMeasureActivity.class));
                } else {
                    ToastUtil.showToast(activity,"网络未连接，请进行网络诊断");
                    startActivity(new Intent(activity,NetDiagnosticsActivity.class));
                }
                break;
            case R.id.layout_net_monitor:
                //网络监控
                StatReporter.report(810051);
                startActivity(new Intent(activity,TrafficStatsActivity.class));
                break;
            case R.id.layout_safe:
                //安全检测
                StatReporter.report(810011);
                startActivity(new Intent(activity,SafeActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. It only arrives while the
     * registration made in initView is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cleanReturn(Index removeResult) {
        TvLogger.writeJson(removeResult);
        hasCleaned = true;
        // Subtracts the event's index when it is smaller than the current rate; otherwise the rate
        // drops by one. For example, rate 60 with index 15 gives 45, rate 10 with index 15 gives
        // 9, and rate 0 gives -1.
        int rate = removeResult.index;
        if (resourceRate > rate) {
            resourceRate = resourceRate - rate;
        } else {
            resourceRate -= 1;
        }
        // Uses silent=true, like the focus path; only the handler's delayed push uses false.
        mQScoreView.setScore(resourceRate, true);
    }

    /**
     * 未清理过或距上次清理已满30分钟时需要重新扫描
     */
    public boolean needsCleanScan() {
        // Elapsed milliseconds since the stored last clean time; the threshold 1000*60*30 is
        // 1,800,000 ms. Example: with hasCleaned true and a last clean 10 minutes ago, elapsed is
        // 600,000 and the method returns false.
        long cleanTime = SharedPrefs.getInstance().getLastCleanTime();
        long featuresTime = System.currentTimeMillis() - cleanTime;

        // hasCleaned lives only in memory, so a new fragment returns true until a clean event
        // arrives. Clearing it on a true result makes every later call return true until the next
        // cleanReturn.
        if (!hasCleaned || featuresTime >= (1000 * 60 * 30)) {
            hasCleaned = false;
            return true;
        }
        return false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed message so case 2 cannot run against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created when the fragment instance is constructed, so it exists before initView posts to it.
     * It acts only on what == 2.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // The null check covers the time after the view binding's unbind has cleared
                    // this field.
                    if (mQScoreView != null) {
                        TvLogger.logMessage("mResourceRate=" + resourceRate);
                        mQScoreView.setScore(resourceRate, false);
                    }
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });
}
