/*
 * Connects the folder grid to its presenter across the fragment lifecycle. onCreate creates the
 * presenter, onCreateView builds the grid with an empty PicdirAdapter, and onActivityCreated binds
 * this fragment as the presenter's view and starts loading. The FragmentView methods such as
 * showFiles, removeItem, refreshAdapter and updateTitle then update the grid from outside. Scroll
 * state shared with BaseFragment in savedPosition and savedOffset is saved on click and restored
 * when a new adapter arrives.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;
import com.tencent.tvmanager.filemanager.view.widget.FocusGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists picture folders in a two-row, horizontally scrolling grid and passes clicks, deletion and
 * the menu key to PicdirFragmentPresenter.
 */
public class PicDirFragment extends BaseFragment implements FragmentView, ItemClickListener {

    public DrawingOrderRecyclerView recyclerView;
    private PicdirFragmentPresenter presenter;
    private String tag = "PicDirFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PicdirFragmentPresenter();
        StatReporter.report(810028);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup containd,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_picdirfragment, containd, false);
        recyclerView = (DrawingOrderRecyclerView)rootView.findViewById(R.id.id_picdirs);
        FocusGridLayoutManager gridLayoutManager = new FocusGridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        int rowSpace = (int) DisplayUtil.scale(-60f, 0);
        int columnSpace = (int)DisplayUtil.scale(-27f, 1);
        recyclerView.addItemDecoration(new GridSpacingDecoration(rowSpace, columnSpace));
        // An empty adapter is set up front so that refreshAdapter and removeItem, which cast
        // getAdapter(), already have a PicdirAdapter before showFiles delivers data.
        recyclerView.setAdapter(new PicdirAdapter(new ArrayList<Object>(), this, savedPosition));
        return rootView;
    }

    @Override
    public boolean onKey(int keyCode,  KeyEvent e) {
        TvLogger.log(tag, "onKey:" + keyCode);
        // Digit 0 falls through to the menu case and opens the same menu. Any exception from
        // reading the focused position or opening the menu is dropped silently.
        switch(keyCode){
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_MENU:
                TvLogger.log(tag, "onKey:KEYCODE_MENU");
                try {
                    int currentPosition = getCurrentPosition(recyclerView);
                    showMenuActivity(1, currentPosition, presenter.getTitle(currentPosition),presenter);

                } catch (Exception ex) {
                }
                break;
        }
        // True is returned for every key code, handled or not.
        return true;
    }

    @Override
    public void deleteSelected(){
        try {
            // The focused position goes to the presenter; failures are logged instead of thrown.
            int currentPosition = getCurrentPosition(recyclerView);
            presenter.onItemDeleted(currentPosition);
        } catch (Exception ex) {
            TvLogger.log(tag, "deleteSelected failed: " + ex);
        }
    }

    @Override
    public void refreshAdapter(){
        try {
            ((PicdirAdapter) recyclerView.getAdapter()).setPendingFocus(false);
            recyclerView.getAdapter().notifyItemRangeChanged(0, recyclerView.getAdapter().getItemCount());
        } catch (Exception ex) {}
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.log(tag, "onDestroy");
        // The presenter is released in onDestroy, not onDestroyView, so it outlives a view
        // rebuild.
        presenter.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TvLogger.log(tag, "onDestroyView");
    }

    @Override
    public void onDetach(){
        super.onDetach();
        TvLogger.log(tag, "onDetach");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        setTopRightVisible(true);
        // setView must precede loadData so that loaded data has a view to reach.
        presenter.setView(this);
        presenter.loadData();
    }

    @Override
    public void onItemClick(int position, Object item) {
        // The clicked position is saved before the presenter acts on the click, so a later
        // showFiles can scroll back to it.
        saveScrollPosition((RecyclerView) recyclerView, position);
        presenter.showPicsFragment(position, item);
    }

    @Override
    public void removeItem(int position) {
        ((PicdirAdapter) recyclerView.getAdapter()).removeGroup(position);
        // The view is told of the removal. The empty view appears once the last folder is gone.
        removeItemAt(recyclerView, position);
        if (recyclerView.getAdapter().getItemCount() == 0)
            getActivity().findViewById(R.id.fm_picdir_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public Context getHostContext(){
        return getActivity();
    }

    @Override
    public FragmentManager getHostFragmentManager(){
        return getFragmentManager();
    }

    @Override
    public void showFiles(ArrayList<Object> fileList) {
        // A list holding one empty HashMap counts as no folders: the empty view is shown, but the
        // adapter is still replaced with that list.
        if (fileList.size() == 1 && ((HashMap) fileList.get(0)).size() == 0) {
            getActivity().findViewById(R.id.fm_picdir_empty).setVisibility(View.VISIBLE);
        }
        // The new adapter also gets savedPosition. Change animations are then turned off so
        // notifyItemChanged and refreshAdapter rebind without a cross-fade, and the grid scrolls
        // so savedPosition sits savedOffset pixels from the start edge.
        recyclerView.setAdapter(new PicdirAdapter(fileList, this, savedPosition));
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((GridLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(savedPosition, savedOffset);
    }

    @Override
    public void notifyItemChanged(int position){
        // Rebinds one item; unlike refreshAdapter, exceptions here are not caught.
        recyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onItemChanged(final int category, int fileNum, long fileSize) {

    }

    @Override
    public void updateTitle(String backTitle, String title) {
        setTitle(backTitle, title);
    }
}
