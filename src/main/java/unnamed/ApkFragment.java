/*
 * Shows a list of package files in a three-span, horizontally laid out grid and passes its
 * lifecycle and remote-key events to an ApkFragmentPresenter. The presenter is created in
 * onCreate, bound to this fragment and asked to load in onActivityCreated, and released in
 * onDestroy. It reports back through the FragmentView methods such as showFiles, removeItem,
 * notifyItemChanged and updateTitle. The menu key opens the shared menu activity for the focused
 * item, and BaseFragment.onActivityResult routes that activity's result into deleteSelected or
 * refreshAdapter.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;
import com.tencent.tvmanager.filemanager.view.widget.FocusGridLayoutManager;

import java.util.ArrayList;

public class ApkFragment extends BaseFragment implements FragmentView {
    private String tag = "ApkFragment";
    private DrawingOrderRecyclerView recyclerView = null;

    /**
     * Created in onCreate and used until onDestroy releases it; key and menu actions reach the
     * data through it.
     */
    private ApkFragmentPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new ApkFragmentPresenter();

        StatReporter.report(810029);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_apkfragment, container, false);
        recyclerView = (DrawingOrderRecyclerView) rootView.findViewById(R.id.id_apks);
        FocusGridLayoutManager gridLayoutManager = new FocusGridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(FocusGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        int hSpace = (int) DisplayUtil.scale(-38, 0);
        int vSpace = (int) DisplayUtil.scale(-69, 1);
        recyclerView.addItemDecoration(new GridSpacingDecoration(hSpace, vSpace));
        // An empty adapter is installed up front so getAdapter() is non-null for refreshAdapter,
        // notifyItemChanged and removeItem before showFiles supplies the real list.
        ApkAdapter adapter = new ApkAdapter(new ArrayList<Object>());
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        TvLogger.log(tag, "onKey:" + keyCode);
        // Both the MENU key and the 0 key open the item menu; other keys do nothing, yet the
        // method returns true for every key code.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_0:
                TvLogger.log(tag, "onKey:KEYCODE_MENU");
                try {
                    // pos is -1 when nothing in the grid has focus; any exception from the lookup
                    // or the menu launch is swallowed silently.
                    int pos = getCurrentPosition(recyclerView);
                    showMenuActivity(1, pos, presenter.getLabel(pos), presenter);
                } catch (Exception e) {
                }
                break;
            default:
        }
        return true;
    }

    @Override
    public void deleteSelected() {
        // Called from onActivityResult when the menu returns 1; the focused position goes to the
        // presenter, and a failure is only logged.
        try {
            int pos = getCurrentPosition(recyclerView);
            presenter.removeItem(pos);
        } catch (Exception e) {
            TvLogger.log(tag, "deleteSelected failed: " + e);
        }
    }

    @Override
    public void refreshAdapter() {
        try {
            // Called when the menu returns 2; after the adapter call, every item from 0 to the
            // current count is rebound so each cell redraws.
            ApkAdapter adapter = (ApkAdapter) recyclerView.getAdapter();
            adapter.saveFocus(false);
            recyclerView.getAdapter().notifyItemRangeChanged(0, recyclerView.getAdapter().getItemCount());

        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.log(tag, "onDestroy");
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
        // The view is attached before loadData so that results coming back to this fragment have a
        // target.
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
    public void showFiles(ArrayList<Object> files) {
        // An empty list reveals the host activity's empty-state view; a non-empty list leaves that
        // view as it is.
        if (files.size() == 0) {
            getActivity().findViewById(R.id.fm_apk_empty).setVisibility(View.VISIBLE);
        }
        // A new adapter replaces the placeholder set in onCreateView rather than filling it.
        ApkAdapter adapter = new ApkAdapter(files);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void notifyItemChanged(int pos) {
        recyclerView.getAdapter().notifyItemChanged(pos);
    }

    @Override
    public void onItemChanged(int pos, int arg1, long arg2) {

    }

    @Override
    public void updateTitle(String root, String current) {
        setTitle(root, current);
    }

    @Override
    public void removeItem(int pos) {
        // The adapter's data shrinks first and removeItemAt then notifies RecyclerView, so the
        // notifications match the new count. Once the count reaches 0 the empty-state view is
        // shown.
        ApkAdapter adapter = (ApkAdapter) recyclerView.getAdapter();
        adapter.removeItem(pos);
        removeItemAt(recyclerView, pos);
        if (recyclerView.getAdapter().getItemCount() == 0) {
            getActivity().findViewById(R.id.fm_apk_empty).setVisibility(View.VISIBLE);
        }
    }
}
