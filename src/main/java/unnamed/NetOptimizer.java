package unnamed;

import android.content.Context;

/**
 * Presenter of the net optimise screen (NetOptimizeActivity releases it when the screen goes).
 * It holds nothing beyond its context, so release() is BaseComponent's.
 */
public class NetOptimizer extends BaseComponent {

    public NetOptimizer(Context context) {
        super(context);
    }
}
