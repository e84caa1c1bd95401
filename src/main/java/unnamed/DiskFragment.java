/*
 * Shows the attached storage volumes as a single horizontal row and passes clicks to a
 * DiskFragmentPresenter. The presenter is created in onCreate. On every resume it is bound with
 * setView and asked to loadDisks, and it reports back through showFiles and updateTitle. While the
 * fragment lives, a USBBroadCastReceiver built with the same presenter receives media mount,
 * unmount, eject and removal broadcasts. The receiver and presenter are torn down together in
 * onDestroy. A click saves the scroll state before the presenter opens the summary, and showFiles
 * scrolls back to that saved state each time it rebuilds the list.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;
import com.tencent.tvmanager.filemanager.broadcast.USBBroadCastReceiver;
import com.tencent.tvmanager.filemanager.view.widget.FocusGridLayoutManager;

import java.util.ArrayList;

public class DiskFragment extends BaseFragment implements FragmentView, ItemClickListener {

    private String tag = "DiskFragment";

    private DrawingOrderRecyclerView diskList;
    /**
     * Created in onCreate and used from onResume onward, so it is non-null in every later
     * callback.
     */
    private DiskFragmentPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DiskFragmentPresenter();
        // Passes a fixed event code to StatReporter once per fragment creation.
        StatReporter.report(810022);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_diskfragment, container, false);

        diskList = (DrawingOrderRecyclerView) rootView.findViewById(R.id.id_disks);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        FocusGridLayoutManager manager = new FocusGridLayoutManager(getActivity(), 1);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        diskList.setLayoutManager(manager);
        // Both spacings are scaled by DisplayUtil and passed to GridSpacingDecoration, which is
        // added once per view creation.
        int horizontal = (int) DisplayUtil.scale(28.0F, 0);
        int vertical =  (int) DisplayUtil.scale(14.0F, 1);

        diskList.addItemDecoration(new GridSpacingDecoration(horizontal, vertical));
        // Starts with an empty adapter so the list can lay out before data arrives; showFiles
        // replaces this adapter.
        diskList.setAdapter(new DiskAdapter(new ArrayList<Object>(), this, savedPosition));

        TvLogger.log(tag, "onCreateView");
        return rootView;
    }

    @Override
    public void deleteSelected() {

    }

    @Override
    public void refreshAdapter() {

    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // The focused view is looked up only so it can be logged.
        View view = getActivity().getWindow().getDecorView().findFocus();
        TvLogger.log(tag, "onKey:" + keyCode + "  " + view);
        switch (keyCode){
            case KeyEvent.KEYCODE_MENU:
                TvLogger.log(tag, "onKey:KEYCODE_MENU");
                break;
            default:
                break;
        }

        // Returns false for every key, MENU included, so no key is reported as consumed here.
        return false;

    }

    /**
     * Null whenever no receiver is registered; toggleUsbReceiver relies on this to register at
     * most once and unregister at most once.
     */
    private USBBroadCastReceiver usbReceiver;


    @Override
    public void onResume() {
        super.onResume();
        toggleUsbReceiver(true);
        // The view is bound before loadDisks is called, so whatever the load produces has a view
        // to reach.
        presenter.setView(this);
        presenter.loadDisks();
    }

    /**
     * With true, builds and registers a receiver only if none is held; with false, unregisters and
     * clears the held one. Any exception, such as getActivity() returning null, is swallowed and
     * leaves the field as it was.
     */
    private void toggleUsbReceiver(boolean bRegister){
        try{
            if(bRegister){
                if(usbReceiver == null){
                    IntentFilter itFilter = new IntentFilter();
                    itFilter.addAction(Intent.ACTION_MEDIA_EJECT);
                    itFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                    itFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
                    itFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                    // Once a data scheme is added, the filter matches only intents whose data URI
                    // uses that scheme, which is how these media broadcasts carry the volume path.
                    itFilter.addDataScheme("file");
                    usbReceiver = new USBBroadCastReceiver(presenter);
                    getActivity().registerReceiver(usbReceiver, itFilter);
                }
            }else{
                if(usbReceiver != null){
                    getActivity().unregisterReceiver(usbReceiver);
                    usbReceiver = null;
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.log(tag, "onDestroy");
        // Unregister before detaching the presenter so no broadcast reaches it after release. The
        // receiver stays registered across pauses until this point.
        toggleUsbReceiver(false);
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
        // Passes false to setTopRightVisible, unlike the file, music and picture fragments, which
        // pass true.
        setTopRightVisible(false);
        TvLogger.log(tag, "onActivityCreated");
    }

    @Override
    public Context getHostContext() {
        // getActivity() returns null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void showFiles(ArrayList<Object> list) {
        // Every call builds a new adapter instead of updating the current one, so the whole list
        // is rebound.
        diskList.setAdapter(new DiskAdapter(list, this, savedPosition));
        diskList.setItemAnimator(new DefaultItemAnimator());
        ((GridLayoutManager)diskList.getLayoutManager()).scrollToPositionWithOffset(savedPosition, savedOffset);

        // The event is reported only when more than one volume is listed; zero or one reports
        // nothing.
        if(list.size() > 1){
            StatReporter.report(810023);
        }

        // The empty view is visible only while the list is empty.
        if(list.size() == 0){
            getActivity().findViewById(R.id.fm_disk_empty).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.fm_disk_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void removeItem(int position) {

    }

    @Override
    public void notifyItemChanged(int position) {

    }

    @Override
    public void onItemChanged(int type, int position, long remain) {

    }

    @Override
    public void updateTitle(String spaceLeft, String totalSize){
        // spaceLeft is dropped and null is passed in its place, so only totalSize reaches
        // setTitle.
        setTitle(null, totalSize);
    }

    @Override
    public void onItemClick(int position, Object item) {
        // The scroll state is saved before showSummary so that a later showFiles can return to the
        // clicked item.
        if(presenter != null){
            saveScrollPosition(diskList, position);
            presenter.showSummary(position, item);
        }
    }
}
