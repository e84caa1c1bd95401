/*
 * Shows music items in a two-row horizontal grid backed by a SummaryFragmentPresenter. The
 * presenter is created in onCreate, bound and told to loadData in onActivityCreated, and released
 * in onDestroy. It drives the list through showFiles, removeItem, notifyItemChanged and
 * updateTitle. Keys 0 and MENU open a menu for the focused item, and deleteSelected passes the
 * focused position to the presenter. onClick only toasts the id of the clicked view.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;
import com.tencent.tvmanager.filemanager.view.widget.FocusGridLayoutManager;

import java.util.ArrayList;

/**
 * Two-row horizontal music list. It does not implement ItemClickListener, and its adapter gets no saved
 * position, so showFiles does not restore scrolling.
 */
public class MusicFragment extends BaseFragment implements View.OnClickListener, FragmentView {
    private String tag = "MusicFragment";

    private SummaryFragmentPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SummaryFragmentPresenter();
        // Passes a fixed event code to StatReporter once per creation.
        StatReporter.report(810027);
    }

    /**
     * Package-private and null until onCreateView.
     */
    DrawingOrderRecyclerView musicList = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_musicfragment, container, false);
        musicList = (DrawingOrderRecyclerView) rootView.findViewById(R.id.id_musics);
        FocusGridLayoutManager manager = new FocusGridLayoutManager(getActivity(), 2);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        musicList.setLayoutManager(manager);
        // Uses the same negative spacings as FileFragment; PicFragment uses different ones.
        int leftOffset =  (int) DisplayUtil.scale(-60.0F, 0);
        int horizontal = (leftOffset);
        int vertical = (int) DisplayUtil.scale(-30.0F, 1);
        musicList.addItemDecoration(new GridSpacingDecoration(horizontal, vertical));

        // MusicAdapter receives only the list, with no click listener and no saved position.
        musicList.setAdapter(new MusicAdapter(new ArrayList<>()));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The toast text is the view's numeric resource id, shown for Toast.LENGTH_LONG.
        Toast.makeText(getActivity(), String.valueOf(v.getId()), Toast.LENGTH_LONG).show();

    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        TvLogger.log(tag, "onKey:" + keyCode );
        switch (keyCode){
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_MENU:
                TvLogger.log(tag, "onKey:KEYCODE_MENU");
                // Failures are dropped without logging here, whereas deleteSelected logs them.
                try{
                    int position = getCurrentPosition(musicList);
                    String title = presenter.getTitle(position);
                    showMenuActivity(1, position, title, presenter);
                }catch (Exception e){}
                break;
            default:
                break;
        }
        // Every key is reported as consumed, including unhandled ones.
        return true;
    }

    @Override
    public void deleteSelected() {
        try{
            int pos = getCurrentPosition(musicList);
            presenter.onItemDeleted(pos);
        }catch (Exception e){
            TvLogger.log(tag, "deleteSelected failed: " + e);
        }
    }

    @Override
    public void refreshAdapter() {
        // Calls setPendingFocus(false) on the adapter and then rebinds every item; any exception
        // is ignored.
        try{
            ((MusicAdapter)musicList.getAdapter()).setPendingFocus(false);
            musicList.getAdapter().notifyItemRangeChanged(0, musicList.getAdapter().getItemCount());
        }catch (Exception e){}
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.log(tag, "onDestroy");
        // The presenter is released in onDestroy, before onDetach runs.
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

        // setView must come before loadData so the load has a view to report to.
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
        if(list.size() == 0){
            getActivity().findViewById(R.id.fm_music_empty).setVisibility(View.VISIBLE);
        }
        // Each call installs a new MusicAdapter, and change animations are switched off on the
        // current item animator.
        musicList.setAdapter(new MusicAdapter(list));

        ((SimpleItemAnimator)musicList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void removeItem(int position) {
        ((MusicAdapter)musicList.getAdapter()).removeItem(position);
        // The adapter's data is updated first, and then the same position goes to removeItemAt.
        removeItemAt(musicList, position);
        // Checked after the removal, so deleting the last item shows the empty view.
        if(musicList.getAdapter().getItemCount() == 0){
            getActivity().findViewById(R.id.fm_music_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // Unlike FileFragment and PicFragment, a failure here, such as a missing list, is caught
        // and ignored.
        try{
            musicList.getAdapter().notifyItemChanged(position);
        }catch (Exception e){}

    }

    @Override
    public void onItemChanged(int type, int position, long status) {

    }



    @Override
    public void updateTitle(String spaceLeft, String totalSize){
        // Both values go to setTitle unchanged.
        setTitle(spaceLeft, totalSize);

    }
}
