/*
 * Runs as a single instance on the playback side and carries out media commands from CtrlService.
 * It binds through a MediaConnection that registers a MediaRemoteCtrl wrapping this object.
 * Incoming actions arrive as the act* and other interface methods, which delegate to the
 * BaseMediaModel built in getInstance. Results go back through sendCallBack. The constructor also
 * starts a MediaProcessRunnable thread, and destory unbinds, stops that thread and releases the
 * player.
 */
package mars.tvctrlserver.Media;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import mars.tvctrlserver.CtrlService;
import mars.tvctrlserver.IActCtrl;

import org.json.JSONObject;

import unnamed.BaseMediaModel;
import unnamed.TvLogger;

public class MediaExecutor implements IMediaExecutor {
	/**
	 * A static field, set only in getInstance. destory clears instance but leaves this reference
	 * in place until a later getInstance replaces it.
	 */
	private static BaseMediaModel mediaModel;
	private static MediaExecutor instance = null;

	private String logTag = "MediaExecutor";
	private Thread thread = null;
	private MediaProcessRunnable processRunnable = null;
	private String filePath = null;
	/**
	 * Wall-clock milliseconds of the latest actPlay call. It is set even if the play request then
	 * fails to parse.
	 */
	private long lastStartTime = 0;

	/**
	 * Set to true by check(). Other code reads and resets it through getCheckCmd and setCheckCmd.
	 */
	private boolean checkCmd = false;

	private MediaConnection connection = null;
	private IActCtrl.Stub actCtrl = null;
	private Context context;

	/**
	 * Passes this to the remote control stub and the process runnable, then starts binding and the
	 * worker thread.
	 */
	private MediaExecutor(Context context, IProcessCallback processCallback) {
		this.context = context;
		actCtrl = new MediaRemoteCtrl(this);
		connection = new MediaConnection(actCtrl);
		Intent intent = new Intent(context, CtrlService.class);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

		processRunnable = new MediaProcessRunnable(this, processCallback);
		thread = new Thread(processRunnable);
		thread.start();
	}

	/**
	 * Returns the existing instance if there is one, and null if any argument is null. If the
	 * container is not a SurfaceView, no instance is created and null is returned. In that case
	 * mediaModel stays as it was.
	 */
	public static MediaExecutor getInstance(Context context,
			View mediaViewContainer, IProcessCallback processCallback) {
		if (null != instance) {
			return instance;
		} else if ((null == mediaViewContainer) || (null == context)
				|| (null == processCallback)) {
			return null;
		} else {
			if (mediaViewContainer instanceof SurfaceView) {
				instance = new MediaExecutor(context, processCallback);
				mediaModel = new MediaModel((SurfaceView) mediaViewContainer,
						context, processCallback, instance);
			}
			return instance;
		}
	}

	/**
	 * 播放指令回调
	 */
	public void sendCallBack(int iCmd, int iCmdType, JSONObject data) {
		try {
			// Adds the file path from the last actPlay to every callback. If nothing has been
			// played, filePath is null, and JSONObject.put then removes the key instead of adding
			// it.
			data.put("FILEPATH", filePath);
			connection.cmdCallback(iCmd, iCmdType, data.toString());
		} catch (Exception e) {
			TvLogger.logInfo(logTag, "sendCallBack error:" + e);
		}
	}

	public boolean isInterrupted() {
		// Reports the process thread's interrupt flag, which destory sets.
		return thread.isInterrupted();
	}

	public long getLastStartTime() {
		return lastStartTime;
	}

	public boolean getCheckCmd() {
		return checkCmd;
	}

	public void setCheckCmd(boolean checkCmd) {
		this.checkCmd = checkCmd;
	}

	public BaseMediaModel getMediaModel() {
		return mediaModel;
	}

	// //////////////////////////逻辑触发////////////////////////////////////

	@Override
	public void actSeekTo(int timeSec) {
		try {
			mediaModel.seekTo(mediaModel.getCurrentMediaType(), timeSec);
		} catch (Exception e) {
		}
	}

	@Override
	public void actVolUp() {
		mediaModel.volUp(mediaModel.getCurrentMediaType(), null);
	}

	@Override
	public void actVolDown() {
		mediaModel.volDown(mediaModel.getCurrentMediaType(), null);
	}

	@Override
	public void actPause() {
		// Acts as a toggle: it pauses while playing and otherwise restarts.
		if (mediaModel.isPlaying()) {
			mediaModel.pause(mediaModel.getCurrentMediaType(), null);
		} else {
			mediaModel.restart(mediaModel.getCurrentMediaType(), null);
		}
	}

	@Override
	public void actPlay(int type, String info) {
		// info must be JSON with AUTHOR, NAME, URL, SEEKTO and FILEPATH. If any is missing, a
		// JSONException is logged and nothing plays. The URL value is passed to play as the file
		// MD5 argument.
		try {
			lastStartTime = System.currentTimeMillis();
			JSONObject jData = new JSONObject(info);
			String author = jData.getString("AUTHOR");
			String name = jData.getString("NAME");
			String fileMD5 = jData.getString("URL");
			int seekTo = jData.getInt("SEEKTO");
			filePath = jData.getString("FILEPATH");
			mediaModel.play(type, seekTo, author, name, fileMD5);
		} catch (Exception e) {
			TvLogger.logInfo(logTag, "actPlay error:" + e + " info:" + info);
		}
	}

	@Override
	public void destory() {
		try {
			if (null != mediaModel) {
				mediaModel.sendMediaStoped();
			}
			instance = null;
			if (null != connection) {
				connection.clearActCtrl();
			}
			context.unbindService(connection);
		} catch (Exception e) {
		}
		try {
			if (null != thread) {
				thread.interrupt();
				// Waits at most 3000 ms for the process thread to end after the interrupt.
				thread.join(3000);
			}

		} catch (Exception e) {
		}
		try {
			if (null != mediaModel) {
				int iType = mediaModel.getCurrentMediaType();
				// Picture, picture-group and background-music types (2, 4 and 5) skip the stop and
				// release step.
				if ((iType == MediaCmd.MEDIA_MUSIC_TYPE)
						|| (iType == MediaCmd.MEDIA_VIDEO_TYPE)
						|| (iType == MediaCmd.MEDIA_WEB_TYPE)
						|| (iType == MediaCmd.MEDIA_STORY_TYPE)) {
					if (mediaModel.isPlaying()) {
						mediaModel
								.stop(mediaModel.getCurrentMediaType(), null);
					}
					// reset and release run only on a prepared player.
					if (mediaModel.getPrepared()) {
						mediaModel.reset();
						mediaModel.release();
					}
				}
			}

		} catch (Exception e) {
		}

	}

	@Override
	public void stop(int iType, String data) {
		TvLogger.logInfo(logTag, "stop:" + data);
		// Stop requests for the picture, picture-group and background-music types are ignored.
		if ((iType == MediaCmd.MEDIA_MUSIC_TYPE)
				|| (iType == MediaCmd.MEDIA_VIDEO_TYPE)
				|| (iType == MediaCmd.MEDIA_WEB_TYPE)
				|| (iType == MediaCmd.MEDIA_STORY_TYPE)) {
			try {
				mediaModel.stop(iType, data);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void restart(int iType, String data) {
		try {
			mediaModel.restart(iType, data);
		} catch (Exception e) {
		}
	}

	@Override
	public void actVolMute(int iType, String data) {
		try {
			mediaModel.volMute(iType, data);
		} catch (Exception e) {
		}
	}

	@Override
	public void check() {
		// Only raises the flag. No other action is taken here.
		checkCmd = true;
	}

	@Override
	public void actPicGroupState(int state, int type, String data) {
		mediaModel.picGroupState(state, type, data);
	}

	@Override
	public void actMusicGroupState(int type, int state, String data) {
		mediaModel.musicGroupState(type, state, data);
	}

	@Override
	public void actChangeSwitchType(int type, int switchType) {
		mediaModel.changeSwitchType(type, switchType);
	}

	@Override
	public void actStopBGMusic(int iType) {
		mediaModel.stopBGMusic(iType);
	}

	@Override
	public void actNextBGMusic(int iType) {
		mediaModel.nextBGMusic(iType);
	}

	@Override
	public void actSetPGSpeed(int speed, int iType) {
		mediaModel.setPGSpeed(speed, iType);
	}

	@Override
	public void actLastBGMusic(int iType) {
		mediaModel.lastBGMusic(iType);
	}

	@Override
	public String actGetWebStroyInfo(int iType, String data) {
		TvLogger.logInfo(logTag, "actGetWebStroyInfo:"+iType+"   "+data);
		String ret = null;
		// Only the story type is answered. Any other type gets null.
		if (iType == MediaCmd.MEDIA_STORY_TYPE) {
			ret = mediaModel.getWebStroyInfo(iType, data);
		}
		return ret;
	}
}
