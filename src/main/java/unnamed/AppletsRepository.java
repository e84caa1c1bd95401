/*
 * Data source behind AppletsPresenter, covering the remote applet list call and the local applet
 * table reached through appletDb. Each public method wraps its work in an RxHelper call tied to
 * the fragment. The private helpers do the database work: insert, query mapped to AppletInfo, and
 * clear. Only loadLocalApplets returns data, through its subscriber.
 */
package unnamed;

import android.util.Log;

import com.tencent.tvmanager.moduleapplets.fragment.AppletsFragment;
import com.tencent.tvmanager.storage.db.base.AppletModel;

import java.util.ArrayList;
import java.util.List;

public class AppletsRepository extends WeakActivityHolder {

    private AppletsFragment fragment;
    private AppletDatabase appletDb;

    public AppletsRepository(AppletsFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public void requestApplets(AppletListRequest request, BaseSubscriber requestCallback) {
        // Subscribes to the appletList API call through RxHelper, bound to the fragment's
        // lifecycle.
        RxHelper.observeWithLifecycle(fragment, ApiProvider.getInstance().getService().appletList(request), requestCallback, false, false);
    }

    /**
     * Reports nothing back; the insert runs inside RxHelper.executeWithLifecycle.
     */
    public void addApplet(final List<String> values, final List<String> codeTypes) {
        RxHelper.executeWithLifecycle(fragment, new ResultProvider<Void>() {
            @Override
            public Void get() {
                saveApplet(values, codeTypes);
                return null;
            }
        });
    }

    public void clearAllApplets() {
        RxHelper.executeWithLifecycle(fragment, new ResultProvider<Void>() {
            @Override
            public Void get() {
                clearDatabase();
                return null;
            }
        });
    }

    public void loadLocalApplets(BaseSubscriber<List<AppletInfo>> subscriber) {
        RxHelper.executeWithLifecycleCallback(fragment, new ResultProvider<List<AppletInfo>>() {
            @Override
            public List<AppletInfo> get() {
                return queryApplets();
            }
        }, false, subscriber);
    }

    /**
     * values holds six fields, passed to insert in index order 0 to 5, with codeTypes as the
     * seventh argument.
     */
    private void saveApplet(List<String> values, List<String> codeTypes) {
        if (values == null || values.size() != 6) {
            Log.e("hahaha", "addToDB 参数不正确");
        }
        appletDb.getInstance().insert(values.get(0), values.get(1), values.get(2), values.get(3),
                values.get(4), values.get(5), codeTypes);
    }

    /**
     * Never returns null: no rows or a null result both give an empty list. Otherwise each
     * AppletModel becomes one AppletInfo, in query order.
     */
    private List<AppletInfo> queryApplets() {
        List<AppletInfo> infos = new ArrayList<>();
        List<AppletModel> entities = appletDb.getInstance().query();
        if (entities == null || entities.isEmpty()) {
            return infos;
        }
        for (int i = 0; i < entities.size(); i++) {
            infos.add(new AppletInfo(entities.get(i)));
        }
        return infos;
    }

    private void clearDatabase() {
        appletDb.getInstance().clear();
    }

}
