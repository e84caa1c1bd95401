/*
 * Shows pictures in a two-row horizontal grid backed by a PicFragmentPresenter. The presenter is
 * created in onCreate, bound and told to loadData in onActivityCreated, and released in onDestroy.
 * It drives the list through showFiles, removeItem, notifyItemChanged and updateTitle. Keys 0 and
 * MENU open a menu for the focused picture, and deleteSelected passes the focused position to the
 * presenter. Every click saves the scroll state and then asks the presenter to show the picture,
 * and showFiles scrolls back to that state.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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

public class PicFragment extends BaseFragment implements FragmentView, ItemClickListener {
    private String tag = "PicFragment";

    private DrawingOrderRecyclerView picList;
    private PicFragmentPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PicFragmentPresenter();

    }

    /**
     * This annotation only marks a minimum API level for lint; it does not guard the call at
     * runtime.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_picfragment, container, false);
        picList = (DrawingOrderRecyclerView) rootView.findViewById(R.id.id_pics);
        FocusGridLayoutManager manager = new FocusGridLayoutManager(getActivity(), 2);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picList.setLayoutManager(manager);
        // These spacings differ from the -60 and -30 used by the file and music grids.
        int leftOffset =  (int) DisplayUtil.scale(-75.0F, 0);
        int horizontal = (leftOffset);
        int vertical = (int) DisplayUtil.scale(-27.0F, 1);

        picList.addItemDecoration(new GridSpacingDecoration(horizontal, vertical));
        // An empty adapter is in place until showFiles supplies the pictures.
        picList.setAdapter(new PicAdapter(new ArrayList<>(), this, savedPosition));
        return rootView;
    }


    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        TvLogger.log(tag, "onKey:" + keyCode );
        switch (keyCode){
            // KEYCODE_0 shares the MENU branch; any failure while opening the menu is swallowed.
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_MENU:
                TvLogger.log(tag, "onKey:KEYCODE_MENU");
                try{
                    int position = getCurrentPosition(picList);
                    String title = presenter.getTitle(position);
                    showMenuActivity(1, position, title, presenter);
                }catch (Exception e){}
                break;
            default:
                break;
        }
        // Returns true for every key.
        return true;
    }

    @Override
    public void deleteSelected() {
        // Takes the focused position and passes it to the presenter, logging any exception instead
        // of throwing it.
        try{
            int pos = getCurrentPosition(picList);
            presenter.onItemDeleted(pos);
        }catch (Exception e){
            TvLogger.log(tag, "deleteSelected failed: " + e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.log(tag, "onDestroy");
        // Released in onDestroy, so the presenter is not used after this point.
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
    public void refreshAdapter() {
        // Calls setPendingFocus(false) on the adapter before rebinding all items; exceptions are
        // ignored.
        try{
            ((PicAdapter)picList.getAdapter()).setPendingFocus(false);
            picList.getAdapter().notifyItemRangeChanged(0, picList.getAdapter().getItemCount());
        }catch (Exception e){}
    }

    @Override
    public void onResume() {
        super.onResume();
        TvLogger.log(tag, "onResume");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTopRightVisible(true);
        // The view is bound before loadData.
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

        // Only the empty case is handled here.
        if(list.size() == 0){
            getActivity().findViewById(R.id.fm_pic_empty).setVisibility(View.VISIBLE);
        }

        // Change animations are off so notifyItemChanged rebinds without a cross-fade. The list
        // then scrolls to the state saved in onItemClick.
        picList.setAdapter(new PicAdapter(list, this, savedPosition));
        ((SimpleItemAnimator)picList.getItemAnimator()).setSupportsChangeAnimations(false);

        ((GridLayoutManager)picList.getLayoutManager()).scrollToPositionWithOffset(savedPosition, savedOffset);
    }

    @Override
    public void removeItem(int position) {
        ((PicAdapter)picList.getAdapter()).removeItem(position);
        // The adapter removes its data first, and then removeItemAt gets the same position.
        removeItemAt(picList, position);

        // Read after removal, so the last deletion shows the empty view.
        if(picList.getAdapter().getItemCount() == 0){
            getActivity().findViewById(R.id.fm_pic_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // Not guarded, so this throws if called before onCreateView.
        picList.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onItemChanged(int type, int position, long status) {

    }

    @Override
    public void updateTitle(String spaceLeft, String totalSize){
        // Forwards both values to setTitle.
        setTitle(spaceLeft, totalSize);
    }

    @Override
    public void onItemClick(int position, Object item) {
        // Saved on every click, unlike FileFragment, which saves only for entry types 0 and 3.
        saveScrollPosition(picList, position);
        presenter.showPictureFragment(position, item);
    }
}
