/*
 * Presenter for the summary list. loadData asks DiskManager to prepare list 100004, and
 * SummaryHandler relays list, item, title and removal messages to the FragmentView.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SummaryFragmentPresenter implements Presenter {
    private String tag = "SummaryFragmentPresenter";

    public DiskManager manager = DiskManager.getInstance();
    private FragmentView view;

    /**
     * Handler() binds to the constructing thread's Looper, so messages are handled on that thread.
     */
    private Handler handler = new SummaryHandler();

    public void setView(FragmentView view) {
        this.view = view;
    }

    public void release() {
        // Frees DiskManager's music memory before detaching the view. Handler messages that arrive
        // afterwards fail on the null view and are swallowed.
        manager.freeMemory(DiskManager.FREE_MUSIC);
        view = null;
    }

    public void loadData() {
        manager.prepareDataList(view.getHostContext(), 100004, handler);
    }

    class SummaryHandler extends Handler {

        public SummaryHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Codes other than 10000 to 10003 are ignored.
                switch (msg.what) {
                    // data list ready
                    case 10000:
                        view.showFiles(manager.getDataList(view.getHostContext(), 100004, handler));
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

    public String getTitle(int pos) {
        return null;
    }

    public void onItemDeleted(int pos) {
        // Hands the deleted position to DiskManager under list 100004.
        manager.updateItemState(100004, pos);
    }


}
