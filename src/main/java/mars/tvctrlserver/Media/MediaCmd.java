/*
 * Encodes and decodes the text commands sent between the media components. Each command is a fixed
 * header followed by a payload: a 4-digit command code, a 2-digit type and a 4-digit payload
 * length, all zero-padded. makeMediaCmd builds such a string. getCmd, getCmdType and getData read
 * the fields back out of a received string. If a field is too short or not numeric, the parser
 * logs it and returns -1, or null for the payload, instead of throwing.
 */
package mars.tvctrlserver.Media;

import unnamed.TvLogger;

public class MediaCmd {
	// 命令基数
	public static final int CMDBASE = 3000;
	/**
	 * makeMediaCmd accepts codes from CMDBASE to CMDMAX, both ends included, so 3000 and 4000 are
	 * both valid.
	 */
	public static final int CMDMAX = 4000;// 最大命令码
	// 命令类型
	public static final int TYPE_MAX = 100;
	// 长度限制
	public static final int DATA_LEN_MAX = 10000; // 数据最大长度

	/**
	 * Media type codes, carried in the two-digit type field of a command.
	 */
	public static final int MEDIA_VIDEO_TYPE = 0;// 视频类型
	public static final int MEDIA_MUSIC_TYPE = 1;// 音频类型
	public static final int MEDIA_PICTURE_TYPE = 2;// 图片类型
	public static final int MEDIA_WEB_TYPE = 3;// 网页类型
	public static final int MEDIA_PICGROUP_TYPE = 4;// 图片轮播类型
	public static final int MEDIA_BGMUSIC_TYPE = 5;// 背景音乐类型
	public static final int MEDIA_STORY_TYPE = 6;// 播放故事

	public static final int ERROR_IP = -1; // IP错误
	public static final int ERROR_SERVER = -2;// 服务器错误
	public static final int ERROR_FILE = -3;// 文件错误
	public static final int ERROR_MD5 = -4;// MD5错误
	public static final int ERROR_PATH = -5;// 路径错误
	public static final int ERROR_CMD = -6;// 命令错误
	public static final int ERROR_UNKNOWN = -7;// 未知错误

	// HEADLEN
	public static final int LEN_CMD = 4;// 4位CMD
	/**
	 * Two digits allow types 0 to 99, which is why TYPE_MAX is 100.
	 */
	public static final int LEN_TYPE = 2;// 2位type
	/**
	 * Four digits allow payload lengths up to 9999, which is why makeMediaCmd rejects data of
	 * DATA_LEN_MAX (10000) characters or more.
	 */
	public static final int LEN_DATA = 4;// 4位data长度

	// CMD
	public static final int START = 3001;
	public static final int PAUSE = 3002;
	public static final int STOP = 3003;
	public static final int SEEKTO = 3004;
	public static final int VOLUP = 3005;
	public static final int VOLDOWN = 3006;
	public static final int VOLMUTE = 3007;
	public static final int SETLIST = 3008;
	public static final int NEXT = 3009;
	public static final int RESTART = 3010;
	public static final int CHECK = 3011;
	public static final int SWITCHTYPE = 3012;
	public static final int STOPBGMUSIC = 3013;
	public static final int NEXTBGMUSIC = 3014;
	public static final int PGSPEED = 3015;
	public static final int LASTBGMUSIC = 3016;

	/**
	 * GET_VERSION and MESSAGE_ERROR fall inside the CMDBASE..CMDMAX range, so makeMediaCmd accepts
	 * them like the other codes.
	 */
	public static final int GET_VERSION = 3888; // 获取版本
	public static final int MESSAGE_PROCESS = 3021;
	public static final int MESSAGE_STARTED = 3020;
	public static final int MESSAGE_ENDED = 3024;
	public static final int MESSAGE_STOPED = 3023;
	public static final int MESSAGE_PAUSED = 3022;
	public static final int MESSAGE_GPIC_LOADING = 3025;// 图片加载中
	public static final int MESSAGE_GPIC_LOADED = 3026;// 图片加载完成
	public static final int MESSAGE_GPIC_PAUSED = 3027;// 图片轮播暂停
	public static final int MESSAGE_GPIC_ENDED = 3028;// 图片轮播结束
	public static final int MESSAGE_GMUSIC_LOADING = 3029;// 音乐加载中
	public static final int MESSAGE_GMUSIC_PLAYING = 3030;// 音乐可以播放
	public static final int MESSAGE_GMUSIC_ENDED = 3031;// 音乐播放结束
	public static final int MESSAGE_SWITCHTYPE_START = 3032;// 开始切换类型
	public static final int MESSAGE_SWITCHTYPE_ENDED = 3033;// 结束切换类型
	public static final int MESSAGE_PGSPEED_CHANGED = 3034;// 轮播时间修改
	public static final int MESSAGE_GMUSIC_NEXT = 3035;// 下首
	public static final int MESSAGE_GMUSIC_LAST = 3036;// 上首

	// 错误
	public static final int MESSAGE_ERROR = 3666;

	// item值
	public static final String GPIC_ITEM_PICS = "PICS";
	public static final String GPIC_ITEM_MUSICS = "MUSICS";

	// Story信息
	public static final String STORY_ITEM_PIC = "STORY_PIC"; // 图片
	public static final String STORY_ITEM_DESC = "STORY_DESC";// 描述
	public static final String STORY_ITEM_SUB = "STORY_SUB";// 简介
	public static final String STORY_ITEM_URL = "STORY_URL";// html地址

	/**
	 * Reads characters 0-3 as the command code, so "3001000005hello" gives 3001. A message shorter
	 * than 4 characters gives -1, and so does one whose first 4 characters are not a number.
	 */
	public static int getCmd(String msg) {
		int ret = -1;
		if (msg.length() >= LEN_CMD) {
			try {
				ret = Integer.valueOf(msg.substring(0, LEN_CMD));
			} catch (Exception e) {
				TvLogger.logInfo(logTag, "getCmd:" + msg + "  " + e.toString());
			}
		}
		return ret;
	}

	/**
	 * Reads characters 4-5 as the type, so "3001000005hello" gives 0. A message shorter than 6
	 * characters, or a non-numeric field, gives -1.
	 */
	public static int getCmdType(String msg) {
		int ret = -1;
		if (msg.length() >= (LEN_CMD + LEN_TYPE)) {
			try {
				ret = Integer.valueOf(msg.substring(LEN_CMD, LEN_CMD
						+ LEN_TYPE));
			} catch (Exception e) {
				TvLogger.logInfo(logTag, "getCmdType:" + msg + "  " + e.toString());
			}
		}
		return ret;
	}

	/**
	 * Reads characters 6-9 as the declared payload length, so "3001000005hello" gives 5. It
	 * returns -1 when the message is too short or the field is not a number.
	 */
	private static int getDataLen(String msg) {
		int ret = -1;
		if (msg.length() >= (LEN_CMD + LEN_TYPE + LEN_DATA)) {
			try {
				ret = Integer.valueOf(msg.substring(LEN_CMD + LEN_TYPE,
						LEN_CMD + LEN_TYPE + LEN_DATA));
			} catch (Exception e) {
				TvLogger.logInfo(logTag, "getDataLen:" + msg + "  " + e.toString());
			}
		}
		return ret;
	}

	/**
	 * Returns the declared number of characters after the 10-character header, so
	 * "3001000005hello" gives "hello". A declared length of 0, or one that cannot be read, gives
	 * null rather than an empty string. If the message holds fewer characters than the header
	 * declares, substring throws StringIndexOutOfBoundsException to the caller.
	 */
	public static String getData(String msg) {
		String data = null;
		int iDataLen = MediaCmd.getDataLen(msg);
		if (iDataLen <= 0) {
			data = null;
		} else {
			iDataLen += (LEN_CMD + LEN_TYPE + LEN_DATA);
			data = msg.substring((LEN_CMD + LEN_TYPE + LEN_DATA), iDataLen);
		}
		return data;
	}

	/**
	 * 
	 * @param cmd
	 *            命令码
	 * @param type
	 *            类型
	 * @param data
	 *            数据
	 * @return 拼装的指令
	 */
	public static String makeMediaCmd(int cmd, int type, String data) {
		// Stays null when any check fails, so callers must handle a null result.
		String command = null;
		if ((cmd < CMDBASE) || (cmd > CMDMAX)) {
			TvLogger.logInfo(logTag, "makeMediaCmd: CMD ERROR: " + cmd);
		} else if (type >= TYPE_MAX) {
			TvLogger.logInfo(logTag, "makeMediaCmd: type ERROR: " + type);
		} else if (data.length() >= DATA_LEN_MAX) {
			TvLogger.logInfo(logTag, "makeMediaCmd: len ERROR: " + data.length());
		} else {
			int dataLength = data.length();
			// The format string works out to "%04d%02d%04d%s". For example, makeMediaCmd(3001, 0,
			// "hello") gives "3001000005hello".
			command = String.format(
					"%0" + String.valueOf(LEN_CMD) + "d"
							+ "%0" + String.valueOf(LEN_TYPE) + "d"
							+ "%0" + String.valueOf(LEN_DATA) + "d%s", cmd,
					type, dataLength, data);
			TvLogger.logInfo(logTag, "makeMediaCmd: result: " + command);
		}
		return command;
	}

	/**
	 * A static field, so it is initialised when the class loads, before any of the static methods
	 * above can run.
	 */
	private static String logTag = "MediaCmd";
}
