/*
 * Presenter for a picture list. It loads list 100009 through DiskManager, relays handler messages
 * to the FragmentView, and opens PicShowFragment at a chosen picture. release frees DiskManager's
 * picture memory before detaching the view.
 */
package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

public class PicFragmentPresenter implements Presenter {
    private String tag = "PicFragmentPresenter";
    public DiskManager manager = DiskManager.getInstance();
    private FragmentView view;
    /**
     * Created along with the presenter, so handleMessage runs on the Looper of the constructing
     * thread.
     */
    private Handler handler = new PicHandler();

    public void setView(FragmentView view) {
        this.view = view;
    }

    public void release() {
        manager.freeMemory(DiskManager.FREE_PIC);
        // With the view null, later messages throw in handleMessage and are dropped by its catch.
        this.view = null;
    }

    public void loadData() {
        manager.prepareDataList(view.getHostContext(), 100009, handler);
    }

    class PicHandler extends Handler {

        public PicHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Codes 10000 to 10003 are relayed to the view; any other code is ignored.
                switch (msg.what) {
                    // data list ready
                    case 10000:
                        view.showFiles(manager.getDataList(view.getHostContext(), 100009, handler));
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

    /**
     * object must be the ArrayList of pictures, and pos is the index to start from; an object that
     * is not an ArrayList throws ClassCastException. The transaction animates and joins the back
     * stack, so Back returns here.
     */
    public void showPictureFragment(int pos, Object object) {
        FragmentManager manager = view.getHostFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        PicShowFragment fragment = new PicShowFragment();
        fragment.position = pos;
        fragment.sourceType = 0;
        fragment.items = (ArrayList<Object>) object;
        transaction.setCustomAnimations(R.animator.fm_anim_enter, R.animator.fm_anim_exit);
        transaction.replace(R.id.id_fragment, fragment, "PICSHOW");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public String getTitle(int pos) {
        return null;
    }

    public void onItemDeleted(int pos) {
        // Hands the deleted position to DiskManager under list 100009.
        manager.updateItemState(100009, pos);
    }
}
