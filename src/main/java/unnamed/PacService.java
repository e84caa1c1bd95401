/*
 * Reports package installs and updates on the TV to connected phones. One BroadcastReceiver for
 * package added and replaced broadcasts is registered from init until release. For each fresh
 * install or update, it builds a request with MessageFactory.sendRequest, passing 1 for an install
 * and 2 for an update. The resulting message is then queued on TaskExecutor as a MessageSendTask.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells every connected phone about an app installed (7/1) or updated (7/3) on the TV, while
 * TvCommondService runs.
 */
public class PacService {

    private static volatile PacService instance;

    private Context context;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts carry their package as package:<name> data; without it there is
            // no name to report.
            if (intent.getData() == null) {
                return;
            }
            boolean replaced = Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction());
            // An update also sends ADDED with EXTRA_REPLACING before REPLACED.
            if (!replaced && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            // getSchemeSpecificPart drops the package: scheme and leaves the bare package name,
            // e.g. package:com.example.app gives com.example.app.
            MessageFactory.sendRequest(replaced ? 2 : 1, intent.getData().getSchemeSpecificPart(),
                    new MessageFactory.Callback() {
                        @Override
                        public void onResult(RpcMessage message) {
                            TaskExecutor.executeSend(new MessageSendTask(true, message));
                        }
                    });
        }
    };

    private PacService() {
    }

    /**
     * The field is volatile, so the double-checked lock hands every thread a fully built instance.
     */
    public static PacService getInstance() {
        if (instance == null) {
            synchronized (PacService.class) {
                if (instance == null) {
                    instance = new PacService();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The receiver is registered on the application context, so it does not depend on the
        // lifetime of the component that called init.
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        this.context.registerReceiver(packageReceiver, filter);
    }

    public void release() {
        // A non-null context marks the receiver as registered, so release before init, or a second
        // release, does nothing; unregistering a receiver that is not registered would throw.
        if (context != null) {
            context.unregisterReceiver(packageReceiver);
            context = null;
        }
    }
}
