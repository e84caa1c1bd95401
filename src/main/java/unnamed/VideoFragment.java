/*
 * Lists videos for a presenter that loads, opens and deletes them, with the same lifecycle flow as
 * the picture-folder screen. onCreate creates the presenter and reports a statistic, onCreateView
 * builds the grid with an empty VideoAdapter, and onActivityCreated binds this view and starts
 * loading. After that the FragmentView methods replace the adapter, rebind items or remove one,
 * and show the empty view once no video is left.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;
import com.tencent.tvmanager.filemanager.view.widget.FocusGridLayoutManager;

import java.util.ArrayList;

/**
 * Shows videos in a three-row, horizontally scrolling grid. Clicks, deletion and the menu key go
 * to VideoFragmentPresenter.
 */
public class VideoFragment extends BaseFragment implements FragmentView, ItemClickListener {

    private DrawingOrderRecyclerView recyclerView;
    private VideoFragmentPresenter presenter;
    private String tag = "VideoFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VideoFragmentPresenter();
        StatReporter.report(810026);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup containd,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_videofragment, containd, false);
        recyclerView = (DrawingOrderRecyclerView)rootView.findViewById(R.id.id_videos);
        FocusGridLayoutManager gridLayoutManager = new FocusGridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        int rowSpace = (int) DisplayUtil.scale(-38f, 0);
        int columnSpace = (int)DisplayUtil.scale(-69f, 1);
        recyclerView.addItemDecoration(new GridSpacingDecoration(rowSpace, columnSpace));
        // An empty adapter is set first so refreshAdapter, notifyItemChanged and removeItem find a
        // VideoAdapter before showFiles delivers the real list.
        recyclerView.setAdapter(new VideoAdapter(new ArrayList<Object>()));
        return rootView;
    }

    @Override
    public void refreshAdapter(){
        try {
            ((VideoAdapter) recyclerView.getAdapter()).saveFocusState(false);
            recyclerView.getAdapter().notifyItemRangeChanged(0, recyclerView.getAdapter().getItemCount());
        }catch(Exception ex){}
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKey(int keyCode,  KeyEvent e) {
        TvLogger.log(tag, "onKey:" + keyCode);
        switch(keyCode){
            // Digit 0 falls through to the menu case; errors from the position lookup or the menu
            // are dropped, and every key returns true.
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
        return true;
    }

    @Override
    public void deleteSelected(){
        try {
            // Unlike the picture-folder screen, a failure here is dropped without a log.
            int currentPosition = getCurrentPosition(recyclerView);
            presenter.onItemDeleted(currentPosition);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.log(tag, "onDestroy");
        // Released in onDestroy, so the presenter survives onDestroyView.
        presenter.release();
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
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTopRightVisible(true);
        // setView comes before loadData so results can reach this view.
        presenter.setView(this);
        presenter.loadData();
    }

    @Override
    public void onItemClick(int position, Object item) {
        // Guarded because the presenter exists only after onCreate.
        if(presenter != null){
            presenter.openItem(position, item);
        }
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
    public void showFiles(ArrayList<Object> fileList){
        // Only a list of size 0 shows the empty view. The new adapter is set either way, and
        // change animations are turned off so single-item updates rebind without a cross-fade. No
        // scroll position is restored here.
        if(fileList.size() == 0)
            getActivity().findViewById(R.id.fm_video_empty).setVisibility(View.VISIBLE);
        recyclerView.setAdapter(new VideoAdapter(fileList));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void notifyItemChanged(int position){
        try {
            // Any exception is swallowed, unlike the picture-folder screen.
            recyclerView.getAdapter().notifyItemChanged(position);
        }catch(Exception ex){}
    }

    @Override
    public void onItemChanged(final int category, int fileNum, long fileSize) {

    }

    @Override
    public void updateTitle(String backTitle, String title) {
        setTitle(backTitle, title);
    }

    @Override
    public void removeItem(int position) {
        ((VideoAdapter) recyclerView.getAdapter()).removeItem(position);
        // The view is told of the removal. The empty view appears once the last video is removed.
        removeItemAt(recyclerView, position);
        if(recyclerView.getAdapter().getItemCount() == 0)
            getActivity().findViewById(R.id.fm_video_empty).setVisibility(View.VISIBLE);
    }
}
