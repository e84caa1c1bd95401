/*
 * Connects a fragment view to the shared DiskManager for the apk list under key 100006. loadData
 * asks the model to prepare that list and report back through this presenter's handler. The
 * handler's messages then push the list, item refreshes, title text and removals into the view.
 * setView must be called before loadData, because loadData reads the view's host context. release
 * frees only the model's apk memory and drops the view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ApkFragmentPresenter implements Presenter {

    private String tag = "ApkFragmentPresenter";

    private FragmentView view;

    private Handler handler;

    public DiskManager model;

    public void setView(FragmentView view) {
        this.view = view;
    }


    public ApkFragmentPresenter() {
        // The no-argument Handler binds to the looper of the thread that constructs this
        // presenter, so messages are handled on that thread.
        handler = new ApkHandler();
        model = DiskManager.getInstance();
    }

    @Override
    public void release() {
        model.freeMemory(DiskManager.FREE_APK);
        view = null;
    }

    public void loadData() {
        model.prepareDataList(view.getHostContext(), 100006, handler);
    }

    public String getLabel(int position) {
        return null;
    }

    public void removeItem(int position) {
        // Only marks the item in the model under the apk key; the view is not touched here.
        model.updateItemState(100006, position);
    }

    class ApkHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // After release the view is null, so late messages throw here and are dropped silently.
            try {
                switch (msg.what) {
                    // Data is ready. Fetch it with the same key and handler that loadData used.
                    case 10000:
                        view.showFiles(model.getDataList(view.getHostContext(), 100006, handler));
                        break;
                    case 10001:
                        // msg.arg1 is passed as the position to refresh.
                        view.notifyItemChanged(msg.arg1);
                        break;
                    case 10002:
                        Bundle bundle = msg.getData();
                        // The title takes two strings stored under the "root" and "current" keys.
                        view.updateTitle(bundle.getString("root"), bundle.getString("current"));
                        break;
                    case 10003:
                        view.removeItem(msg.arg1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    }
}
