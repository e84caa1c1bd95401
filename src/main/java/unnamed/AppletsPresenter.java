/*
 * Connects AppletsFragment to AppletsRepository: it starts remote list requests and local database
 * reads, saves and clears, and hands the results back to the fragment. Remote results are appended
 * through addApplets. The local read replaces the fragment's list through replaceApplets.
 */
package unnamed;

import android.util.Log;

import com.tencent.tvmanager.moduleapplets.fragment.AppletsFragment;

import java.util.List;

public class AppletsPresenter extends BaseComponent {

    private AppletsFragment fragment;
    private AppletsRepository model;

    public AppletsPresenter(AppletsFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        model = new AppletsRepository(fragment);
    }

    /**
     * Requests one page of the remote list. On success the mp_list items go to the fragment; on
     * failure the fragment shows its empty state and the error is logged.
     */
    public void loadAppletDetail(String start, String count) {
        model.requestApplets(new AppletListRequest(start, count), new BaseSubscriber<AppletListResponse>() {
            @Override
            protected void onSuccess(AppletListResponse appletListResponse) {
                List<AppletListResponse.AppletItem> appletInfos = appletListResponse.response.list;
                fragment.addApplets(appletInfos);
            }

            @Override
            protected void onFailure(int code, String msg) {
                fragment.showEmptyState();
                Log.i("hahaha", "error code=" + code + ",msg=" + msg);
            }
        });
    }

    /**
     * Forwards to the repository, whose save expects six values in the order its insert uses.
     */
    public void addApplet(List<String> values, final List<String> codeTypes) {
        model.addApplet(values, codeTypes);
    }

    public void loadApplets() {
        model.loadLocalApplets(new BaseSubscriber<List<AppletInfo>>() {
            @Override
            protected void onSuccess(List<AppletInfo> result) {
                fragment.replaceApplets(result);
            }

            // On failure, null is passed to replaceApplets, so the fragment must accept null as
            // well as a list.
            @Override
            protected void onFailure(int code, String msg) {
                Log.i("hahaha", "getAllApplets code=" + code + ",msg=" + msg);
                fragment.replaceApplets(null);
            }
        });
    }

    public void clearApplets() {
        model.clearAllApplets();
    }

}
