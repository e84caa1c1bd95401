/*
 * Shows file entries in a two-row horizontal grid backed by a FileFragmentPresenter. The presenter
 * is created in onCreate, bound and told to loadData in onActivityCreated, and released in
 * onDetach. It drives the list through showFiles, removeItem, notifyItemChanged and updateTitle.
 * Remote keys 0 and MENU open a menu for the focused item, and deleteSelected hands the focused
 * position to the presenter. Clicks on entry types 0 and 3 save the scroll state that showFiles
 * restores.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;
import com.tencent.tvmanager.filemanager.view.widget.FocusGridLayoutManager;

import java.util.ArrayList;

public class FileFragment extends BaseFragment implements FragmentView, ItemClickListener {
    private String tag = "FileFragment";
    /**
     * Stays null until onCreateView runs, so methods that touch the list need the view to exist.
     */
    private DrawingOrderRecyclerView fileList = null;

    private FileFragmentPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FileFragmentPresenter();
        StatReporter.report(810030);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_filefragment, container, false);
        fileList = (DrawingOrderRecyclerView) rootView.findViewById(R.id.id_files);
        // A span count of 2 with horizontal orientation lays the items out in two rows that scroll
        // sideways.
        FocusGridLayoutManager manager = new FocusGridLayoutManager(getActivity(), 2);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fileList.setLayoutManager(manager);

        int leftOffset =  (int) DisplayUtil.scale(-60.0F, 0);
        int horizontal = (leftOffset);
        int vertical = (int) DisplayUtil.scale(-30.0F, 1);
        // The negative spacings go to GridSpacingDecoration as they stand; MusicFragment uses the
        // same values.
        fileList.addItemDecoration(new GridSpacingDecoration(horizontal, vertical));
        // This empty adapter holds the place until showFiles installs one with data.
        fileList.setAdapter(new FileAdapter(new ArrayList<>(), this, savedPosition));

        return rootView;
    }


    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        TvLogger.log(tag, "onKey:" + keyCode );
        switch (keyCode){
            // KEYCODE_0 falls through to the MENU case, so both keys open the same menu.
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_MENU:
                TvLogger.log(tag, "onKey:KEYCODE_MENU");
                // Any failure, such as no focused item or a failed title lookup, is swallowed, and
                // no menu is shown.
                try{
                    int position = getCurrentPosition(fileList);
                    String title = presenter.getTitle(position);
                    showMenuActivity(1, position, title, presenter);
                }catch (Exception e){

                }
                break;
            default:
                break;
        }
        // Returns true for every key, including unhandled ones, whereas DiskFragment returns
        // false.
        return true;
    }

    @Override
    public void deleteSelected() {
        // Removes whichever item holds focus. If none can be found, the exception is logged and
        // nothing is deleted.
        try{
            int pos = getCurrentPosition(fileList);
            presenter.onItemDeleted(pos);
        }catch (Exception e){
            TvLogger.log(tag, "deleteSelected failed: " + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.log(tag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TvLogger.log(tag, "onDestroyView");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        TvLogger.log(tag, "onDetach");
        // The presenter is released in onDetach, which runs after onDestroy.
        presenter.release();

    }

    @Override
    public void refreshAdapter() {
        // Calls saveFocus(false) on the adapter and then rebinds every item. The count is read at
        // call time, so an empty list gives an empty range. Failures, such as a non-FileAdapter
        // adapter, are ignored.
        try{

            ((FileAdapter)fileList.getAdapter()).saveFocus(false);
            fileList.getAdapter().notifyItemRangeChanged(0, fileList.getAdapter().getItemCount());
        }catch (Exception e){}
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTopRightVisible(true);
        // setView comes before loadData so the load has a view to report to.
        presenter.setView(this);
        presenter.loadData();
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void showFiles(ArrayList<Object> list) {

        // The empty view is made visible only when the list is empty.
        if(list.size() == 0){
            getActivity().findViewById(R.id.fm_file_empty).setVisibility(View.VISIBLE);
        }

        // Change animations are turned off so notifyItemChanged rebinds an item without a
        // cross-fade. The list then scrolls to the state saved on the last click.
        fileList.setAdapter(new FileAdapter(list, this, savedPosition));
        ((SimpleItemAnimator)fileList.getItemAnimator()).setSupportsChangeAnimations(false);
        ((GridLayoutManager)fileList.getLayoutManager()).scrollToPositionWithOffset(savedPosition, savedOffset);
    }

    @Override
    public void removeItem(int position) {
        ((FileAdapter)fileList.getAdapter()).removeItem(position);
        // The adapter drops its data first, and then the same position is passed to removeItemAt.
        removeItemAt(fileList, position);

        // The count is checked after the removal, so removing the last item shows the empty view.
        if(fileList.getAdapter().getItemCount() == 0){
            getActivity().findViewById(R.id.fm_file_empty).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void notifyItemChanged(int position) {
        // No try block here, so calling this before onCreateView throws.
        fileList.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onItemChanged(int type, int position, long status) {

    }



    @Override
    public void updateTitle(String spaceLeft, String totalSize){
        // Forwards both values, whereas DiskFragment forwards only the total.
        setTitle(spaceLeft, totalSize);

    }

    @Override
    public void onItemClick(int position, Object item) {
        // Every item must be a FileEntry; any other type throws ClassCastException before openItem
        // is called.
        DiskSpaceInfo.FileEntry entry = (DiskSpaceInfo.FileEntry) item;
        // entry types 0 and 3 remember the current scroll position
        if(entry.type == 0 || entry.type == 3){
            saveScrollPosition(fileList, position);
        }
        // openItem runs for every entry type, whether or not the scroll state was saved.
        presenter.openItem(position, item);
    }
}
