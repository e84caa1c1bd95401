/*
 * Scans storage for apk, video, audio and image files and loads details for a file-manager UI:
 * video frames, durations and titles, music titles, image thumbnails, and apk labels and icons.
 * Everything is reported through a Parcelable CleanCallback. Static start* helpers pack a request
 * type (100 to 106), the paths and the callback into an Intent, and onStartCommand unpacks it and
 * calls the matching worker. Each worker runs on a new Thread, so onStartCommand returns without
 * waiting for disk or decoding work. Workers poll the callback for stop and delete requests
 * between items, and a -5 index or category marks the end of a batch. Bitmaps pass through
 * scaleBitmap, cropRoundBitmap and roundBitmap, each of which recycles its input once it has a new
 * bitmap.
 */
package com.tencent.tvmanager.filemanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.CleanCallback;
import unnamed.DisplayUtil;
import unnamed.DiskSpaceInfo;
import unnamed.TvLogger;

public class FileService extends Service
{
	private static String logTag = "FileService";
	/**
	 * Extensions are compared case-insensitively with the text from the last dot of a file name.
	 * ".ra" is in both this list and the audio list; because video is checked before music, a .ra
	 * file is reported as video.
	 */
	private static String[] videoExtensions = { ".mp4", ".3gp", ".wmv", ".ts", ".rmvb", ".mov", ".m4v", ".avi", ".m3u8", ".3gpp", ".3gpp2", ".mkv", ".flv", ".divx", ".f4v", ".rm", ".asf", ".ram", ".mpg", ".v8", ".swf", ".m2v", ".asx", ".ra", ".ndivx", ".xvid" };
	private static String[] audioExtensions = { ".mp3", ".aac", ".wav", ".wma", ".cda", ".flac", ".m4a", ".mid", ".mka", ".mp2", ".mpa", ".mpc", ".ape", ".ofr", ".ogg", ".ra", ".wv", ".tta", ".ac3", ".dts" };
	private static String[] imageExtensions = { ".bmp", ".jpg", ".jpeg", ".png", ".gif" };	
	private boolean running = false;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	/**
	 * Requests a recursive scan of rootpath (type 100). Every matching file reaches cb.onFileFound
	 * with its category and size; if the scan was not stopped, a final onFileFound(-5, null, 0)
	 * follows.
	 */
	public static void startSearchFile(Context context, String rootpath, CleanCallback cb)
	{
		Intent intent = new Intent(context, FileService.class);
		intent.putExtra("rootpath", rootpath);
		Bundle bundle = new Bundle();
		bundle.putParcelable("searchcallback", cb);
		intent.putExtras(bundle);
		intent.putExtra("SERVICE_TYPE", 100);
		context.startService(intent);
		TvLogger.log(logTag, "startSearchFile");
	}
	
	/**
	 * Requests a one-level listing of rootpath (type 101). Thumbnails for its images are delivered
	 * afterwards through onFolderThumbnail.
	 */
	public static void startSearchFolder(Context context, String rootpath, CleanCallback cb)
	{
		Intent intent = new Intent(context, FileService.class);
		intent.putExtra("rootpath", rootpath);
		Bundle bundle = new Bundle();
		bundle.putParcelable("searchcallback", cb);
		intent.putExtras(bundle);
		intent.putExtra("SERVICE_TYPE", 101);
		context.startService(intent);
		TvLogger.log(logTag, "startSearchFloder");
	}
	
	/**
	 * Requests frames, titles and durations for the given videos (type 102). Callback indexes
	 * refer to positions in the path list built here, which follows the order of list.
	 */
	public static void startLoadVideoInfo(Context context, ArrayList<Object> list, CleanCallback cb)
	{
		Intent intent = new Intent(context, FileService.class);
		ArrayList<String> paths = new ArrayList<String>();
		// Only paths are sent. Every element must be a DiskSpaceInfo.MediaItem, or the cast throws
		// before the service is started.
		for(Object o: list)
		{
			paths.add(((DiskSpaceInfo.MediaItem)o).path);
		}
		intent.putStringArrayListExtra("videolist", paths);
		Bundle bundle = new Bundle();
		bundle.putParcelable("searchcallback", cb);
		intent.putExtras(bundle);
		intent.putExtra("SERVICE_TYPE", 102);
		context.startService(intent);
		TvLogger.log(logTag, "startLoadVideoInfo");
	}
	
	/**
	 * Music counterpart of startLoadVideoInfo (type 103); every element must be a
	 * DiskSpaceInfo.TypedFile.
	 */
	public static void startLoadMusicInfo(Context context, ArrayList<Object> list, CleanCallback cb)
	{
		Intent intent = new Intent(context, FileService.class);
		ArrayList<String> paths = new ArrayList<String>();
		for(Object o: list)
		{
			paths.add(((DiskSpaceInfo.TypedFile)o).path);
		}
		intent.putStringArrayListExtra("musiclist", paths);
		Bundle bundle = new Bundle();
		bundle.putParcelable("searchcallback", cb);
		intent.putExtras(bundle);
		intent.putExtra("SERVICE_TYPE", 103);
		context.startService(intent);
		TvLogger.log(logTag, "startLoadMusicInfo");
	}
	
	/**
	 * Sends one representative image per directory (type 104): the first record of each map value,
	 * so every list must be non-empty. Paths follow the HashMap's iteration order. The index later
	 * passed to onDirBitmap is the position in that order, not a key of map.
	 */
	public static void startLoadPicDirInfo(Context context, HashMap<String, ArrayList<Object>> map, CleanCallback cb)
	{
		Intent intent = new Intent(context, FileService.class);
		ArrayList<String> paths = new ArrayList<String>();
		Iterator iter = map.entrySet().iterator(); 
		while (iter.hasNext()) 
		{ 
			Map.Entry<String, ArrayList<Object>> entry = (Map.Entry<String, ArrayList<Object>>) iter.next(); 
			paths.add(((DiskSpaceInfo.ImageRecord)entry.getValue().get(0)).path);
		}
		intent.putStringArrayListExtra("picdirlist", paths);
		Bundle bundle = new Bundle();
		bundle.putParcelable("searchcallback", cb);
		intent.putExtras(bundle);
		intent.putExtra("SERVICE_TYPE", 104);
		context.startService(intent);
		TvLogger.log(logTag, "startLoadPicDirInfo");
	}
	
	/**
	 * Requests thumbnails for the images of one directory (type 105). dir travels alongside and
	 * serves as the stop-check key and as the first argument of every onPicBitmap call.
	 */
	public static void startLoadPicInfo(Context context, String dir, ArrayList<Object> list, CleanCallback cb)
	{
		Intent intent = new Intent(context, FileService.class);
		ArrayList<String> paths = new ArrayList<String>();
		for(Object o: list)
		{
			paths.add(((DiskSpaceInfo.ImageRecord)o).path);
		}
		intent.putExtra("picdir", dir);
		intent.putStringArrayListExtra("piclist", paths);
		Bundle bundle = new Bundle();
		bundle.putParcelable("searchcallback", cb);
		intent.putExtras(bundle);
		intent.putExtra("SERVICE_TYPE", 105);
		context.startService(intent);
		TvLogger.log(logTag, "startLoadPicInfo");
	}
	
	/**
	 * Requests label, version, install state and icon for apk files (type 106); every element must
	 * be a DiskSpaceInfo.FileRecord.
	 */
	public static void startLoadApkInfo(Context context, ArrayList<Object> list, CleanCallback cb)
	{
		Intent intent = new Intent(context, FileService.class);
		ArrayList<String> paths = new ArrayList<String>();
		for(Object o: list)
		{
			paths.add(((DiskSpaceInfo.FileRecord)o).path);
		}
		intent.putStringArrayListExtra("apklist", paths);
		Bundle bundle = new Bundle();
		bundle.putParcelable("searchcallback", cb);
		intent.putExtras(bundle);
		intent.putExtra("SERVICE_TYPE", 106);
		context.startService(intent);
		TvLogger.log(logTag, "startLoadApkInfo");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		TvLogger.log(logTag, "onStartCommand");
		// A null Intent reaches here when the system restarts the service after its process was
		// killed, and there is nothing to dispatch then.
		if(intent == null) 
		{
			return super.onStartCommand(intent, flags, startId);
		}
		// 0 is the default when the extra is missing. Like any value outside 100 to 106, it
		// matches no case and is ignored.
		int serviceType = intent.getIntExtra("SERVICE_TYPE", 0);
		switch(serviceType) 
		{
			case 100:
				{
					// Each case reads the callback back out of the extras and hands off to a
					// worker that starts its own thread.
					CleanCallback cb = (CleanCallback)intent.getExtras().getParcelable("searchcallback");
					String rootpath = intent.getStringExtra("rootpath");
					TvLogger.log(logTag, rootpath);
					this.searchFiles(rootpath, cb);
				}
				break;
			case 101:
				{
					CleanCallback cb = (CleanCallback)intent.getExtras().getParcelable("searchcallback");
					String rootpath = intent.getStringExtra("rootpath");
					TvLogger.log(logTag, rootpath);
					this.searchFolderFiles(rootpath, cb);
				}
				break;
			case 102:
				{
					CleanCallback cb = (CleanCallback)intent.getExtras().getParcelable("searchcallback");
					ArrayList<String> videolist = intent.getStringArrayListExtra("videolist");
					this.loadVideoInfos(videolist, cb);
				}
				break;
			case 103:
				{
					CleanCallback cb = (CleanCallback)intent.getExtras().getParcelable("searchcallback");
					ArrayList<String> musiclist = intent.getStringArrayListExtra("musiclist");
					this.loadMusicInfos(musiclist, cb);
				}
			break;
			case 104:
			{
				CleanCallback cb = (CleanCallback)intent.getExtras().getParcelable("searchcallback");
				ArrayList<String> piclist = intent.getStringArrayListExtra("picdirlist");
				this.loadDirBitmaps(piclist, cb);
			}
			break;
			case 105:
			{
				CleanCallback cb = (CleanCallback)intent.getExtras().getParcelable("searchcallback");
				ArrayList<String> piclist = intent.getStringArrayListExtra("piclist");
				this.loadPicBitmaps(intent.getStringExtra("picdir"), piclist, cb);
			}
			break;
			case 106:
			{
				CleanCallback cb = (CleanCallback)intent.getExtras().getParcelable("searchcallback");
				ArrayList<String> apklist = intent.getStringArrayListExtra("apklist");
				// loadApkInfo uses this context only for its PackageManager.
				this.loadApkInfos(getApplicationContext(),apklist, cb);
			}
			break;
		}
		return super.onStartCommand(intent,flags,startId);
	}
	
	@Override
	@Nullable
	public IBinder onBind(Intent intent) 
	{
		// Returning null means the service can be started but not bound, so all requests come
		// through startService.
		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		running = false;
	}
	
	/**
	 * Matches by the last four characters of the name rather than by the last dot. "app.APK" (7
	 * chars) yields ".APK" and matches, while a name of exactly ".apk" (4 chars) is skipped. Type
	 * 1 reports through onFileFound with the size, type 2 through onFolderItem without it;
	 * category 4 marks apk. Any exception, including one from the callback, is swallowed and
	 * counts as no match.
	 */
	private boolean matchApkFile(int type, File f, CleanCallback cb)
	{
		try
		{
			String fileName = f.getName();
			if(fileName.length() > 4)
			{
				String extension = fileName.substring(fileName.length()-4);
				if(extension.equalsIgnoreCase(".apk"))
				{
					String path = f.getAbsolutePath();
					long size = new File(path).length();
					if (type == 1) 
					{
						cb.onFileFound(4, path, size);
					} 
					else if (type == 2) 
					{
						cb.onFolderItem(4, path);
					}
					return true;
				}
			}
		}
		catch(Exception e)
		{}
		return false;
	}
	
	/**
	 * Takes everything from the last dot, so "a.b.MKV" gives ".MKV", and compares it with each
	 * entry of videoExtensions; a name without a dot never matches. Category 1 marks video, with
	 * the same type 1 and type 2 reporting as matchApkFile.
	 */
	private boolean matchVideoFile(int type, File f, CleanCallback cb)
	{
		try
		{
			String fileName = f.getName();
			int index = fileName.lastIndexOf('.');
			if(index != -1)
			{
				String extension = fileName.substring(index);
				for(String videoExtension: videoExtensions)
				{
					if(extension.equalsIgnoreCase(videoExtension))
					{
						String path = f.getAbsolutePath();
						long size = new File(path).length();
						if (type == 1) 
						{
							cb.onFileFound(1, path, size);
						} 
						else if (type == 2) 
						{
							cb.onFolderItem(1, path);
						}
						return true;
					}
				}
			}
		}
		catch(Exception e)
		{}
		return false;
	}
	
	/**
	 * Audio counterpart of matchVideoFile, reporting category 2.
	 */
	private boolean matchMusicFile(int type, File f, CleanCallback cb)
	{
		try
		{
			String fileName = f.getName();
			int index = fileName.lastIndexOf('.');
			if(index != -1)
			{
				String extension = fileName.substring(index);
				for(String audioExtension: audioExtensions)
				{
					if(extension.equalsIgnoreCase(audioExtension))
					{
						String path = f.getAbsolutePath();
						long size = new File(path).length();
						if (type == 1) 
						{
							cb.onFileFound(2, path, size);
						} 
						else if (type == 2) 
						{
							cb.onFolderItem(2, path);
						}
						return true;
					}
				}
			}
		}
		catch(Exception e)
		{}
		return false;
	}
	
	/**
	 * Image counterpart of matchVideoFile, reporting category 3. collectFolderFiles relies on its
	 * true result to queue the file for a thumbnail.
	 */
	private boolean matchImageFile(int type, File f, CleanCallback cb)
	{
		try
		{
			String fileName = f.getName();
			int index = fileName.lastIndexOf('.');
			if(index != -1)
			{
				String extension = fileName.substring(index);
				for(String imageExtension: imageExtensions)
				{
					if(extension.equalsIgnoreCase(imageExtension))
					{
						String path = f.getAbsolutePath();
						long size = new File(path).length();
						if (type == 1) 
						{
							cb.onFileFound(3, path, size);
						} 
						else if (type == 2) 
						{
							cb.onFolderItem(3, path);
						}
						return true;
					}
				}
			}
		}
		catch(Exception e)
		{}
		return false;
	}
	
	/**
	 * Depth-first walk: subdirectories are descended into as they appear in listFiles order, and
	 * files are reported through the type 1 matchers. Files matching no category produce no
	 * callback.
	 */
	private void traverseFolder(String path, CleanCallback cb) 
	{
		TvLogger.log(logTag, path);
		File folder = new File(path);
		if(folder.exists()) 
		{
			File[] files = folder.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read, so a
			// plain file passed as rootpath ends here.
			if (files == null)
			{
				TvLogger.log(logTag, "traverseFolder no files:" + path + "  is dir " + folder.isDirectory());
				return;
			}
			else if(files.length == 0) 
			{
				return;
			}
			for (File file : files) 
			{
				// Checked before each entry at every depth. Returning only leaves the current
				// level, but each caller level re-checks before its next entry, so the whole walk
				// unwinds.
				if (cb.isDiskStopped()) 
				{
					TvLogger.log(logTag,"LoadDiskInfoThread:disk stop!");
					return;
				}
				if (file.isDirectory()) 
				{
					traverseFolder(file.getAbsolutePath(), cb);
				} 
				else 
				{	
					// report the file under the first category it matches
					if (matchApkFile(1, file, cb))
						continue;
					if (matchVideoFile(1, file, cb))
						continue;
					if (matchMusicFile(1, file, cb))
						continue;
					if (matchImageFile(1, file, cb))
						continue;
				}
			}
		}
	}
			
	/**
	 * Runs traverseFolder on a new thread. The -5 end marker is sent only when the walk finished
	 * without a stop request; an exception from the walk or the callback is logged and no marker
	 * follows.
	 */
	public void searchFiles(final String rootpath,final CleanCallback cb)
	{
		TvLogger.log(logTag, rootpath);
		new Thread() 
		{
			public void run() 
			{
				try
				{
					traverseFolder(rootpath,cb);
					if (!cb.isDiskStopped()) 
					{
						cb.onFileFound(-5,null, 0);
						TvLogger.log(logTag, "searchFilesThread end");
					}
				}
				catch (Exception e)
				{
					TvLogger.log(logTag,"searchDiskFilesThread:error:" + e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * Lists only the direct children of path through onFolderItem: directories as category 0,
	 * matched files with their category, other files as -1. The returned map holds image paths
	 * keyed by their position in the listFiles array; if the third entry is photo.jpg, its key is
	 * 2. Stopping on either check returns what was collected so far.
	 */
	private HashMap<Integer, String> collectFolderFiles(String path, CleanCallback cb)
	{
		TvLogger.log(logTag, path);
		HashMap<Integer, String> picList = new HashMap<Integer, String>();
		File folder = new File(path);
		if(folder.exists()) 
		{
			File[] files = folder.listFiles();
			if (files == null)
			{
				TvLogger.log(logTag, "traverseFolder2 no files:" + path + "  is dir " + folder.isDirectory());
				return picList;
			}
			else if(files.length == 0) 
			{
				return picList;
			}
			
			int i = 0;
			for (File file : files) 
			{
				if (cb.isDiskStopped()) 
				{
					TvLogger.log(logTag,"LoadFolderInfoThread:disk stop!");
					return picList;
				}
				// Besides the disk-wide stop, this listing can be cancelled on its own through
				// task code 100007, with the folder path as key.
				if (cb.isTaskStopped(100007, path)) 
				{
					TvLogger.log(logTag,"startLoadVideoInfoThread:video stop!");
					return picList;
				}
				// Incremented before any branch, so i-1 is the array index of the current entry
				// whether it is a directory or a file.
				i++;
				if (file.isDirectory()) 
				{
					cb.onFolderItem(0, file.getAbsolutePath());
				} 
				else 
				{	
					if (matchApkFile(2, file, cb))
						continue;
					if (matchVideoFile(2, file, cb))
						continue;
					if (matchMusicFile(2, file, cb))
						continue;
					// images are remembered by their position for later thumbnail loading
					if (matchImageFile(2, file, cb))
					{
						picList.put(i-1, file.getAbsolutePath());
						continue;
					}
					cb.onFolderItem(-1,file.getAbsolutePath());
				}
			}
		}
		return picList;
	}
			
	/**
	 * Lists the folder on a new thread and sends the -5 end marker; only then does it load
	 * thumbnails for the collected images, so the listing reaches the callback before any decode
	 * work. Each thumbnail, which is null if decoding failed, goes to onFolderThumbnail with
	 * rootpath and the image path. A disk stop breaks out between images.
	 */
	public void searchFolderFiles(final String rootpath,final CleanCallback cb)
	{
		TvLogger.log(logTag, rootpath);
		new Thread() 
		{
			public void run() 
			{
				try
				{
					HashMap<Integer, String> picList = collectFolderFiles(rootpath,cb);
					TvLogger.log(logTag, "searchFloderFilesThread end");
					if (!cb.isDiskStopped()) 
					{
						cb.onFolderItem(-5,(String)null);
						if(picList.size()>0)
						{
							// HashMap order is not guaranteed to follow listing order, so the
							// image path in each callback is what identifies the thumbnail.
							Set<Map.Entry<Integer, String>> entrySet = picList.entrySet();  
					        for (Map.Entry<Integer, String> entry : entrySet)  
					        {
					            Bitmap bitmap=loadThumbnail(entry.getValue());
					            if(!cb.isDiskStopped())
					            {
					            	cb.onFolderThumbnail(rootpath,entry.getValue(),bitmap);
					            }
					            else
					            {
					            	break;
					            }
					        }
						}
					}
				}
				catch(OutOfMemoryError error)
				{
					TvLogger.log(logTag, "searchFloderFilesThread:OutOfMemoryError:" + error.toString());
				}
				catch(Error error)
				{
					TvLogger.log(logTag, "searchFloderFilesThread:Error:" + error.toString());
				}
				catch (Exception e)
				{
					TvLogger.log(logTag,"searchFloderFilesThread:stop:" + e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * Extraction failures don't skip the callback: after the finally block, onVideoInfo receives
	 * whatever was read. Pieces that were not read keep their defaults of a null bitmap, zero
	 * duration and the file-name title.
	 */
	public void loadVideoInfo(int index, String path, CleanCallback cb)
	{
		Bitmap bitmap = null;
    	int duration = 0;
		// The title falls back to the file name without its last extension, so
		// "/sdcard/movies/clip.mp4" gives "clip". This runs before the try, so the last path
		// segment must contain a dot or substring throws out of the method.
		String title = path.substring(path.lastIndexOf('/')+1);
    	title = title.substring(0, title.lastIndexOf('.'));
    	MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
        	retriever.setDataSource(path);
        	if(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null)
        	{
        		duration = Integer.valueOf(0);
        		TvLogger.log(logTag, "DURATION:"+Integer.valueOf(duration));
        		// METADATA_KEY_DURATION is in milliseconds. A non-numeric value makes
        		// Integer.valueOf throw NumberFormatException, which is caught below as a
        		// RuntimeException, leaving duration at 0.
        		duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        	}
        	String name = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        	title = name==null?title:name;
        	// getFrameAtTime() with no time picks a representative frame and may return null. In
        	// that case scaleBitmap throws and bitmap stays null, while title and duration keep
        	// what was read.
        	bitmap = retriever.getFrameAtTime();
    		// Stretched to 250x250 whatever the aspect ratio, then center-cropped to a square and
    		// rounded with radius 20.
    		bitmap = scaleBitmap(bitmap, 250, 250);
    		bitmap = cropRoundBitmap(bitmap,20);
        }
        catch(IllegalArgumentException e)
        {
             TvLogger.log(logTag, "getVideoInfo:IllegalArgumentException:"+e.toString());
        }
        catch(RuntimeException e)
        {
        	TvLogger.log(logTag, "getVideoInfo:RuntimeException:"+e.toString());
        }
        catch(Exception e)
        {
        	TvLogger.log(logTag, "getVideoInfo:IOException:"+e.toString());
        }
        finally
        {
            try 
            {
            	// Releasing in finally frees the native retriever on every path; a failure while
            	// releasing is only printed.
            	retriever.release();
            	TvLogger.log(logTag, "getVideoInfo:"+path);
            }
            catch (Exception e) 
            {
            	e.printStackTrace();
            }           
        }
    	cb.onVideoInfo(index,title, bitmap, duration);
	}
	
	/**
	 * Loads each video on a new thread in list order, passing its current position as index. After
	 * each item it checks the disk stop and the task 100003 stop, both of which return without the
	 * end marker, then asks for a deleted position. A throwable that ends the loop is logged and
	 * is still followed by onVideoInfo(-5, ...).
	 */
	public void loadVideoInfos(final ArrayList<String> list, final CleanCallback cb)
	{
		new Thread() 
		{
			public void run() 
			{
				try
				{
					for (int i = 0; i < list.size(); i++)
					{
						loadVideoInfo(i, list.get(i),cb);
						if (cb.isDiskStopped()) 
						{
							TvLogger.log(logTag,"LoadVideoInfoThread:disk stop!");
							return;
						}
						if (cb.isTaskStopped(100003, null)) 
						{
							TvLogger.log(logTag,"startLoadVideoInfoThread:video stop!");
							return;
						}
						int deleteIndex = cb.getDeletedIndex(100003);
						if (deleteIndex >= 0) 
						{
							// Removing an element shifts later ones down by one. i-- cancels the
							// loop's i++, so the next pass loads what slid into the current slot:
							// at i=3 with deleteIndex 1, old item 4 becomes item 3 and is loaded
							// next with index 3.
							i--;
							list.remove(deleteIndex);
							cb.onItemDeleted(100003, deleteIndex);
						}
					}
				} 
				catch (OutOfMemoryError error) 
				{
					TvLogger.log(logTag,"startLoadVideoInfoThread:OutOfMemoryError:" + error.toString());
				} 
				catch (Error error) 
				{
					TvLogger.log(logTag,"startLoadVideoInfoThread:Error:" + error.toString());
				} 
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadVideoInfoThread:error:" + e.toString());
				}
				
				// A separate try lets the end marker go out even when the loop ended with an
				// exception or error; a stop request has already returned and skips it.
				try 
				{
					cb.onVideoInfo(-5, null, null, 0);
				} 
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadVideoInfoThread:error:" + e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * Music counterpart of loadVideoInfo that reads only the title tag. The same dot precondition
	 * on the file name applies, and extraction failures still end in onMusicInfo.
	 */
	public void loadMusicInfo(int index, String path, CleanCallback cb)
	{
		String title = path.substring(path.lastIndexOf('/')+1);
		title = title.substring(0, title.lastIndexOf('.'));
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
        	retriever.setDataSource(path);
        	String name = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        	title = name==null?title:name;
        }
        catch(IllegalArgumentException e)
        {
            TvLogger.log(logTag,"getMusicInfo:IllegalArgumentException:"+e.toString());
        }
        catch(RuntimeException e)
        {
        	TvLogger.log(logTag,"getMusicInfo:RuntimeException:"+e.toString());
        }
        catch(Exception e)
        {
        	TvLogger.log(logTag,"getMusicInfo:IOException:"+e.toString());
        }
        finally
        {
            try 
            {
            	retriever.release();
    		TvLogger.log(logTag, "getMusicInfo:"+path);
            }
            catch (Exception e) 
            {
            	e.printStackTrace();
            }           
        }
    	cb.onMusicInfo(index,title);
	}
	
	/**
	 * Same loop as loadVideoInfos, with task code 100004 and onMusicInfo(-5, null) as the end
	 * marker; deletions shift the index the same way.
	 */
	public void loadMusicInfos(final ArrayList<String> list,final CleanCallback cb)
	{
		new Thread() 
		{
			public void run() 
			{
				try
				{
					for (int i = 0; i < list.size(); i++)
					{
						loadMusicInfo(i, list.get(i),cb);
						if (cb.isDiskStopped()) 
						{
							TvLogger.log(logTag,"LoadMusicInfoThread:disk stop!");
							return;
						}
						if (cb.isTaskStopped(100004, null)) 
						{
							TvLogger.log(logTag,"startLoadMusicInfoThread:music stop!");
							return;
						}
						int deleteIndex = cb.getDeletedIndex(100004);
						if (deleteIndex >= 0) 
						{
							i--;
							list.remove(deleteIndex);
							cb.onItemDeleted(100004, deleteIndex);
						}
					}
				} 
				catch (OutOfMemoryError error) 
				{
					TvLogger.log(logTag,"startLoadMusicInfoThread:OutOfMemoryError:" + error.toString());
				} 
				catch (Error error) 
				{
					TvLogger.log(logTag,"startLoadMusicInfoThread:Error:" + error.toString());
				} 
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadMusicInfoThread:error:" + e.toString());
				}
				
				try 
				{
					cb.onMusicInfo(-5, null);
				}
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadMusicInfoThread:error:" + e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * Stretches src to exactly dstWidth by dstHeight with filtering, ignoring aspect ratio:
	 * 1920x1080 to 250x250 uses sx of about 0.130 and sy of about 0.231. Bitmap.createBitmap may
	 * return src itself when the matrix is the identity, so src is recycled only when a new bitmap
	 * came back. Callers must not use src afterwards.
	 */
	public static Bitmap scaleBitmap(Bitmap src, double dstWidth, double dstHeight)
	{
		float srcWidth = src.getWidth();
    	float srcHeight = src.getHeight();  
        Matrix matrix = new Matrix();  
        float sx = (float)dstWidth/srcWidth;  
        float sy = (float)dstHeight/srcHeight;  
        matrix.postScale(sx,sy);  
        Bitmap des = Bitmap.createBitmap(src,0,0,(int)srcWidth,(int)srcHeight,matrix,true);  
        if(des!=src)src.recycle();
        return des;  
	}
	
	/**
	 * Paints src through a clamped BitmapShader into a new ARGB_8888 bitmap of the same size,
	 * drawing a rounded rectangle with corner as both radii. The area outside the rounded corners
	 * stays transparent. src is recycled once drawn, and any exception yields null.
	 */
	private Bitmap roundBitmap(Bitmap src,int corner)
	{
		Bitmap des = null;
		try
		{
			Paint paint = new Paint();  
			paint.setAntiAlias(true);  
			paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			des=Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);  
			Canvas canvas = new Canvas(des);	
			int x = 0;
			int y = 0;
			canvas.drawRoundRect(new RectF(x,y,x+src.getWidth(),y+src.getHeight()),corner,corner,paint);
			if(des!=src)src.recycle();
		}catch(Exception e){des = null;}
		return des;  
	}
	
	/**
	 * Takes a centered square from src. For 1920x1080, size is 1080, startX is (1920-1080)/2 = 420
	 * and startY is 0; for a portrait source startX is 0 and startY centers vertically. The crop's
	 * width and height come from DisplayUtil.scale of half the side, with 0 and 1 as the second
	 * argument. The crop is then rounded by roundBitmap, and any exception returns null.
	 */
	private Bitmap cropRoundBitmap(Bitmap src,int corner)
	{
		Bitmap des = null;
		try
		{
		  	int srcWidth = src.getWidth();
			int srcHeight = src.getHeight();
			int size = srcWidth>srcHeight?srcHeight:srcWidth;
			int dstWidth = size;
			int dstHeight = size;
			int startX = srcWidth>srcHeight?(srcWidth-srcHeight)/2:0;
			int startY = srcWidth>srcHeight?0:srcWidth<=srcHeight?(srcHeight-srcWidth)/2:0;
			des=Bitmap.createBitmap(src,startX,startY,(int)DisplayUtil.scale(dstWidth/2,0),(int)DisplayUtil.scale(dstHeight/2,1),null,false);
			if(des!=src)src.recycle();
			des = roundBitmap(des,corner);
		}catch(Exception e){des = null;}
		return des;  
	}
	
	/**
	 * Two-pass decode: the first pass with inJustDecodeBounds only fills outWidth and outHeight,
	 * and the second decodes pixels subsampled by the longest edge divided by 125. For example,
	 * 4000x3000 gives inSampleSize 4000/125 = 32, 200x100 gives 1, and anything under 125 is
	 * decoded whole. The result is center-cropped and rounded with radius 4. Exceptions return
	 * null; an OutOfMemoryError is not an Exception and reaches the caller.
	 */
	Bitmap loadThumbnail(String path)
	{
		Bitmap btp = null;
		try
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// For an unreadable or non-image file, outWidth and outHeight are -1, so the edge is
			// under 125 and the second decode returns null, which is passed on.
			BitmapFactory.decodeFile(path, opt);
			
			float biggest = 100f;
			float width = opt.outWidth;
			float height = opt.outHeight;
			float biggestEdge = width>height?width:height;
			int samplesize = (int)(biggestEdge/biggest);		
			
			if(biggestEdge<125)
			{
				opt.inSampleSize = 1;
			}
			else
			{
				float smart = height>width?height:width;
				opt.inSampleSize = ((int)smart)/125;
			}
			opt.inJustDecodeBounds = false;		
			btp = BitmapFactory.decodeFile(path, opt);
			if(btp != null)
			{
				btp = cropRoundBitmap(btp,4);
			}
		}
		catch (Exception e)
		{
			TvLogger.log(logTag, "getThumnail:error:" + e.toString() + "  " + path);
			return null;
		}
		return btp;
	}
	
	/**
	 * Failures are logged here, so an exception for one image doesn't end the directory batch; a
	 * null thumbnail sends nothing for that index.
	 */
	public void loadDirBitmap(int index, String path, CleanCallback cb)
	{
		try
		{
			Bitmap baseBitmap = loadThumbnail(path);
			if(baseBitmap != null)
			{
				cb.onDirBitmap(index,baseBitmap);
			}
		}
		catch(Exception e)
		{
			TvLogger.log(logTag, "loadDirBitmap:error:" + e.toString());
		}
	}
	
	/**
	 * Unlike loadDirBitmap, this lets exceptions from the callback escape; one of them ends the
	 * whole loadPicBitmaps loop and goes straight to the end marker.
	 */
	public void loadPicBitmap(int index, String path, CleanCallback cb) throws Exception
	{
		Bitmap baseBitmap = loadThumbnail(path);
		if(baseBitmap != null)
		{
			cb.onPicBitmap(path,index,baseBitmap);
		}
	}
	
	/**
	 * Loads directory thumbnails on a new thread, with delete handling under code 100005. Only the
	 * disk-wide stop is checked; there is no per-task stop here. The end marker onDirBitmap(-5,
	 * null) follows unless a stop returned early.
	 */
	public void loadDirBitmaps(final ArrayList<String> list, final CleanCallback cb)
	{
		new Thread() 
		{
			public void run() 
			{
				try
				{
					for (int i = 0; i < list.size(); i++)
					{
						loadDirBitmap(i, list.get(i),cb);
						if (cb.isDiskStopped()) 
						{
							TvLogger.log(logTag,"LoadPicDirInfoThread:disk stop!");
							return;
						}
						int deleteIndex = cb.getDeletedIndex(100005);
						if (deleteIndex >= 0) 
						{
							i--;
							list.remove(deleteIndex);
							cb.onItemDeleted(100005, deleteIndex);
						}
					}
				} 
				catch (OutOfMemoryError error) 
				{
					TvLogger.log(logTag,"startLoadPicDirInfoThread:OutOfMemoryError:" + error.toString());
				} 
				catch (Error error) 
				{
					TvLogger.log(logTag,"startLoadPicDirInfoThread:Error:" + error.toString());
				} 
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadPicDirInfoThread:error:" + e.toString());
				}
				
				try 
				{
					cb.onDirBitmap(-5, (Bitmap)null);
				}
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadPicDirInfoThread:error:" + e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * Loads the picture thumbnails of one directory. path is the directory: it is the key for the
	 * task 100009 stop and the first argument of every onPicBitmap, including the final (path, -5,
	 * null) marker.
	 */
	public void loadPicBitmaps(final String path,final ArrayList<String> list,final CleanCallback cb)
	{
		new Thread() 
		{
			public void run() 
			{
				try
				{
					for (int i = 0; i < list.size(); i++)
					{
						loadPicBitmap(i, list.get(i),cb);
						if (cb.isDiskStopped()) 
						{
							TvLogger.log(logTag,"LoadPicInfoThread:disk stop!");
							return;
						}
						if (cb.isTaskStopped(100009, path)) 
						{
							TvLogger.log(logTag,"LoadPicInfoThread:pic stop!");
							return;
						}
						int deleteIndex = cb.getDeletedIndex(100009);
						if (deleteIndex >= 0) 
						{
							i--;
							list.remove(deleteIndex);
							cb.onItemDeleted(100009, deleteIndex);
						}
					}
				} 
				catch (OutOfMemoryError error) 
				{
					TvLogger.log(logTag,"startLoadPicInfoThread:OutOfMemoryError:" + error.toString());
				} 
				catch (Error error) 
				{
					TvLogger.log(logTag,"startLoadPicInfoThread:Error:" + error.toString());
				} 
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadPicInfoThread:error:" + e.toString());
				}
				
				try 
				{
					cb.onPicBitmap(path,-5, null);
				} 
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadPicInfoThread:error:" + e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * A package that is not installed makes getPackageInfo throw NameNotFoundException, which is
	 * caught so packageInfo stays null. The result is one of two fixed display labels, chosen by
	 * whether the lookup succeeded.
	 */
	private String getInstalledState(Context app, String packageName)
	{
		PackageInfo packageInfo = null;
		String installedState="";
		 try {
			 packageInfo = app.getPackageManager().getPackageInfo(packageName, 0);
		 }
		 catch (Exception e)
		 {
			 TvLogger.log(logTag,"getAppInstalled:error:" + e.toString());
		 }
		 if(packageInfo == null)
		 {
			 installedState = "未安装";
		 }
		 else
		 {
			 installedState = "已安装";
		 }
		 return installedState;
	}
	
	/**
	 * Reads the manifest of an apk file that need not be installed. Pointing sourceDir and
	 * publicSourceDir at the file lets getApplicationLabel and loadIcon read resources from the
	 * archive itself. A file the package manager cannot parse gives null info and sends no
	 * callback for that index; other failures are logged.
	 */
	public void loadApkInfo(Context app, int index, String path, CleanCallback cb)
	{
		try
		{
			PackageManager pm = app.getPackageManager();		
			PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) 
			{
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;		
				String name = pm.getApplicationLabel(appInfo).toString();
		        String packageName = packageInfo.packageName;			
		        // The version label is "V" followed by versionName, for example "V2.1".
		        String version = "V" + packageInfo.versionName;	
		        String installedState = getInstalledState(app,packageInfo.packageName);
		        Drawable icon = appInfo.loadIcon(pm);
		        cb.onApkInfo(index,name,packageName,version,installedState,icon);
			}
		}
		catch(Exception e)
		{
			TvLogger.log(logTag, "loadApkInfo:error:" + e.toString());
		}
	}
	
	/**
	 * Same loop shape as the other loaders, with task code 100006 for stop and delete checks. It
	 * ends with onApkInfo(-5, null, ...) unless a stop returned early.
	 */
	public void loadApkInfos(final Context app, final ArrayList<String> list, final CleanCallback cb)
	{
		new Thread() 
		{
			public void run() 
			{
				try
				{
					for (int i = 0; i < list.size(); i++)
					{
						loadApkInfo(app, i, list.get(i),cb);
						if (cb.isDiskStopped()) 
						{
							TvLogger.log(logTag,"startLoadApkInfoThread:disk stop!");
							return;
						}
						if (cb.isTaskStopped(100006, null)) 
						{
							TvLogger.log(logTag,"startLoadApkInfoThread:apk stop!");
							return;
						}
						int deleteIndex = cb.getDeletedIndex(100006);
						if (deleteIndex >= 0) 
						{
							i--;
							list.remove(deleteIndex);
							cb.onItemDeleted(100006, deleteIndex);
						}
					}
				} 
				catch (OutOfMemoryError error) 
				{
					TvLogger.log(logTag,"startLoadApkInfoThread:OutOfMemoryError:" + error.toString());
				} 
				catch (Error error) 
				{
					TvLogger.log(logTag,"startLoadApkInfoThread:Error:" + error.toString());
				} 
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadApkInfoThread:error:" + e.toString());
				}
				
				try 
				{
					cb.onApkInfo(-5, null, null, null, null, null);
				} 
				catch (Exception e) 
				{
					TvLogger.log(logTag,"startLoadApkInfoThread:error:" + e.toString());
				}
			}
		}.start();
	}
}
