/*
 * Presenter for the video list. loadData asks DiskManager to prepare list 100003, and VideoHandler
 * relays list, item, title and removal messages to the FragmentView.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class VideoFragmentPresenter implements Presenter {
    private String tag = "SummaryFragmentPresenter";

    public DiskManager manager = DiskManager.getInstance();
    private FragmentView view;

    private Handler handler = new VideoHandler();


    public void setView(FragmentView view) {
        this.view = view;
    }

    public void release() {
        // Frees DiskManager's video memory before detaching the view. Messages arriving afterwards
        // fail on the null view and are swallowed.
        manager.freeMemory(DiskManager.FREE_VIDEO);
        view = null;
    }

    public void loadData() {
        manager.prepareDataList(view.getHostContext(), 100003, handler);
    }

    class VideoHandler extends Handler {
        public VideoHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Codes other than 10000 to 10003 are ignored.
                switch (msg.what) {
                    // data list ready
                    case 10000:
                        view.showFiles(manager.getDataList(view.getHostContext(), 100003, handler));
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
     * Does nothing for any position or object.
     */
    public void openItem(int pos, Object object) {

    }

    public String getTitle(int pos) {
        return null;
    }

    public void onItemDeleted(int pos) {
        // Hands the deleted position to DiskManager under list 100003.
        manager.updateItemState(100003, pos);
    }
}
