/*
 * Puts the disk list on the file manager activity's screen. showDiskFragment replaces the content
 * container with a new DiskFragment tagged "DISK". setView and release only store and clear the
 * view reference. The handler built in the constructor overrides handleMessage with just the base
 * call.
 */
package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.os.Message;

import com.tencent.tvmanager.R;

public class FMActivityPresenter implements Presenter {

    private FragmentView view = null;

    private String tag = "FMActivityPresenter";

    private Handler handler;

    @Override
    public void setView(FragmentView view) {
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
    }

    public void showDiskFragment(FragmentManager fragmentManager) {
        TvLogger.log(tag, "showDiskFragment");
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The four-argument form sets enter, exit, pop-enter and pop-exit animators. This
            // transaction is not added to the back stack, so Back does not reverse it.
            transaction.setCustomAnimations(
                    R.animator.fm_anim_enter,
                    R.animator.fm_anim_exit,
                    R.animator.fm_anim_enter,
                    R.animator.fm_anim_exit);
            DiskFragment fragment = new DiskFragment();
            transaction.replace(R.id.id_fragment, fragment,
                        "DISK");
            // commit schedules the transaction to run later on the main thread; the fragment is
            // not attached when this method returns.
            transaction.commit();
        } else {
            TvLogger.log(tag, "fragmentManager == null");
        }
    }

    public FMActivityPresenter() {
        handler = new FMActivityHandler();
    }

    class FMActivityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


}
