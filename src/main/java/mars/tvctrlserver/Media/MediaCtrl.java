/*
 * Runs the command side for UDP clients as a single instance. It binds to CtrlService and
 * registers a CallbackStub. doCmd parses each received datagram's text and forwards the command to
 * the service. The service reports results through CallbackStub.onCmdResult, which re-encodes them
 * with MediaCmd and queues them for the ResponseRunnable thread to send. That thread replies to
 * the address and port of the most recent sender. doCmd writes clientAddress and clientPort, and
 * the callback reads them.
 */
package mars.tvctrlserver.Media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import mars.tvctrlserver.CtrlService;
import mars.tvctrlserver.IMediaCtrlCallback;
import mars.tvctrlserver.IServiceCtrl;
import mars.tvctrlserver.Runnable.ResponseRunnable;

import unnamed.DeviceInfoCollector;
import unnamed.TvLogger;

public class MediaCtrl implements ServiceConnection {

	/**
	 * The service calls onCmdResult. It encodes the result and addresses it to the most recent
	 * client, then queues the packet for sending.
	 */
	public final class CallbackStub extends IMediaCtrlCallback.Stub {

		@Override
		public final void onCmdResult(int iCmd, int iType, String info)
				throws RemoteException {
			try {
				TvLogger.logInfo(logTag, "cmdCallback:"
						+ Thread.currentThread().getName() + "iCmd:" + iCmd
						+ " iType:" + iType + " info:" + info);
				// If makeMediaCmd rejects the values, or info is null, this call or getBytes
				// throws. The outer catch logs it and nothing is sent.
				String sCmd = MediaCmd.makeMediaCmd(iCmd, iType, info);
				byte[] data = sCmd.getBytes();
				DatagramPacket packet = new DatagramPacket(data, data.length);

				// If no command has arrived yet, these are still null and 0.
				packet.setAddress(clientAddress);
				packet.setPort(clientPort);
				// 放入应答队列，由应答线程发送
				try {
					responseRunnable.packetQueue.put(packet);
				} catch (Exception e) {
					TvLogger.logError(responseRunnable.logTag,
							"putDatagramPacket:" + e.toString());
				}
			} catch (Exception e) {
				TvLogger.logInfo(logTag, "cmdCallback:"
						+ Thread.currentThread().getName() + " " + e.toString());
			}
		}

	}

	private String logTag = "MediaCtrl";

	private static MediaCtrl instance = null;

	private Context context;
	private DeviceInfoCollector ctrlCallback = null;
	private IServiceCtrl serviceCtrl = null;
	private InetAddress clientAddress = null;
	private int clientPort = 0;

	private CallbackStub callbackStub = null;
	private DatagramSocket socket = null;
	private ResponseRunnable responseRunnable = null;
	private Thread thread = null;

	/**
	 * bindService connects asynchronously, so serviceCtrl stays null until onServiceConnected
	 * runs. The response thread starts at once.
	 */
	private MediaCtrl(Context ctext, DeviceInfoCollector callback) {
		context = ctext;
		ctrlCallback = callback;
		Intent intentService = new Intent(context, CtrlService.class);
		context.bindService(intentService, this, Context.BIND_AUTO_CREATE);
		
		responseRunnable = new ResponseRunnable(ctext, callback);
		thread = new Thread(responseRunnable);
		thread.start();
	}

	@Override
	public void onServiceConnected(ComponentName arg0, IBinder service) {
		try {
			serviceCtrl = IServiceCtrl.Stub.asInterface(service);
			// The same stub is reused if the service reconnects.
			if (null == callbackStub) {
				callbackStub = new CallbackStub();
			}
			serviceCtrl.registerMediaCtrl(callbackStub);
		} catch (Exception e) {
			TvLogger.logError(logTag, "registerMediaCtrl failed:" + e);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
	}

	/**
	 * Once created, the existing instance is returned whatever arguments are passed. Before that,
	 * a null argument gives null.
	 */
	public static synchronized MediaCtrl getInstance(Context ctext,
			DeviceInfoCollector callback) {
		if (null != instance) {
			return instance;
		} else if ((null == ctext) || (null == callback)) {
			return null;
		} else {
			instance = new MediaCtrl(ctext, callback);
			return instance;
		}
	}

	public void doCmd(DatagramPacket data, String d) {
		TvLogger.logInfo(logTag, "doCmd:" + d);
		// Payloads of 4 characters or fewer are ignored without forwarding.
		if ((null != d)
				&& (null != data)
				&& (d.length() > MediaCmd.LEN_CMD)) {
			if (null == clientAddress) {
				clientAddress = data.getAddress();
			}
			// This is a reference comparison, so any new InetAddress object replaces the stored
			// one. In effect, together with the check above, the reply address always becomes this
			// packet's sender.
			if (clientAddress != data.getAddress()) {
				clientAddress = data.getAddress();
			}

			// The reply port likewise follows the latest sender.
			if (clientPort != data.getPort()) {
				clientPort = data.getPort();
			}

			int iCmd = MediaCmd.getCmd(d);
			int iCmdType = MediaCmd.getCmdType(d);
			String cmdData = MediaCmd.getData(d);
			TvLogger.logInfo(logTag, "doCmd:" + iCmd + "  type:" + iCmdType + "  data:"
					+ (cmdData == null ? 0 : cmdData.length()));
			// This filters out -1 from an unparsable code, and codes at or below 3000.
			if (iCmd > MediaCmd.CMDBASE) {
				try {
					// A START first records the media type as started through saveMediaStarted.
					if (iCmd == MediaCmd.START) {
						ctrlCallback.saveMediaStarted(iCmdType, true);
					}
					// If the service is not yet bound, serviceCtrl is null. The exception is
					// logged and the command is dropped.
					serviceCtrl.doCmd(iCmd, iCmdType, cmdData);
				} catch (Exception e) {
					TvLogger.logInfo(logTag, "doCmd:" + iCmd + "  type:" + iCmdType
							+ "  data:" + cmdData + "  " + e.toString());
				}
			}
		}
	}

}
