package unnamed;

import android.app.FragmentManager;
import android.content.Context;

import java.util.ArrayList;

public interface FragmentView {
    public Context getHostContext();

    public FragmentManager getHostFragmentManager();

    public void showFiles(ArrayList<Object> files);

    public void notifyItemChanged(int pos);

    public void updateTitle(String root, String current);

    public void removeItem(int pos);
    /**
     * DiskSummaryPresenter passes msg.what as pos, msg.arg1 as type and msg.arg2 as id.
     */
    public void onItemChanged(int pos, int type, long id);
}
