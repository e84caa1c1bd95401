/*
 * Presenter for the disk summary screen. loadData asks the shared DiskManager to prepare list
 * 100002 and hands it DiskHandler. The handler later delivers the list, title changes and other
 * item events to the attached FragmentView. showDiskSection swaps the hosted fragment for one of
 * five section fragments, chosen by position.
 */
package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.tvmanager.R;

public class DiskSummaryPresenter implements Presenter {
    private String tag = "SummaryFragmentPresenter";

    public DiskManager manager = DiskManager.getInstance();
    private FragmentView view;

    /**
     * Handler() binds to the Looper of the thread that builds this presenter, so the presenter
     * must be constructed on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new DiskHandler();

    public void setView(FragmentView view) {
        this.view = view;
    }

    /**
     * After release the view is null, so a later message throws inside handleMessage and its catch
     * drops it.
     */
    public void release() {
        view = null;
    }

    public void loadData() {
        manager.prepareDataList(view.getHostContext(), 100002, handler);
    }

    class DiskHandler extends Handler {
        public DiskHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // data list ready
                    case 10000:
                        view.showFiles(manager.getDataList(view.getHostContext(), 100002, handler));
                        break;
                    // title changed
                    case 10002:
                        Bundle bundle = msg.getData();
                        view.updateTitle(bundle.getString("root"), bundle.getString("current"));
                        break;
                    default:
                        // Any other code is passed on unchanged: what as the position, and arg1
                        // and arg2 as the remaining values.
                        view.onItemChanged(msg.what, msg.arg1, msg.arg2);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each swap animates, replaces the content container and joins the back stack, so Back returns
     * to the summary.
     */
    private void replaceFragment(String tag, BaseFragment fragment) {
        FragmentManager fragmentManager = view.getHostFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.fm_anim_enter, R.animator.fm_anim_exit);
        ft.replace(R.id.id_fragment, fragment, tag);
        ft.addToBackStack(null);
        ft.commit();
    }

    public void showDiskSection(int pos, Object object) {
        TvLogger.log(tag, "showDiskFragment");
        // Positions 0 to 4 map to files, videos, music, picture folders and packages; any other
        // position does nothing. The object argument is not read.
        switch (pos) {
            case 0:
                replaceFragment("FILES", new FileFragment());
                break;
            case 1:
                replaceFragment("VIDEOS",new VideoFragment());
                break;
            case 2:
                replaceFragment("MUSICS",new MusicFragment());
                break;
            case 3:
                replaceFragment("PICDIRS", new PicDirFragment());
                break;
            case 4:
                replaceFragment("APKS", new ApkFragment());
                break;
            default:
        }
    }
}
