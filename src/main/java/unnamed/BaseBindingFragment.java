/*
 * Builds a fragment's view by inflating the subclass's layout into a wrapper view, binds
 * ButterKnife fields against that wrapper, then lets the subclass set up its views. The unbinder
 * obtained in onCreateView is released in onDetach. Subclasses supply the layout id and initView,
 * and can override createViewWrapper to change the container.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseBindingFragment extends RxFragment {

    private Unbinder unbinder;
    protected Activity activity;
    protected View contentView;
    protected ContentView viewWrapper;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached before createViewWrapper runs, because the default wrapper is built from this
        // activity.
        activity = getActivity();

        viewWrapper = createViewWrapper();
        //查找当前Fragment中被@BindView注解的字段,并将BindView的Id对应的View注入到注解字段里
        if (viewWrapper != null) {
            // A layout id of 0 skips inflation and leaves the wrapper empty, but binding still
            // runs on the wrapper's view.
            if (getLayoutId() != 0) {
                contentView = ViewInflater.inflate(activity, getLayoutId(), null, false);
                viewWrapper.addView(contentView);
            }
            unbinder = ButterKnife.bind(this, viewWrapper.getView());
        }
        // Runs after binding, so annotated fields are already filled when the subclass sets up its
        // views.
        initView(savedInstanceState);
        return viewWrapper.getView();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    @Override
    public void onDetach() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDetach();
    }

    protected ContentView createViewWrapper() {
        return new LinearContentView(activity);
    }
}
