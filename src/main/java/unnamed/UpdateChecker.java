package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.tvmanager.modulenewmain.activity.NewMainActivity;

import java.util.ArrayList;
import java.util.List;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.update.CheckResult;
import tmsdk.common.module.update.ICheckListener;
import tmsdk.common.module.update.IUpdateListener;
import tmsdk.common.module.update.UpdateInfo;
import tmsdk.common.module.update.UpdateManager;

/**
 * Main-screen component. Constructing it starts the cache load, an update check and the tips load.
 * Match entries reach the activity through WorldCupCallback.
 */
public class UpdateChecker extends BaseComponent {
    private UpdateManager updateManager;
    private WorldCupCallback listener;
    private ScanLoader scanLoader;

    /**
     * All three jobs start from the constructor. release cancels only the update manager, not the
     * cache or tips work.
     */
    public UpdateChecker(NewMainActivity activity) {
        super(activity);
        listener = activity;
        scanLoader = new ScanLoader(activity);
        scanLoader.startLoad();
        checkForUpdate();
        loadWorldCupInfo();
    }

    private void checkForUpdate() {
        // The manager is fetched once and kept in a field so release can cancel it.
        if (updateManager == null) {
            updateManager = ManagerCreatorC.getManager(UpdateManager.class);
        }
        // Each call starts a new plain thread rather than using the RxHelper threads used
        // elsewhere.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doCheck();
            }
        }).start();
    }

    private void doCheck() {
        // Only onCheckFinished acts. Start, event and cancel callbacks are ignored, so a cancelled
        // check simply does nothing.
        updateManager.check(576460761967099904L, new ICheckListener() {

            @Override
            public void onCheckStarted() {
            }

            @Override
            public void onCheckFinished(CheckResult result) {
                applyUpdate(result);
            }

            @Override
            public void onCheckEvent(int code) {
            }

            @Override
            public void onCheckCanceled() {
            }
        });
    }

    /**
     * Updating needs a manager and a result with at least one entry. A null or empty list does
     * nothing, and success is only logged.
     */
    private void applyUpdate(CheckResult result) {
        if (updateManager != null && result != null) {
            if (result.mUpdateInfoList != null && result.mUpdateInfoList.size() > 0) {
                updateManager.update(result.mUpdateInfoList,
                        new IUpdateListener() {

                            @Override
                            public void onUpdateStarted() {
                            }

                            @Override
                            public void onUpdateFinished() {
                                TvLogger.printConsole("onUpdateFinished");
                            }

                            @Override
                            public void onUpdateEvent(UpdateInfo info,
                                                      int code) {
                            }

                            @Override
                            public void onUpdateCanceled() {
                            }

                            @Override
                            public void onProgressChanged(UpdateInfo info,
                                                          int progress) {
                            }
                        });
            }
        }
    }

    public void loadWorldCupInfo() {
        RxHelper.executeWith(new ResultProvider() {

            @Override
            public Object get() {
                return loadTips();
            }

            public ArrayList<MainTipsInfo> loadTips() {
                return MainTipsManager.getInstance().getTips();
            }
        }, new BaseSubscriber<ArrayList<MainTipsInfo>>() {

            @Override
            protected void onSuccess(ArrayList<MainTipsInfo> result) {
                TvLogger.logMessage("----------loadWordCupInfo1-------------");
                // Only tips carrying a fifa item become WorldCupInfo entries. The listener is
                // called only when at least one was found, so a null or empty result, or a
                // failure, stays silent.
                if (result != null && result.size() > 0) {
                    List<WorldCupInfo> list = new ArrayList<WorldCupInfo>();
                    WorldCupInfo fifaInfo = null;
                    TvLogger.logMessage("----------loadWordCupInfo2-------------");
                    for (MainTipsInfo info : result) {
                        MainTipsInfo.Fifa2018Item tempItem = info.getFifaItem();
                        if (tempItem != null) {
                            fifaInfo = new WorldCupInfo();
                            fifaInfo.title = tempItem.title;
                            fifaInfo.homeTeam = tempItem.homeTeam;
                            fifaInfo.awayTeam = tempItem.awayTeam;
                            fifaInfo.homeFlag = tempItem.homeFlag;
                            fifaInfo.awayFlag = tempItem.awayFlag;
                            fifaInfo.matchTime = tempItem.matchTime;
                            fifaInfo.jumpUrl = tempItem.jumpUrl;
                            list.add(fifaInfo);
                        }
                    }
                    if (list.size() > 0) {
                        listener.onInfoLoaded(list);
                    }
                }
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Fades out over 500 ms, swaps the text when that ends, then fades in over 500 ms: about 1 s
     * in total. Null or empty text leaves the view untouched.
     */
    public void showTextWithFade(final TextView textView, final String text) {
        if (!TextUtils.isEmpty(text)) {
            ObjectAnimator animationSet = ObjectAnimator.ofPropertyValuesHolder(textView, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{1f, 0})});
            animationSet.setDuration(500);
            animationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    if (textView != null) {
                        textView.setText(text);
                        fadeIn(textView);
                    }
                }
            });
            animationSet.start();
        }
    }


    private void fadeIn(TextView textView) {
        ObjectAnimator animationSet = ObjectAnimator.ofPropertyValuesHolder(textView, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f})});
        animationSet.setDuration(500);
        animationSet.start();
    }

    @Override
    public void release() {
        // Base release runs first, then any pending check or update is cancelled.
        super.release();
        if (updateManager != null) {
            updateManager.cancel();
        }
    }
}
