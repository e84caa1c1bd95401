/*
 * Downloads files over HTTP into a folder on external storage and records each task as a row in a
 * private SQLite table, so that an interrupted download can resume with an HTTP Range request. The
 * static startTask and continueTask helpers send intents, and onStartCommand passes them to
 * handleTask or continueAllTasks; both build DownloadTools objects and hold them in the tools
 * list. Each DownloadTools streams into a temporary file, rewrites its row after every chunk and
 * posts result codes to the static Handler. The Handler forwards these codes to the registered
 * listener and can launch the package installer. A finished or failed task removes itself through
 * handleTask(..., false), and the service stops once the list is empty. The static destroyed flag,
 * set in onDestroy and cleared in onCreate, makes running transfers stop.
 */
package com.tencent.tvmanager.download;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.StatReporter;
import unnamed.TaskEventListener;
import unnamed.TvLogger;

/**
 * A started, unbound service: onBind returns null, and all work arrives through onStartCommand
 * intents.
 */
public class DownLoadService extends Service {
	// 用于从回调函数中获取信息更新界面	
	private static Handler downloadHandler = null;
	
    /**
     * 创建下载目录
	 */
	private void createDownloadDir() {
		try{
	      	// The path is built in two steps, first the directory named after the package under
	      	// the external storage root and then its DownloadManager subdirectory. mkdir creates
	      	// only one level, so the parent has to exist before the child.
	      	downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+this.getPackageName();
		   File file = new File(DownLoadService.downloadPath);
		   // mkdir returns false when the directory already exists, and the result is not needed.
		   file.mkdir();

		   downloadPath += "/DownloadManager";
		   File downloadDir = new File(DownLoadService.downloadPath);
		   downloadDir.mkdir();
		}catch(Exception e){
			// If the first line throws, downloadPath keeps its earlier static value, which is null
			// on a fresh process.
			TvLogger.writeLog("createDownloadPath:"+e.toString());
		}
	}

	@Override
	public void onCreate() {
		// The directory, task list, database and handler are all set up here, before any
		// onStartCommand call can use them.
		super.onCreate();

		TvLogger.writeLog("onCreate");
		
	    // 初始化下载目录
		createDownloadDir();

		// 下载任务队列
		tools = new ArrayList<DownloadTools>();

		// 打开下载任务数据库
		createTaskDb();

		// 底层回调事件
		downloadHandler = new DownloadHandler();
		
		// destroyed is static, so a previous instance's onDestroy leaves it true; it is reset here
		// so that new transfer loops do not stop at once.
		destroyed = false;		
	}

	private String sourceFileName = "DownLoadService.java";
	/**
	 * 下载路径
	 */
    public static String downloadPath = null;
    
	/**
	 * 下载任务的信息
	 */
	private List<DownloadTools> tools = null;

	/**
	 * 下载任务源数据
	 */
	private SQLiteDatabase database = null;

	/**
	 * 打开下载任务数据库
	 */
	private void createTaskDb() {
		try {
			// 创建或打开数据库
			database = this.openOrCreateDatabase("downloadtask.db",
					MODE_PRIVATE, null);
			// There is no IF NOT EXISTS, so on later launches this throws because the table
			// already exists; the exception is caught and the open database is still used. The
			// column order matters, because createNewTask inserts by position.
			database
					.execSQL("CREATE TABLE table_task (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, url VARCHAR, autoinstall INTERGER, tmpfile VARCHAR, total INTERGER, curpos INTERGER, md5 VARCHAR, goon INTERGER)");
		} catch (Exception e) {
			TvLogger.writeLog("createTaskDb failed:" + e.toString());
		}

		TvLogger.writeLog("createTaskDb success");
	}

	/**
	 * 判断该任务是否已有下载记录，有则按记录继续处理
	 * @return  true 已有记录 false 没有记录
	 */
	private boolean isAlreadyDownloaded(String taskName) {
		// With no database there are no records, so the caller goes on to create a new task.
		if (database == null) {
			TvLogger.writeLog("isAlreadyDownload success not download:"
					+ taskName);
			return false;
		}

		try {
			// Every row is scanned, and names are compared with case-sensitive equals, while
			// handleTask's in-memory check ignores case.
			Cursor cursor = database.rawQuery("SELECT * FROM table_task", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 判断是否存在相同名称的任务
					if (taskName.equals(cursor.getString(cursor
							.getColumnIndex("name")))) {
						// 设置继续下载标志
						updateTaskGoon(cursor, 1);

						// 继续处理该任务
						doTask(cursor, 1);
						// doTask has already read the row, so the cursor can be closed before
						// returning true. Returning true stops handleTask from creating a fresh
						// task that would delete this row.
						cursor.close();
						TvLogger.writeLog("isAlreadyDownload success:"
								+ taskName);
						return true;
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			TvLogger.writeLog("isAlreadyDownload failed:" + taskName
					+ "   " + e.toString());
		}

		TvLogger.writeLog("isAlreadyDownload success not download:"
				+ taskName);
		return false;
	}

	// 添加下载服务
	// add true add false delete
	public void handleTask(String taskName, String url, boolean autoInstall,
			boolean add) {
		// This locks on the service instance, the same lock continueAllTasks takes. Removal calls
		// arrive from OkHttp callback threads, so all changes to the tools list go through this
		// block.
		synchronized (DownLoadService.this) {
			if (add) {
				// 判断任务是否已经开启
				boolean started = false;
				// Tasks already running are matched case-insensitively, so "App" and "app" count
				// as the same task.
				for (DownloadTools tool : tools) {
					if (taskName.equalsIgnoreCase(tool.taskName)) {
						started = true;
						break;
					}
				}
				// A duplicate request only reports STARTED again; no second transfer is opened.
				if (started) {
					// 回调任务已开启消息
					Message msg = downloadHandler.obtainMessage();
					msg.what = UPDO_DOWNLOAD_STARTED;
					Bundle bundle = new Bundle();
					bundle.putString("task_name", taskName);
					msg.obj = bundle;
					downloadHandler.sendMessage(msg);
					TvLogger.writeLog("doTask:DOWNLOAD_STARTED");
					return;
				}

				// 已有下载记录就按记录处理，不再新建任务
				if(isAlreadyDownloaded(taskName)){
					// A stored record was found and doTask has already resumed it, reported it or
					// skipped it.
					return;
				}
				
				// 开启下载任务
				DownloadTools tool = new DownloadTools(database,
						"table_task", taskName, url, autoInstall, downloadHandler, DownLoadService.this);
				// 添加到队列	
				tools.add(tool);
				// start() first inserts a fresh row, since tmpFileName is still null, and then
				// enqueues the HTTP request; the call returns before any data arrives.
				tool.start();

				TvLogger.writeLog("AddDownloadTools:" + taskName + "  "
						+ url);
			} else {
				// 从队列删除
				for (DownloadTools tool : tools) {
					if (taskName.equalsIgnoreCase(tool.taskName)) {
						// Breaking right after the remove ends the for-each before its iterator
						// advances, so no ConcurrentModificationException is raised.
						tools.remove(tool);
						break;
					}
				}
				
				if (tools.isEmpty()){
					// Stopping here leads to onDestroy, which closes the database and sets
					// destroyed.
					stopSelf();
				}				
				TvLogger.writeLog("DeleteDownloadTools:" + taskName
						+ "  " + url);
			}
		}
	}

	/**
	 * 判断任务是否开启
	 * @return true 开启 false 未开启
	 */
	private boolean isTaskStarted(String taskName) {
		// No lock is taken here; both callers (doTask through handleTask and through
		// continueAllTasks) already hold the service lock.
		for (DownloadTools tool : tools) {
			if (taskName.equalsIgnoreCase(tool.taskName)) {
				TvLogger.writeLog("isTaskStarted:" + taskName);
				return true;
			}
		}

		TvLogger.writeLog("isTaskStarted not:" + taskName);
		return false;
	}

	/**
	 * 更新任务
	 * 
	 * @param goon 0 不开启 1 开启
	 */
	public void updateTaskGoon(Cursor cursor, int goon) {
		// The whole row is rewritten from the values the cursor read at query time, and only goon
		// changes. The update matches by name, so it applies to every row with that name.
		String name = null;
		try {
			ContentValues cv = new ContentValues();
			name = cursor.getString(cursor
					.getColumnIndex("name"));
			String url = cursor.getString(cursor
					.getColumnIndex("url"));
			int autoInstall = cursor.getInt(cursor
					.getColumnIndex("autoinstall"));
			String tmpFile = cursor.getString(cursor
					.getColumnIndex("tmpfile"));
			int total = cursor.getInt(cursor
					.getColumnIndex("total"));
			int curPos = cursor.getInt(cursor
					.getColumnIndex("curpos"));
			String md5 = cursor.getString(cursor
					.getColumnIndex("md5"));
			
			cv.put("name", name);		
			cv.put("url", url);
			cv.put("autoinstall", autoInstall);
			cv.put("tmpfile", tmpFile);
			cv.put("total", total);
			cv.put("curpos", curPos);
			cv.put("md5", md5);
			cv.put("goon", goon);
			
			database.update("table_task", cv, "name = ?",
					new String[] { name });
		} catch (Exception e) {
			TvLogger.writeLog("updateTaskGoon failed " + name
					+ e.toString());
		}

		TvLogger.writeLog("updateTaskGoon success " + name
				+ " " + goon);
	}

	/**
	 * 处理任务
	 */
	private void doTask(Cursor cursor, int goon) {
		// The cursor must already sit on a row; both callers pass it while it is positioned inside
		// their moveToNext loop.
		if (cursor == null) {
			TvLogger.writeLog("doTask error: cursor == null");
			return;
		}

		String name = cursor
				.getString(cursor.getColumnIndex("name"));
		String url = cursor.getString(cursor
				.getColumnIndex("url"));
		int autoInstall = cursor.getInt(cursor
				.getColumnIndex("autoinstall"));
		String tmpFile = cursor.getString(cursor
				.getColumnIndex("tmpfile"));
		int total = cursor
				.getInt(cursor.getColumnIndex("total"));
		int curPos = cursor.getInt(cursor
				.getColumnIndex("curpos"));
		String md5 = cursor.getString(cursor
				.getColumnIndex("md5"));

		// The stored flag decides unless the caller forces it. continueAllTasks passes 0, so
		// stored values apply, while isAlreadyDownloaded passes 1 and so always proceeds.
		int goonTmp = cursor.getInt(cursor
				.getColumnIndex("goon"));

		if (goon == 1) {
			goonTmp = 1;
		}

		// 判断任务是否已经开启
		if (isTaskStarted(name)) {
			// 回调任务已开启消息
			Message msg = downloadHandler.obtainMessage();
			msg.what = UPDO_DOWNLOAD_STARTED;
			Bundle bundle = new Bundle();
			bundle.putString("task_name", name);
			msg.obj = bundle;
			downloadHandler.sendMessage(msg);
			TvLogger.writeLog("doTask:DOWNLOAD_STARTED");
			return;
		}

		// 判断文件是否已经下载完成
		if (total == curPos) {
			// goon 0 is written after a completed download has been reported, so that
			// continueAllTasks does not report it twice.
			if (goonTmp == 0) {
				TvLogger.writeLog("doTask:goon == 0");
				return;
			}

			// 判断文件是否存在
			File apkfFile = new File(DownLoadService.downloadPath + "/"
					+ name + ".apk");
			// The file was already renamed to name.apk, so only the success notice is repeated,
			// and goon is then cleared.
			if (apkfFile.exists()) {
				// 回调下载成功消息
				Message msg = downloadHandler.obtainMessage();
				msg.what = UPDO_DOWNLOAD_SUCCESS;
				Bundle bundle = new Bundle();
				bundle.putString("task_name", name);
				bundle.putString("apk_path",apkfFile.getAbsolutePath());
				if (autoInstall == 1){	
					bundle.putBoolean("auto_install", true);
				}else{
					bundle.putBoolean("auto_install", false);
				}					
				msg.obj = bundle;
				downloadHandler.sendMessage(msg);

				/**
				 * 设置继续下载标志和进程索引 0 不继续下载
				 */
				updateTaskGoon(cursor, 0);

				TvLogger.writeLog("doTask:success");
				return;
			}

			// 删除临时文件，重新下载
			File oldFile = new File(downloadPath + "/" + tmpFile);
			// A new File object is never null, so the temporary file is always deleted here before
			// the restart.
			if (oldFile != null) {
				oldFile.delete();
			}

			curPos = 0;
		} else if (total > curPos) {
			// 从临时文件已有的长度处继续下载
			File oldFile = new File(downloadPath + "/" + tmpFile);
			if (oldFile != null) {
				// Resuming uses the real file length rather than the stored curpos. For example,
				// stored curpos 400 with a 512-byte file resumes at 512. A missing file has length
				// 0, which restarts from the beginning.
				curPos = (int) oldFile.length();
			} else {
				// 文件没找到，重新下载
				curPos = 0;
			}
		} else {
			// 删除临时文件，重新下载
			File oldFile = new File(downloadPath + "/" + tmpFile);
			// This branch covers curPos greater than total. An example is total -1, stored while
			// the length was unknown, with 300 bytes already written; the transfer then restarts
			// from 0.
			if (oldFile != null) {
				oldFile.delete();
			}
			curPos = 0;
		}

		DownloadTools tool = null;
		// The resume constructor keeps the stored tmpFile. While that name is not null, start()
		// skips createNewTask and leaves the existing row in place.
		if (autoInstall == 1) {
			// 开启下载任务
			tool = new DownloadTools(database, "table_task", name, url,
					true, tmpFile, total, curPos, md5, downloadHandler, DownLoadService.this);
		} else {
			// 开启下载任务
			tool = new DownloadTools(database, "table_task", name, url,
					false, tmpFile, total, curPos, md5,downloadHandler, DownLoadService.this);
		}

		// 添加到队列
		tools.add(tool);
		tool.start();
		TvLogger.writeLog("doTask:add");
		return;
	}

	// 继续没有下载完成的任务
	private void continueAllTasks() {
		// Every stored row goes through doTask with goon 0, so only rows still marked to continue
		// are resumed or re-reported.
		TvLogger.writeLog("continueDownloadTools:");

		// 查询列表
		synchronized (DownLoadService.this) {
			if (database == null) {
				return;
			}

			try {
				Cursor cursor = database.rawQuery("SELECT * FROM "
						+ "table_task", null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// 如果还没开启就开启
						doTask(cursor, 0);
					}
					// The cursor is closed after the loop, while any tools started for its rows
					// keep their own copies of the values.
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
	}
	
	// 任务指令
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// This keeps the base Service's default start mode, so the system may restart the service
		// with a null intent.
		int ret = super.onStartCommand(intent, flags, startId);

		// A null intent from a system restart carries no task, so nothing is started.
		if (intent == null || intent.getAction() == null) {
			return ret;
		}

		// 开启下载
		if (intent.getAction().equals(START_DOWNLOAD_FILE)) {
			TvLogger.writeLog("onStartCommand:START_DOWNLOAD_FILE");
			handleTask(intent.getStringExtra("task_name"),
					intent.getStringExtra("file_url"),
					intent.getBooleanExtra("auto_install", false), true);
			
			// The list stays empty when the request only matched a finished or skipped record.
			// Started transfers are still in the list at this point, because they finish
			// asynchronously.
			if (tools.isEmpty()){
				stopSelf();
			}			
		} 
		// 继续下载
		else if (intent.getAction().equals(CONTINUE_DOWNLOAD_FILE)) {
			// Unlike the start action, this path also relies on continueTask having registered the
			// listener beforehand.
			TvLogger.writeLog("onStartCommand:CONTINUE_DOWNLOAD_FILE");
			// 接着上次下载
			continueAllTasks();
			
			if (tools.isEmpty()){
				stopSelf();
			}
		}

		return ret;
	}

	@Override
	public void onDestroy() {
		// 关闭数据库
		try {
			// Clearing the list and setting destroyed makes in-flight read loops break, and their
			// deleteDownRecord then skips handleTask.
			database.close();
			// 清空队列
			tools.clear();
			destroyed = true;
		} catch (Exception e) {
		}

		TvLogger.writeLog("onDestroy:");
		super.onDestroy();
	}

	@Override
	public @Nullable IBinder onBind(Intent intent) {
		// Returning null means callers cannot bind; they reach the service only through
		// startService intents.
		TvLogger.writeLog("onBind:");
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// This only logs the unbind before handing it on to the base Service.
		TvLogger.writeLog("onUnbind:");
		return super.onUnbind(intent);
	}

	/**
	 * 
	 * 任务信息
	 * 
	 */
	public class DownloadTools {
		/**
		 * 任务名称或唯一标识
		 */
		public String taskName = null;
		
		/**
		 * 任务地址
		 */
		private String url = null;
		
		
		/**
		 * 临时文件名 与任务名称一一对应 用于续传
		 */
		private String tmpFileName = null;
		
		/**
		 * 下载文件总大小
		 */
		private int total = 0;
		
		/**
		 * 下载文件当前位置
		 *               总大小可以不断刷新，当当前位置达到总大小，任务完成
		 */		
		private int curPos = 0;
		
		
		/**
		 * This is the same database object the service opened, so rows written here are the ones
		 * doTask and continueAllTasks read.
		 */
		private SQLiteDatabase database = null;
		private String tableName = null;
		private boolean autoInstall;
		private String sourceFileName = "DownloadTools.java";
		/**
		 * The service's handler was created in onCreate on the main thread, so the messages posted
		 * from OkHttp threads are handled there.
		 */
		private Handler handler = null;
		private DownLoadService service = null;

		/**
		 * md5校验
		 */
		private String md5 = null;
		
		/**
		 * tmpFileName stays null, which makes start() insert a new row.
		 */
		public DownloadTools(SQLiteDatabase _db, String _table, String _name,
				String _url, boolean isAutoInstall, Handler _handler, DownLoadService _service) {
			taskName = _name;
			url = _url;
			this.autoInstall = isAutoInstall;
			database = _db;
			tableName = _table;	
			handler = _handler;
			service = _service;
			
			TvLogger.writeLog("DownloadTools 1:" + taskName);
		}

		// 续接下载
		public DownloadTools(SQLiteDatabase _db, String _table, String _name,
				String _url, boolean isAutoInstall, String _tmpfilename,
				int _total, int _curpos,String _md5, Handler _handler, DownLoadService _service) {
			// Used to resume a stored task; md5 holds the Content-MD5 seen on the earlier
			// response.
			taskName = _name;
			tableName = _table;
			url = _url;
			this.autoInstall = isAutoInstall;
			tmpFileName = _tmpfilename;
			total = _total;
			curPos = _curpos;
			database = _db;
			// 增加md5校验
			md5 = _md5;
			handler = _handler;
			service = _service;			
			TvLogger.writeLog("DownloadTools 2:" + taskName);
		}

		/**
		 * 创建数据库记录
		 */
		private boolean createNewTask() {
			// With no database there is nothing to record, so start() gives up before any request
			// is made.
			if (database == null) {
				TvLogger.writeLog("createNewTask:failed" + taskName);
				return false;
			}

			// The temporary name comes from the task name, so "game" uses "game.tmp"; this is the
			// file doTask later measures or deletes.
			tmpFileName = taskName + ".tmp";
			total = 0;
			curPos = 0;

			try {
				// 删除同名任务
				database.delete(tableName, "name = ?",
						new String[] { taskName });

				// The VALUES follow the CREATE TABLE column order; NULL lets _id autoincrement,
				// and goon starts at 1 so that an unfinished task can be continued.
				if (autoInstall) {
					database
							.execSQL(
									"INSERT INTO "
											+ tableName
											+ " VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?)",
									new Object[] { taskName, url, 1,
											tmpFileName, total, curPos, md5, 1 });
				} else {
					database
							.execSQL(
									"INSERT INTO "
											+ tableName
											+ " VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?)",
									new Object[] { taskName, url, 0,
											tmpFileName, total, curPos, md5, 1 });
				}
			} catch (Exception e) {
				TvLogger.writeLog("createNewTask:failed" + taskName);
				return false;
			}

			TvLogger.writeLog("createNewTask:success" + taskName);
			return true;
		}

		/**
		 * 更新记录
		 */
		private boolean updateRecord() {
				// This runs after every chunk written. goon becomes 0 once curPos reaches total:
				// with total 1000, curPos 1000 gives goon 0, and curPos 600 gives goon 1.
				ContentValues cv = new ContentValues();
				cv.put("name", taskName);
				cv.put("url", url);
				cv.put("tmpfile", tmpFileName);
				cv.put("total", total);
				cv.put("curpos", curPos);
				cv.put("md5", md5);

				// Until the last chunk, goon stays 1, so continueAllTasks can pick this row up
				// again after an interruption.
				if (total == curPos) {
					cv.put("goon", 0);
				} else {
					cv.put("goon", 1);
				}

				if (autoInstall) {
					cv.put("autoinstall", 1);
				} else {
					cv.put("autoinstall", 0);
				}

				try {
					database.update(tableName, cv, "name = ?",
							new String[] { taskName });
				} catch (Exception e) {
					TvLogger.writeLog("updateRecord failed " + taskName
							+ e.toString());
					return false;
				}

			return true;
		}

		/**
		 * 文件下载
		 */
		void downloadFile(){
			TvLogger.writeLog("downLoadFile "+Thread.currentThread().getId());				
			// A RANGE header of "bytes=512-" asks for everything from byte 512 on; when curPos is
			// 0 it asks for the whole file.
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
					.url(url)
					.addHeader("RANGE", "bytes=" + curPos + "-")
					.build();

			// enqueue returns at once, and both callbacks run on OkHttp background threads, not
			// the main thread.
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// The row is kept, so continueAllTasks can resume it later; only the in-memory
					// entry is removed.
					TvLogger.writeLog("onFailure"+e.toString());
					sendMessage(3, 0);
					deleteDownRecord();					
                    return;
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
		            // 下载实现
					InputStream is = null;
					RandomAccessFile randomAccessFile = null;
					boolean success = false;
					try {
						byte[] buf = new byte[2048];
						int len = 0;
						int tempProgress = 0;
						int progress = 0;

						final File saveFile = new File(downloadPath + "/" + tmpFileName).getAbsoluteFile();
						// A non-2xx status is thrown into the catch below and ends as a FAILED
						// message.
						if (!response.isSuccessful()) {
							response.close();
							throw new IOException("HTTP " + response.code());
						}
						is = response.body().byteStream();
						
                        // contentLength is -1 when the server sends no length.
                        long contentLength = response.body().contentLength();

						String strContentMD5Tmp = response.header("Content-MD5");
						TvLogger.writeLog("Content-MD5:" + response.header("Content-MD5"));
						// md5 is only non-null when an earlier response supplied Content-MD5; a
						// different value means the file changed, so the download starts over.
						if (md5 != null) {
							// 下载任务中Content-MD5有变化
							if (!strContentMD5Tmp.equals(md5)) {
								// 重新下载：丢弃旧的临时文件，从头请求
								md5 = null;
								curPos = 0;

								File newFile = new File(downloadPath + "/" + tmpFileName);
								newFile.delete();
								downloadFile();
								return;
							} else {
								// 长度与记录不一致：记下已下载位置，按失败处理
								if (contentLength + curPos != total) {
									// The expected length is checked for a matching checksum. For
									// example, total 1000 with curPos 400 should yield 600 bytes;
									// if 1000 bytes arrive, 1400 differs from 1000 and the task
									// fails with its row kept.
									curPos = (int) saveFile.length();
									sendMessage(3, 0);
									deleteDownRecord();
									return ;
								}
							}
						} else {
							// 总大小为已下载部分加本次内容长度；长度未知时先记为-1
							total = contentLength >= 0 ? (int) (contentLength + curPos) : -1;
						}
						// 取下载地址里最新的Content-MD5值更新数据库
						md5 = strContentMD5Tmp;

						// Seeking to curPos appends after the bytes already written, so resumed
						// data lands in the right place.
						randomAccessFile = new RandomAccessFile(saveFile, "rw");
						randomAccessFile.seek(curPos);
						long curLen = curPos;
						while ((len = is.read(buf)) != -1) {
							curLen += len;
							// 计算下载进度
							tempProgress = (int) ((curLen * 1f / total * 100));
							// The chunk is written before curPos and the row are updated, so the
							// stored curpos never runs ahead of the file.
							randomAccessFile.write(buf, 0, len);

							// 存放当前位置
							curPos = (int) curLen;
							// 如果任务有改变则更新到数据库
							if (!updateRecord()) {
								TvLogger.writeLog("updateRecord failed");
								break;
							}

							// destroyed is checked after every chunk. A break leaves curLen below
							// total, so the task reports FAILED.
							if (destroyed) {
								TvLogger.writeLog("updateRecord failed");
								break;
							}

							// STARTED is sent once, when progress first rises above 0. When total
							// is -1 the computed percentage is negative and never rises, so no
							// progress messages are sent.
							if (tempProgress > progress) {
								if (progress == 0) {
									sendMessage(0, 0);
								}
								progress = tempProgress;
								// 发送进度回调
								sendMessage(2, progress);
							}
						}

						// 长度未知时以读完数据流的位置为总大小
						if (total < 0 && len == -1) {
							// With an unknown length, the byte count at end of stream becomes the
							// total, and the equality check below then succeeds.
							total = (int) curLen;
							updateRecord();
						}

						// 下载成功
						if (curLen == total) {
							// The .apk name matches the path doTask checks to detect a finished
							// download.
							File newFile = new File(downloadPath + "/" + tmpFileName);
							File renameFile = new File(downloadPath + "/" + taskName + ".apk");
							newFile.renameTo(renameFile);

							success = true;
							TvLogger.writeLog("downLoadFile SUCCESS");
						}
					} catch (Exception e) {
						// Any exception, including the HTTP status error above, leaves success
						// false.
						TvLogger.writeLog("downLoadFile FAILED");
					} finally {
						try {
							if (is != null) {
								is.close();
							}
							if (randomAccessFile != null) {
								randomAccessFile.close();
							}
						} catch (IOException e) {
						}
					}

					// After the stream closes, exactly one of SUCCESS or FAILED is posted, and
					// then the tool removes itself.
					if (success) {
						sendMessage(1, 0);
					} else {
						sendMessage(3, 0);
					}

					deleteDownRecord();
				}

				// Only the in-memory entry is removed; the database row stays. The call is skipped
				// after onDestroy because the list was already cleared.
				void deleteDownRecord() {
					TvLogger.writeLog("deleteDownRecord:");
					try {
						// 从队列删除
						if(!destroyed){
							service.handleTask(taskName, url, autoInstall, false);
						}
					} catch (Exception e) {
					}
				};

				/**
				 * 0 已开始 1 下载成功 2 下载进度 3 下载失败
				 */
				void sendMessage(int res, int pro) {
					// res selects the message code; pro is used only for progress (code 2), as
					// msg.arg1.
					TvLogger.writeLog("sendMessage:"+res +"  "+pro);
					try {
						// 回调
						Message msg = handler.obtainMessage();
						Bundle bundle = new Bundle();

						switch (res) {
						case 0:
							msg.what = UPDO_DOWNLOAD_STARTED;
							bundle.putString("task_name", taskName);
							msg.obj = bundle;
							handler.sendMessage(msg);
							break;
						case 1:
							msg.what = UPDO_DOWNLOAD_SUCCESS;
							bundle.putString("task_name", taskName);
							bundle.putString("apk_path", downloadPath + "/" + taskName + ".apk");
							bundle.putBoolean("auto_install", autoInstall);
							msg.obj = bundle;
							handler.sendMessage(msg);
							break;
						case 2:
							msg.what = UPDO_DOWNLOAD_PROGRESS;
							msg.arg1 = pro;
							bundle.putString("task_name", taskName);
							msg.obj = bundle;
							handler.sendMessage(msg);
							break;
						case 3:
							msg.what = UPDO_DOWNLOAD_FAILED;
							bundle.putString("task_name", taskName);
							msg.obj = bundle;
							handler.sendMessage(msg);
							break;
						}
					} catch (Exception e) {
						TvLogger.writeLog("sendMessage: error  "+e.toString());			
					}
				};
			});
		}

		/**
		 * 开始下载任务
		 */
		public void start() {
			// A stored temporary name means a resumed task, which reuses its row; otherwise a row
			// is created first.
			if (tmpFileName != null) {
				TvLogger.writeLog("start() " + taskName + "Continue"
						+ tmpFileName);
				downloadFile();
			} else {
				// 创建记录
				// 判断是否创建续传任务
				if (!createNewTask()) {
					// 创建任务失败
					TvLogger.writeLog("createNewTask error");
					return;
				}
				TvLogger.writeLog("start() " + taskName
						+ " createNewTask success");
				downloadFile();
			}
		}
	}

	
	/**
	 * This is shared by the service and every DownloadTools transfer loop; onDestroy sets it and
	 * onCreate clears it.
	 */
	public static boolean destroyed = false;
	/**
	 * 下载相关参数设置
	 */
	private static final int UPDO_DOWNLOAD_PROGRESS = 1001;
	/**
	 * These codes are private, so only this class posts them to DownloadHandler.
	 */
	private static final int UPDO_DOWNLOAD_SUCCESS = 1010;
	private static final int UPDO_DOWNLOAD_FAILED = 1020;
	private static final int UPDO_DOWNLOAD_STARTED = 1030;

	/**
	 * The intent actions that onStartCommand switches on.
	 */
	public static final String START_DOWNLOAD_FILE = "START_DOWNLOAD_FILE";
	public static final String CONTINUE_DOWNLOAD_FILE = "CONTINUE_DOWNLOAD_FILE";

	/**
	 * This is set only by continueTask. While it is null, DownloadHandler drops every message,
	 * including auto-install on success.
	 */
	public static TaskEventListener downloadCallback = null;
	
	/**
	 * 注册下载回调接口
	 */
	public static void continueTask(Context context, TaskEventListener listener) {
		TvLogger.writeLog("continueTask:");
		// Without a context nothing can be started, and without a listener the results would be
		// dropped.
		if (context == null || listener == null) {
			TvLogger
					.writeLog("continueTask: mContext==null || iDownloadCallback==null");
			return;
		}

		downloadCallback = listener;
		
		Intent intent = new Intent(context, DownLoadService.class);
		intent.setAction(CONTINUE_DOWNLOAD_FILE);
		// startService creates the service if needed and then passes the intent to onStartCommand.
		context.startService(intent);
	}

	/**
	 * 开启下载服务
	 * 
	 */
	public static void startTask(Context context, String taskName , String url, boolean autoInstall) {
		TvLogger.writeLog("startTask:");
		// This does not register a listener; results reach one only if continueTask set it
		// earlier.
		Intent intent = new Intent(context, DownLoadService.class);
		intent.setAction(START_DOWNLOAD_FILE);
		intent.putExtra("task_name", taskName);
		intent.putExtra("file_url", url);
		intent.putExtra("auto_install", autoInstall);
		context.startService(intent);
	}

	/**
	 *  安装apk文件
	 */
	private void installApk(String filePath)
	{
		// The file Uri points into external storage, and FLAG_ACTIVITY_NEW_TASK is needed to start
		// an activity from a service context.
		Uri installuri = Uri.fromFile(new File(filePath));
		Intent installintent = new Intent(Intent.ACTION_VIEW);
		installintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installintent.setDataAndType(installuri,"application/vnd.android.package-archive");
		startActivity(installintent);
		StatReporter.report(810046);
	}

	
	/**
	 * It runs on the main thread and passes each message code to the matching listener callback.
	 */
	public class DownloadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Exceptions thrown by the listener or the installer are swallowed, so one bad message
			// does not end the handler.
			try {
				// 如果回调不为空则回调给下载管理类
				switch (msg.what) {
				case UPDO_DOWNLOAD_PROGRESS:// 下载进度
					if (downloadCallback != null) {
						Bundle bundle = (Bundle) msg.obj;
						if (bundle != null) {
							String taskName = bundle.getString("task_name");
							downloadCallback.onTaskProgress(taskName,
									msg.arg1);

							TvLogger.writeLog("DOWNLOAD_PROGRESS  task_name "
									+ taskName + " progress " + msg.arg1);
						}
					}

					break;
				case UPDO_DOWNLOAD_SUCCESS:
					if (downloadCallback != null) {
						TvLogger
								.writeLog("DownLoadServiceHandler handleMessage DownLoadService.DOWNLOAD_SUCCESS!!!");
						Bundle bundle = (Bundle) msg.obj;
						if (bundle != null) {
							String taskName = bundle.getString("task_name");
							String apkPath = bundle.getString("apk_path");
							boolean autoInstall = bundle.getBoolean("auto_install");
							downloadCallback.onDownloadSucceeded(taskName, apkPath);
							// Installation starts only after the listener has been told of the
							// success, and only when the task asked for auto-install.
							if (autoInstall){
								// 安装apk文件
								installApk(apkPath);
							}

							TvLogger.writeLog("DOWNLOAD_SUCCESS  task_name "
									+ taskName + " apkPath " + apkPath);
						}
					}

					break;
				case UPDO_DOWNLOAD_FAILED:
					if (downloadCallback != null) {
						Bundle bundle = (Bundle) msg.obj;
						if (bundle != null) {
							String taskName = bundle.getString("task_name");
							downloadCallback.onDownloadFailed(taskName);

							TvLogger.writeLog("DOWNLOAD_FAILED  task_name "
									+ taskName);
						}
					}

					break;
				case UPDO_DOWNLOAD_STARTED:
					if (downloadCallback != null) {
						Bundle bundle = (Bundle) msg.obj;
						if (bundle != null) {
							String taskName = bundle.getString("task_name");
							downloadCallback.onDownloadStarted(taskName);

							TvLogger.writeLog("DOWNLOAD_STARTED  task_name "
									+ taskName);
						}
					}
					break;
				}
			} catch (Exception e) {
			}

			// The base Handler's handleMessage is called after every message, whatever its code.
			super.handleMessage(msg);
		}
	}
}
