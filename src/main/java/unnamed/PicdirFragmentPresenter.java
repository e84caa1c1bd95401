/*
 * Presenter for the picture-folder list. loadData asks DiskManager for list 100005, and the
 * handler relays list, item, title and removal messages to the FragmentView. showPicsFragment
 * opens the picture list for a chosen folder.
 */
package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.tvmanager.R;

public class PicdirFragmentPresenter implements Presenter {
    private String tag = "PicdirFragmentPresenter";
    public DiskManager manager = DiskManager.getInstance();
    private FragmentView view;
    /**
     * Handler() binds to the constructing thread's Looper, so messages are handled on that thread.
     */
    private Handler handler = new PicdirHandler();

    public void setView(FragmentView view) {
        this.view = view;
    }

    /**
     * Only detaches the view; unlike the picture, music and video presenters, it frees no
     * DiskManager memory.
     */
    public void release() {
        view = null;
    }

    public void loadData() {
        manager.prepareDataList(view.getHostContext(), 100005, handler);
    }

    class PicdirHandler extends Handler {
        public PicdirHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Codes other than 10000 to 10003 are ignored.
                switch (msg.what) {
                    // data list ready
                    case 10000:
                        view.showFiles(manager.getDataList(view.getHostContext(), 100005, handler));
                        break;
                    // single item changed
                    case 10001:
                        view.notifyItemChanged(msg.arg1);
                        break;
                    // title changed
                    case 10002:
                        Bundle bundle = msg.getData();
                        view.updateTitle(bundle.getString("root"), bundle.getString("current"));
                        break;
                    // item removed
                    case 10003:
                        view.removeItem(msg.arg1);
                        break;
                    default:
                }
            } catch (Exception e) {
            }
        }
    }

    public void showPicsFragment(int pos, Object object) {
        // DiskManager records the chosen folder before the PicFragment transaction is committed.
        // The transaction animates and joins the back stack.
        manager.switchItem(100005, pos, object);
        FragmentManager fmanager = view.getHostFragmentManager();
        FragmentTransaction ft = fmanager.beginTransaction();
        ft.setCustomAnimations(R.animator.fm_anim_enter, R.animator.fm_anim_exit);
        ft.replace(R.id.id_fragment, new PicFragment(), "PICS");
        ft.addToBackStack(null);
        ft.commit();
    }

    public String getTitle(int pos) {
        return null;
    }

    public void onItemDeleted(int pos) {
        // Hands the deleted position to DiskManager under list 100005.
        manager.updateItemState(100005, pos);
    }
}
