package unnamed;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Support fragment that binds Rx subscriptions to its lifecycle (bindUntilEvent).
 */
public abstract class LifecycleFragment extends RxFragment {
}
