/*
 * Drives the disk list fragment. loadDisks asks the shared DiskManager to prepare the list under
 * key 100001, and the handler shows the list or updates the title when the model posts back.
 * showSummary can switch the model's current item, then swaps a SummaryFragment into the same
 * container on the back stack; popSummary removes it again by name. setView must come first
 * because these paths read the view. release frees all model memory, not just this list's.
 */
package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.tvmanager.R;

public class DiskFragmentPresenter implements Presenter {

    private String tag = "DiskFragmentPresenter";

    private FragmentView view;

    private Handler handler;

    public DiskManager model;

    public void setView(FragmentView view) {
        this.view = view;
    }

    public DiskFragmentPresenter() {
        handler = new DiskHandler();
        model = DiskManager.getInstance();
    }

    @Override
    public void release() {
        DiskManager.getInstance().freeMemory(DiskManager.FREE_ALL);
        view = null;
    }

    public void loadDisks() {
        model.prepareDataList(view.getHostContext(), 100001, handler);
    }

    public void showSummary(int position, Object obj) {
        TvLogger.log(tag, "showDiskFragment");
        // A null obj skips the model switch, but the summary fragment is still shown.
        if (obj != null)
            model.switchItem(100001, position, obj);
        if (view.getHostFragmentManager() != null) {
            FragmentTransaction transaction = view.getHostFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.fm_anim_enter,
                    R.animator.fm_anim_exit);

            SummaryFragment fragment = new SummaryFragment();
            transaction.replace(R.id.id_fragment, fragment,
                    "SUMMARY");
            // The back stack entry uses the same "SUMMARY" name as the tag. popSummary pops by
            // that name with POP_BACK_STACK_INCLUSIVE, which removes this entry and any entries
            // above it.
            transaction.addToBackStack("SUMMARY");

            // 事务提交
            transaction.commit();
        } else {
            TvLogger.log(tag, "fragmentManager == null");
        }
    }

    public void popSummary() {
        view.getHostFragmentManager().popBackStack("SUMMARY", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    class DiskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10000:
                        view.showFiles(model.getDataList(view.getHostContext(), 100001, handler));
                        break;
                    case 10002:
                        Bundle bundle = msg.getData();
                        view.updateTitle(bundle.getString("root"), bundle.getString("current"));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    }
}
