/*
 * Links the player side to CtrlService. Once the service is bound, it registers the given IActCtrl
 * stub so the service can send play actions to it. It then relays results through cmdCallback.
 * Calls made before onServiceConnected find serviceCtrl null, and the resulting exception is
 * silently swallowed.
 */
package mars.tvctrlserver.Media;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import mars.tvctrlserver.IActCtrl;
import mars.tvctrlserver.IServiceCtrl;

public class MediaConnection implements ServiceConnection {

	private IServiceCtrl serviceCtrl = null;
	private IActCtrl.Stub actCtrl = null;

	public MediaConnection(IActCtrl.Stub actCtrl) {
		this.actCtrl = actCtrl;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		try {
			serviceCtrl = IServiceCtrl.Stub.asInterface(service);
			serviceCtrl.registerActCtrl(actCtrl);
		} catch (Exception e) {
			Log.e("MediaConnection", "registerActCtrl failed", e);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	public void cmdCallback(int iCmd, int iType, String info) {
		try {
			serviceCtrl.cmdCallback(iCmd, iType, info);
		} catch (Exception e) {
		}
	}

	/**
	 * Unregisters by registering null in place of the stub.
	 */
	public void clearActCtrl() {
		try {
			serviceCtrl.registerActCtrl(null);
		} catch (Exception e) {
		}
	}
}
