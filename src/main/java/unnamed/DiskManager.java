/*
 * Singleton that finds the device's storage volumes, keeps one DiskSpaceInfo per volume and drives
 * the file-browsing screens for the selected one. A screen calls prepareDataList with a type code
 * and its Handler. That call registers the Handler, posts title and status messages, and starts a
 * FileService scan or load when the disk's state for that type allows it; getDataList then returns
 * the lists the selected disk holds. FileService reports back through DiskCallbackStub, which
 * sends every callback to the singleton to fill DiskSpaceInfo records and post item, count and
 * completion messages to the registered Handlers. switchItem changes the selected disk, picture
 * group or folder, and freeMemory and removeDisk stop and drop loaded data; the callbacks poll
 * isInactive and isLoadStopped to learn whether to continue.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.storage.StorageManager;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.filemanager.service.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DiskManager {
	/**
	 * Created lazily by getInstance; every DiskCallbackStub callback reaches the manager through
	 * it.
	 */
	private static DiskManager instance = null;
	private String logTag = "ModelDiskImpl";

	/**
	 * freeMemory compares these by identity, so only these exact Integer objects select a branch;
	 * an equal value boxed elsewhere falls through.
	 */
	public static final Integer FREE_ALL = -987;
	public static final Integer FREE_APK = -988;
	public static final Integer FREE_VIDEO = -989;
	public static final Integer FREE_PIC = -990;
	public static final Integer FREE_MUSIC = -991;

	/**
	 * Default only; loadDisks replaces it with the external storage directory before it is
	 * compared with the volume paths.
	 */
	private static String rootPath = "/storage/emulated/0";

	/**
	 * Holds DiskSpaceInfo objects. It is null until the first loadDisks and again after
	 * freeMemory(FREE_ALL), and each DiskCallbackStub indexes into it.
	 */
	private ArrayList<Object> disks;

	/**
	 * The disk that prepareDataList, getDataList and every callback work on; currentIndex is its
	 * position in disks and is given to each DiskCallbackStub created for it.
	 */
	private DiskSpaceInfo currentDisk = null;
	private int currentIndex = -1;
	/**
	 * Parallel to devicePaths: entry i of each comes from the same mount line, so
	 * findSameDevicePaths can map a mount point to its device and back.
	 */
	private ArrayList<String> mountPaths = new ArrayList<>();
	private ArrayList<String> devicePaths = new ArrayList<>();
	/**
	 * Handler's no-argument constructor binds to the Looper of the thread that builds the
	 * singleton, so getInstance must first run on a thread with a Looper, such as the main thread.
	 */
	private ItemHandler handler = new ItemHandler();
	/**
	 * Maps a type code, boxed as Integer, to the Handler last passed to prepareDataList for it;
	 * the update methods look their target up here.
	 */
	private HashMap handlers = new HashMap();

	private DiskManager() {
	}

	/**
	 * Only creation is synchronized; the other methods take no lock.
	 */
	public static synchronized DiskManager getInstance() {
		if (instance == null) {
			instance = new DiskManager();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	public void prepareDataList(Context context, int type, Handler target) {
		try {
			// Both branches end with target stored under type, replacing any Handler stored
			// earlier for it.
			if (handlers.size() == 0) {
				handlers.put(type, target);
			} else {
				if (handlers.get(type) != null) {
					handlers.remove(type);
				}
				if (handlers.get(type) == null) {
					handlers.put(type, target);
				}
			}
			switch (type) {
			// Disk list screen: it only gets a title; the disks themselves come from
			// getDataList(100001).
			case 100001:
				target.sendEmptyMessage(10000);
				sendPathBundle(target, " ", "文件管理");
				break;
			case 100002:
				// pageCount 0 means no scan yet, 1 a running scan and 2 a finished one
				// (sendFoundDiskUpdate sets it on -5). With 1 or 2 the totals gathered so far are
				// replayed, with arg1 the count and arg2 the size in KB; message codes 1 to 4
				// match the type codes sendFoundDiskUpdate uses.
				if (currentDisk.pageCount > 0) {
					target.sendMessage(target.obtainMessage(1,
							currentDisk.getFolderItemCount(),
							(int) (currentDisk.getFolderTotal() / 1024)));
					target.sendMessage(target.obtainMessage(2,
							currentDisk.getFlatCount(),
							(int) (currentDisk.getFlatSize() / 1024)));
					target.sendMessage(target.obtainMessage(3,
							currentDisk.getFolderCount(),
							(int) (currentDisk.getFolderSize() / 1024)));
					target.sendMessage(target.obtainMessage(4,
							currentDisk.getSizeCount(),
							(int) (currentDisk.getSizeTotal() / 1024)));
					// As in the four messages above, each size is divided as a long before it is
					// narrowed to int.
					target.sendMessage(target.obtainMessage(0,
							(int) (currentDisk.availableSize / 1024),
							(int) (currentDisk.totalSize / 1024)));
				} else if (currentDisk.pageCount == 0) {
					// Set before the scan starts, so a second call while it runs replays totals
					// and starts no second scan.
					currentDisk.pageCount = 1;
					FileService.startSearchFile(context, currentDisk.path,
							new DiskCallbackStub(currentIndex));
				}
				target.sendEmptyMessage(10000);
				sendPathBundle(target, "文件管理", " > " + currentDisk.label);
				break;
			case 100003:
				// From here on each category starts its loader and marks its list 1; the callbacks
				// later mark it 2, and freeMemory marks it -100, which isLoadStopped turns back
				// into 0.
				if (currentDisk.getFolderItemCount() > 0) {
					FileService.startLoadVideoInfo(context, currentDisk.getFolderItems(),
							new DiskCallbackStub(currentIndex));
					currentDisk.folderList.state(1);
				}
				target.sendEmptyMessage(10000);
				sendPathBundle(target, "文件管理 > "
						+ currentDisk.label, " > 视频");
				break;
			case 100004:
				if (currentDisk.getFlatCount() > 0) {
					FileService.startLoadMusicInfo(context, currentDisk.getFlatItems(),
							new DiskCallbackStub(currentIndex));
					currentDisk.flatList.state(1);
				}
				target.sendEmptyMessage(10000);
				sendPathBundle(target, "文件管理 > "
						+ currentDisk.label, " > 音乐");
				break;
			case 100005:
				// Only the picture groups check state(-1) == 0 first, so a finished or running
				// group load is not restarted when the screen reopens.
				if ((currentDisk.getFolderCount() > 0)
						&& (currentDisk.groupList.state(-1) == 0)) {
					FileService.startLoadPicDirInfo(context, currentDisk.getGroupMap(),
							new DiskCallbackStub(currentIndex));
					currentDisk.groupList.state(1);
				}
				target.sendEmptyMessage(10000);
				sendPathBundle(target, "文件管理 > "
						+ currentDisk.label, " > 图片");
				break;
			case 100006:
				if (currentDisk.getSizeCount() > 0) {
					FileService.startLoadApkInfo(context, currentDisk.sizeGroup.files,
							new DiskCallbackStub(currentIndex));
					currentDisk.sizeGroup.state(1);
				}
				target.sendEmptyMessage(10000);
				sendPathBundle(target, "文件管理 > "
						+ currentDisk.label, " > 安装包");
				break;
			case 100007:
				currentDisk.setContext(context);
				// On the first visit the disk root becomes the folder being listed.
				if (currentDisk.entryStore.currentPath == null) {
					currentDisk.entryStore.currentPath = currentDisk.path;
				} else if (currentDisk.getEntries() != null) {
					if (currentDisk.entryStore.pathStack.size() >= 1) {
						if (!currentDisk.entryStore.currentPath
								.equalsIgnoreCase(currentDisk.entryStore.pathStack
										.get(currentDisk.entryStore.pathStack.size() - 1))) {
							currentDisk.clearEntries();
						}
						currentDisk.entryStore.currentPath = currentDisk.entryStore.pathStack
								.get(currentDisk.entryStore.pathStack.size() - 1);
						currentDisk.entryStore.pathStack
								.remove(currentDisk.entryStore.pathStack.size() - 1);
						target.sendEmptyMessage(10000);
						sendPathBundle(target, buildPathTitle(), buildFolderTitle());
						break;
					}
					// At the top level with entries already held, only the titles are sent.
					if ((currentDisk.entryStore.pathStack.size() == 0)
							&& currentDisk.entryStore.entriesByPath
									.get(currentDisk.entryStore.currentPath).size() > 0) {
						target.sendEmptyMessage(10000);
						sendPathBundle(target, buildPathTitle(), buildFolderTitle());
						break;
					}
				}
				// Recorded before listing starts. isLoadStopped(100007) answers true only for paths not
				// in this set.
				currentDisk.entryStore.loadedPaths.add(currentDisk.entryStore.currentPath);
				// No 10000 is sent here; sendFoundDiskStatus sends it to this type's Handler when
				// the listing reports -5.
				FileService.startSearchFolder(context, currentDisk.entryStore.currentPath,
						new DiskCallbackStub(currentIndex));
				sendPathBundle(target, buildPathTitle(), buildFolderTitle());
				break;
			case 100009:
				TvLogger.log(logTag, "DATA_TYPE_PIC:" + currentDisk.groupList.currentPath + "  "
						+ currentDisk.groupList.state(-1, currentDisk.groupList.currentPath));
				// Each picture group keeps its own state, keyed by its path, which
				// switchItem(100005) sets to 0 on selection.
				if (currentDisk.groupList.state(-1, currentDisk.groupList.currentPath) == 0) {
					FileService.startLoadPicInfo(context, currentDisk.groupList.currentPath,
							currentDisk.getCurrentGroup(),
							new DiskCallbackStub(currentIndex));
					currentDisk.groupList.state(1, currentDisk.groupList.currentPath);
				}
				target.sendEmptyMessage(10000);
				// The last path segment names the group; for "/d/Pics" the second title part is
				// "Pics".
				sendPathBundle(target, "文件管理 > "
						+ currentDisk.label + " > 图片"
						+ " > ", currentDisk.groupList.currentPath
						.substring(currentDisk.groupList.currentPath.lastIndexOf('/') + 1));
				break;
			}
			return;
		} catch (Exception e) {
			// Any failure, such as no disk selected yet when currentDisk is null, is logged and
			// the screen gets none of the messages above.
			TvLogger.log(this.logTag, "prepareDataList:error:" + e.toString());
		}
	}

	/**
	 * Returns the live lists of the selected disk rather than copies. Type 100002 and unknown
	 * types, as well as any exception, give null.
	 */
	public ArrayList<Object> getDataList(Context context, int type, Handler target) {
		try {
			switch (type) {
			case 100001:
				// The first call scans the volumes and later calls return the cached list until
				// freeMemory(FREE_ALL) drops it.
				return loadDisks(context);
			case 100003:
				return currentDisk.getFolderItems();
			case 100004:
				return currentDisk.getFlatItems();
			case 100005:
				return currentDisk.getGroups();
			case 100006:
				return currentDisk.getSizeItems();
			case 100007:
				return currentDisk.getEntries();
			case 100009:
				// Items of the picture group chosen by switchItem(100005).
				return (ArrayList) currentDisk.getGroupMap().get(
						currentDisk.groupList.currentPath);
			}
		} catch (Exception e) {
			TvLogger.log(logTag, "getDataList:error:" + e.toString());
		}
		return null;
	}

	/**
	 * Returns true when the selection was taken; type 100009 is accepted without changes and
	 * unknown types give false.
	 */
	public boolean switchItem(int type, int position, Object obj) {
		switch (type) {
		case 100001:
			if (disks == null) {
				return false;
			}
			if (disks.size() == 0) {
				return false;
			}
			// Only the upper bound is checked here.
			if (position >= disks.size()) {
				return false;
			}
			// Marking the old disk checked makes isInactive true for its loaders. On the first
			// selection currentDisk is null, which matches neither instanceof test in freeMemory,
			// so nothing is freed.
			if (currentDisk != null)
				currentDisk.checked = true;
			freeMemory(currentDisk);
			currentIndex = position;
			currentDisk = (DiskSpaceInfo) disks.get(currentIndex);
			// Cleared so loaders started for the new disk pass isInactive.
			currentDisk.checked = false;
			break;
		case 100005:
			// obj must be a map entry from the group map, keyed by the group's directory path.
			Map.Entry<String, ArrayList<Object>> entry = (Map.Entry<String, ArrayList<Object>>) obj;
			if (!entry.getKey().equalsIgnoreCase(
					currentDisk.groupList.currentPath)) {
				// Switching to another group releases the data of the one being left; choosing the
				// same group keeps it.
				currentDisk.groupList.releasePath(currentDisk.groupList.currentPath);
			}
			currentDisk.groupList.currentPath = entry.getKey();
			// State 0 lets the next prepareDataList(100009) start loading this group.
			currentDisk.groupList.state(0, currentDisk.groupList.currentPath);
			break;
		case 100007:
			if ((currentDisk == null) || (currentDisk.entryStore.currentPath == null)) {
				break;
			}
			// Position -1 pushes the current path without moving, so the next
			// prepareDataList(100007) pops it back and shows the same folder again.
			if (position == -1) {
				currentDisk.entryStore.pathStack.add(currentDisk.entryStore.currentPath);
				return true;
			}
			DiskSpaceInfo.FileEntry _item = currentDisk.getEntry(position);
			if (_item != null) {
				currentDisk.entryStore.pathStack.add(currentDisk.entryStore.currentPath);
				// There is no break, so control falls through to the 100009 case and returns true
				// even when no entry exists at that position.
				currentDisk.entryStore.currentPath = _item.path;
			}
		case 100009:
			break;
		default:
			return false;
		}
		return true;
	}
	
	/**
	 * Records a child count reported while a list loads. A finished list (state 2) also tells its
	 * screen with message 10003, while one still loading (state 1) only stores the count; other
	 * states are ignored.
	 */
	public void updateItemState(int type,int childCount){
		switch (type) {
		case 100003:
			if(currentDisk.folderList.state(-1)==2){
				currentDisk.folderList.progress(2,childCount);
				sendLoadUpdate(100003,childCount);
			}else if(currentDisk.folderList.state(-1)==1){
				currentDisk.folderList.progress(1,childCount);				
			}
			break;
		case 100004:
			if(currentDisk.flatList.state(-1)==2){
				currentDisk.flatList.progress(2,childCount);
				sendLoadUpdate(100004,childCount);				
			}else if(currentDisk.flatList.state(-1)==1){
				currentDisk.flatList.progress(1,childCount);				
			}
			break;
		case 100005:
			if(currentDisk.groupList.state(-1)==2){
				currentDisk.groupList.progress(2,childCount);
				sendLoadUpdate(100005,childCount);				
			}else if(currentDisk.groupList.state(-1)==1){
				currentDisk.groupList.progress(1,childCount);				
			}
			break;
		case 100006:
			if(currentDisk.sizeGroup.state(-1)==2){
				currentDisk.sizeGroup.progress(2,childCount);
				sendLoadUpdate(100006,childCount);				
			}else if(currentDisk.sizeGroup.state(-1)==1){
				currentDisk.sizeGroup.progress(1,childCount);				
			}
			break;
		case 100007:
			// The folder store is updated and the screen told whatever the state.
			currentDisk.entryStore.updateEntry(null,childCount,null);
			sendLoadUpdate(100007,childCount);
			break;
		case 100009:
			if(currentDisk.groupList.state(-1, currentDisk.groupList.currentPath)==2){
				currentDisk.groupList.detailProgress(2,childCount);
				sendLoadUpdate(100009,childCount);				
			}else if(currentDisk.groupList.state(-1, currentDisk.groupList.currentPath)==1){
				currentDisk.groupList.detailProgress(1,childCount);				
			}
			break;
		}
	}

	/**
	 * Takes either one of the FREE_* constants or a DiskSpaceInfo; any other object, null
	 * included, changes nothing.
	 */
	public void freeMemory(Object obj) {
		try{
		if ((obj instanceof Integer)) {
			if (obj == FREE_ALL) {
				// Every disk is marked checked, so isInactive stops all of their loaders, and its
				// lists are cancelled or released.
				for (Object _obj : disks) {
					if (_obj == null) {
						continue;
					}
					((DiskSpaceInfo) _obj).checked = true;
					if (((DiskSpaceInfo) _obj).sizeGroup != null) {
						((DiskSpaceInfo) _obj).sizeGroup.cancel(true);
					}
					if (((DiskSpaceInfo) _obj).groupList != null) {
						((DiskSpaceInfo) _obj).groupList.release();
					}
					if (((DiskSpaceInfo) _obj).flatList != null) {
						((DiskSpaceInfo) _obj).flatList.release();
					}
					if (((DiskSpaceInfo) _obj).folderList != null) {
						((DiskSpaceInfo) _obj).folderList.cancel(true);
					}
				}
			} else if (obj == FREE_APK) {
				// -100 makes isLoadStopped tell the running loader to stop and reset the state to
				// 0.
				currentDisk.sizeGroup.state(-100);
				if (currentDisk.sizeGroup != null) {
					currentDisk.sizeGroup.cancel(false);
				}
			} else if (obj == FREE_VIDEO) {
				currentDisk.folderList.state(-100);
				if (currentDisk.folderList != null) {
					currentDisk.folderList.cancel(false);
				}
			}else if (obj == FREE_PIC) {
				if (currentDisk.groupList != null) {
					currentDisk.groupList.releasePath(currentDisk.groupList.currentPath);
				}
				currentDisk.groupList.state(-100,currentDisk.groupList.currentPath);
			}else if (obj == FREE_MUSIC) {
				currentDisk.flatList.state(-100);
			}
		} else if ((obj instanceof DiskSpaceInfo)) {
			if (obj == null)
				return;
			((DiskSpaceInfo) obj).checked = true;
			if (((DiskSpaceInfo) obj).sizeGroup != null) {
				((DiskSpaceInfo) obj).sizeGroup.release();
			}
			if (((DiskSpaceInfo) obj).groupList != null) {
				((DiskSpaceInfo) obj).groupList.recycle();
			}
			if (((DiskSpaceInfo) obj).folderList != null) {
				((DiskSpaceInfo) obj).folderList.release();
			}
		}
		}catch(Exception e){
			TvLogger.log(logTag, "freeMemory:error:"+e.toString());
		}
		// Done after the try, so the list is dropped even when a release above threw; the next
		// getDataList(100001) then scans the volumes again.
		if ((obj instanceof Integer)) {
			if (obj == FREE_ALL) {
				if (disks == null) {
					return;
				}
				disks.clear();
				disks = null;
				return;
			}
		}
	}

	/**
	 * Every record whose package name matches, ignoring case, is updated, and each match sends
	 * 10001 with its index to the Handler registered for 100006. Any failure, such as no such
	 * Handler, is swallowed silently.
	 */
	public void updateInstallState(String itemName, boolean state) {
		try {
			int loc = 0;
			for (Object obj : currentDisk.getSizeItems()) {
				DiskSpaceInfo.FileRecord item = (DiskSpaceInfo.FileRecord) obj;
				if (item.packageName.equalsIgnoreCase(itemName)) {
					if (state)
						item.installState = "已安装";
					else {
						item.installState = "未安装";
					}
					Handler target = (Handler) this.handlers
							.get(100006);
					Message msg = target.obtainMessage(10001);
					msg.arg1 = loc;
					target.sendMessage(msg);
				}
				loc++;
			}
		} catch (Exception localException) {
		}
	}

	public DiskSpaceInfo getCurrentDisk(){
		return currentDisk;
	}
	
	/**
	 * Removes at most one disk: the first in list order whose path is contained in the removed
	 * path, or, when the device had several mount points, in any of them. The disk is freed before
	 * removal so its loaders see it as checked.
	 */
	public void removeDisk(String removePath) {
		if ((removePath != null) && (!removePath.isEmpty()) && (disks!=null)) {
			
			ArrayList<String> sameDevicePaths=findSameDevicePaths(removePath);
			TvLogger.log(logTag, "sameDevicePaths.size = " + sameDevicePaths.size());
			int target=-1;
			if (sameDevicePaths.size() >1){
				for(int i=0;i<disks.size();i++){
					for(int j=0;j<sameDevicePaths.size();j++){
						// Matching is by substring, so with mount points "/mnt/usb/a" and
						// "/mnt/usb/b" on one device a disk at "/mnt/usb/a" is found from either
						// of them.
						if( sameDevicePaths.get(j).contains(((DiskSpaceInfo) disks.get(i)).path)){
							target=i;
							break;
						}
					}
					if(target!=-1){
						break;
					}
				}
			}else{
				for(int i=0;i<disks.size();i++){
					TvLogger.log(logTag, "path = " + removePath + " mMountedPath " + ((DiskSpaceInfo) disks.get(i)).path);
					if(removePath.contains(((DiskSpaceInfo) disks.get(i)).path)){
						target=i;
						break;
					}
				}
			}
			TvLogger.log(logTag, "target = " + target);
			if (target!=-1) {
				freeMemory(disks.get(target));
				disks.remove(target);
			}
		}
	}
	
	/**
	 * Returns every mount point recorded for the device of the first mount point contained in
	 * removePath, itself included. When no mount point matches, for example before any mount scan,
	 * the list holds only removePath.
	 */
	private ArrayList<String> findSameDevicePaths(String removePath){
		ArrayList<String> sameDevicePaths = new ArrayList<String>();
		if ((mountPaths != null) && (devicePaths != null)) {
			int pos = -1;
			for(int i=0;i<mountPaths.size();i++){
				if(removePath.contains(mountPaths.get(i))){
					pos = i;
					break;
				}
			}
			if (pos != -1) {
				String devPath = devicePaths.get(pos);
				for (int j = 0; j < devicePaths.size(); j++) {
					if (devicePaths.get(j)
							.equalsIgnoreCase(devPath)) {
						sameDevicePaths.add(mountPaths
								.get(j));
					}
				}
			} else {
				sameDevicePaths.add(removePath);
			}
		}
		return sameDevicePaths;
	}

	// Parses the output of "mount" for fat, fuse and ntfs volumes, one mount point per device.
	private ArrayList<String> readMountedVolumes(){
		// uuidList gets the mount point of the first line seen for each device and uuidNameList
		// the device names already taken, compared ignoring case.
		ArrayList<String> uuidList = new ArrayList<String>();
		ArrayList<String> uuidNameList = new ArrayList<String>();
		if (mountPaths!=null&&devicePaths!=null) {
			// Both parallel lists are rebuilt on every scan, so they describe only the latest
			// mount output.
			mountPaths.clear();
			devicePaths.clear();
		}
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("mount");
			InputStream stdin = process.getInputStream();
			InputStreamReader streamReader=new InputStreamReader(stdin);
			BufferedReader reader=new BufferedReader(streamReader);
			String line="";
			while((line=reader.readLine())!=null){
				// Fields are split on single spaces: s[0] is the device and s[1] the mount point.
				String[] s =  line.split(" ");
				if (s!=null&&s.length>1&&(!line.contains("proc"))&&(!line.contains("tmpfs"))&&(!line.contains("media"))&&(!line.contains("asec"))&&(!line.contains("secure"))&&(!line.contains("system"))&&(!line.contains("cache"))&&(!line.contains("sys"))&&(!line.contains("data"))&&(!line.contains("shell"))&&(!line.contains("root"))&&(!line.contains("acct"))&&(!line.contains("misc"))&&(!line.contains("obb"))&&(!line.contains("runtime"))&&(!line.contains("firmware"))) {
					
						// Every matching line is recorded in the parallel lists, even when its
						// device was seen before; only the returned list is kept to one entry per
						// device.
						if ((line.contains("fat") || line.contains("fuse") || line.contains("ntfs"))) {
							if (s[1].toLowerCase(Locale.getDefault()) != null) {
								TvLogger.log(logTag, "fat:"+s[1]);
								if (mountPaths!=null&&devicePaths!=null) {
									devicePaths.add(s[0]);
									mountPaths.add(s[1]);
								}
									boolean exist=false;
									for(int i=0;i<uuidNameList.size();i++){
										if ((uuidNameList.get(i)).equalsIgnoreCase(s[0])) {
											exist=true;
											break;
										}
									}
									if (!exist) {
										uuidNameList.add(s[0]);
										uuidList.add(s[1]);
									}
							}
						}
				
				}
			}
			reader.close();
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return uuidList;
	}
	
	/**
	 * Asks StorageManager, by reflection, for the volume paths and keeps those whose state is
	 * Environment.MEDIA_MOUNTED. It then refines them with the mount scan; only reflection
	 * failures are caught, and they return whatever was collected up to that point.
	 */
	private ArrayList<String> findStoragePaths(Context context) {
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		ArrayList<String> paths = new ArrayList<String>();
		try {
			String[] pathes = (String[]) storageManager
					.getClass().getMethod("getVolumePaths").invoke(storageManager);
			for(int i=0;i<pathes.length;i++){
				TvLogger.log(logTag, pathes[i]);
				String path = pathes[i];
				String state =(String) storageManager.getClass()
						.getMethod("getVolumeState", String.class).invoke(storageManager, path);
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					paths.add(path);
				}
			}
			ArrayList<String> otherPaths=readMountedVolumes(); 
			if (otherPaths!=null) {
				for(int i=0;i<paths.size();i++){
					String path1=paths.get(i);
					for (String path2 : otherPaths) {
						// A mount point that is longer and contains the volume path replaces it,
						// and the last such mount point wins; "/mnt/usb" becomes "/mnt/usb/sda1"
						// when the mount output lists that.
						if (path2.length()>path1.length()&&path2.contains(path1)) {
							paths.set(i, path2);
						}
					}
				}
			}
			// When the mount scan found more volumes than the storage service, its list is used in
			// place of the storage service's.
			if (otherPaths.size() > paths.size()) {
				paths = otherPaths;
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return paths;
	}

	/**
	 * Builds the disk list once and caches it in disks, so later calls return the same list.
	 */
	private ArrayList<Object> loadDisks(Context context) {
		if (this.disks != null) {
			return disks;
		}
		this.disks = new ArrayList<Object>();
		ArrayList<String> paths = findStoragePaths(context);
		if(paths==null||paths.isEmpty()){
			return disks;
		}
		int count = paths.size();
		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		// For the channel values listed here only a single disk at the external storage directory
		// is offered, but only after paths proved non-empty above.
		if (AppConfig.getInstance().getChannel().equalsIgnoreCase("221129")
				|| AppConfig.getInstance().getChannel().equalsIgnoreCase("221118")) {
			this.disks.add(new DiskSpaceInfo(context.getString(R.string.fm_localdisk),this.rootPath));
			return this.disks;
		}	
		try{
			ArrayList<String> list = new ArrayList<String>();
			// Duplicates are dropped by absolute path, ignoring case, keeping the first occurrence
			// and the original order.
			for(int i=0;i<paths.size();i++){
				String localPath=paths.get(i);
				File localFile=new File(localPath);
				boolean exist=false;
				for(int j=0;j<list.size();j++){
					String path=list.get(j);
					File file=new File(path);
					if (localFile.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
						exist=true;
						break;
					}
				}
				if (!exist) {
					list.add(localPath);
				}
			}
			if (list.size()>0) {
				paths.clear();
				paths.addAll(list);
				list.clear();
			}
		}catch(Exception e){
		}
		count = paths.size();
		int flag = -1;
		if (count > 0) {
			// The path equal to the external storage directory becomes the local disk and is
			// listed first.
			for (int i = 0; i < count; i++) {
				String path = paths.get(i);
				if (!path.equalsIgnoreCase(this.rootPath))
					continue;
				this.disks.add(new DiskSpaceInfo(context.getString(R.string.fm_localdisk), path));
				flag = i;
				break;
			}
			// Without such a path, the first path is the local disk and the rest are numbered from
			// 0: paths [A, B, C] give local A, B as disk 0 and C as disk 1.
			if (this.disks.size() == 0) {
				if (count > 0) {
					this.disks.add(new DiskSpaceInfo(context.getString(R.string.fm_localdisk), paths.get(0)));
				}
				for (int i = 1; i < count; i++) {
					String name = context.getString(R.string.fm_udisk) + (i - 1);
					this.disks.add(new DiskSpaceInfo(name, paths.get(i)));
				}
			} else {
				// Otherwise the others are numbered in order, skipping the root: [A, root, B]
				// gives local root, A as disk 0 and B as disk 1.
				int locLable = 0;
				for (int i = 0; i < count; i++) {
					if (i == flag) {
						continue;
					}
					String name = context.getString(R.string.fm_udisk) + locLable;
					this.disks.add(new DiskSpaceInfo(name, paths.get(i)));
					locLable++;
				}
			}
		}
		if (this.disks.isEmpty()) {
			
		}	
		if (("221141".equals(AppConfig.getInstance().getChannel()))) {
			// For this channel value a first disk at the root path that reports a total size of 0
			// is dropped.
			if ((!this.disks.isEmpty())
					&& (((DiskSpaceInfo) this.disks.get(0)).path.equalsIgnoreCase(this.rootPath))
					&& (((DiskSpaceInfo) this.disks.get(0)).totalSize == 0L)) {
				this.disks.remove(0);
			}
		}

		return this.disks;
	}

	/**
	 * Builds the parent part of the folder title from the path below the disk root. For disk "/d"
	 * and current "/d/A/B/C", the relative "/A/B/C" is cut to "/A/B" and gives the disk title
	 * followed by " > A > B". At "/d" or "/d/A" only the disk title remains.
	 */
	private String buildPathTitle() {
		String title = "文件管理 > " + currentDisk.label;

		String parentPath = currentDisk.entryStore.currentPath.replace(
				currentDisk.path, "");
		if (parentPath.length() == 0) {
			return title;
		}
		parentPath = parentPath.substring(0, parentPath.lastIndexOf("/"));
		if (parentPath.length() == 0) {
			return title;
		}

		return (title+= parentPath.replace("/", " > "));
	}

	/**
	 * Names the current folder by its last segment, "C" for "/d/A/B/C", or by a fixed label at the
	 * disk root.
	 */
	private String buildFolderTitle()
	{
	    String titleName = currentDisk.entryStore.currentPath.replace(currentDisk.path,"");
    	if (titleName.length() == 0) {
    		titleName = "所有文件";
    	}else{
    		titleName=titleName.substring(titleName.lastIndexOf("/")+1);
    	}
	    
	    return " > " + titleName;
	}
	
	/**
	 * Stores one loaded picture of the current group, or finishes the group when pic_position is
	 * -5. Only the "load path change" exception reaches the caller; any other failure is swallowed
	 * and the picture is skipped.
	 */
	private void updatePicItem(String path,int pic_position,Bitmap bitmap) throws Exception{
		try{
			if(path!=null&&pic_position!=-5){
				// Reduces a picture path to its first directory under the disk root: for disk
				// "/d", "/d/Pics/x/y.jpg" gives "/d/Pics". A file directly under the root has no
				// further '/', so substring throws and the picture is skipped.
				String tmp=path.replace(currentDisk.path+"/", "");
				tmp=tmp.substring(0, tmp.indexOf('/',0));
				path=currentDisk.path+"/"+tmp;
				TvLogger.log(logTag, path+"  "+currentDisk.groupList.currentPath);
				// A picture from another group resets that group to 0 and aborts this load by
				// throwing, because the user has left that group.
				if(!path.equalsIgnoreCase(currentDisk.groupList.currentPath)){
					currentDisk.groupList.state(0, path);
					throw new Exception("foundPicInfo load path change");
				}
			}
			if(-5==pic_position){
				currentDisk.groupList.state(2,path);
				// Completion is posted to the internal handler, which checks the progress reading
				// again before it forwards the -5 as the count to the screen's Handler.
				if(currentDisk.groupList.detailProgress(0, -1) != -1){
					Message msg = handler.obtainMessage();
					msg.what = 10004;
					msg.arg1 = 100009;
					msg.arg2 = pic_position;
					handler.sendMessage(msg);			
				}
			}else{
				// The position indexes the item list of the currently selected group.
				DiskSpaceInfo.ImageRecord detail = (DiskSpaceInfo.ImageRecord) ((ArrayList) currentDisk
						.getGroupMap().get(currentDisk.groupList.currentPath))
						.get(pic_position);

				detail.loaded = true;
				detail.bitmap = bitmap;
				
				Handler target = (Handler) this.handlers
						.get(100009);
				Message msg = target.obtainMessage(10001);
				msg.arg1 = pic_position;
				target.sendMessage(msg);
		}
		}catch(Exception e){
			if("foundPicInfo load path change".equalsIgnoreCase(e.getMessage())){
				throw new Exception("foundPicInfo load path change");
			}
		}
		
	}
	
	/**
	 * Sets the cover bitmap of one picture group, or finishes the group list on -5. Failures, such
	 * as no Handler registered for 100005, are swallowed silently.
	 */
	private void updateImageItem(int position, Bitmap bitmap) {
		try{
		if (-5 == position) {
			currentDisk.groupList.state(2);
			if(currentDisk.groupList.progress(0, -1) != -1){
				Message msg = handler.obtainMessage();
				msg.what = 10004;
				msg.arg1 = 100005;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}else{
		Map<String, ArrayList<Object>> groups = currentDisk.getGroupMap();

		int loc = 0;
		// The position counts entries in the group map's iteration order, and only the first
		// record of the matching group is updated.
		for (java.util.Map.Entry<String, ArrayList<Object>> obj : groups
				.entrySet()) {
			if (loc != position) {
				loc++;
				continue;
			}
			DiskSpaceInfo.ImageRecord detail = (DiskSpaceInfo.ImageRecord) ((ArrayList) obj
					.getValue()).get(0);

			detail.loaded = true;
			detail.bitmap = bitmap;
			
			Handler target = (Handler) this.handlers
					.get(100005);
			Message msg = target.obtainMessage(10001);
			msg.arg1 = loc;
			target.sendMessage(msg);
			break;
		}
		}
		}catch(Exception e){}
	}

	/**
	 * Replaces the display name of the flat-list item at position with the reported title; a
	 * position outside the list changes nothing.
	 */
	private void updateMusicItem(int position, String title) {
		try{
		if (-5 == position) {
			currentDisk.flatList.state(2);
			if(currentDisk.flatList.progress(0, -1) != -1){
				Message msg = handler.obtainMessage();
				msg.what = 10004;
				msg.arg1 = 100004;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}else{
		ArrayList<Object> items = currentDisk.getFlatItems();

		int loc = 0;
		for (Object obj : items) {
			if (loc != position) {
				loc++;
				continue;
			}
			DiskSpaceInfo.TypedFile item = (DiskSpaceInfo.TypedFile) currentDisk
					.getFlatItems().get(loc);
			item.name = title;
			
			Handler target = (Handler) this.handlers
					.get(100004);
			Message msg = target.obtainMessage(10001);
			msg.arg1 = loc;
			target.sendMessage(msg);
			break;
		}
		}
		}catch(Exception e){}
	}

	/**
	 * Fills in the title, formatted duration and thumbnail of the item at position in the list
	 * loaded by startLoadVideoInfo.
	 */
	private void updateVideoItem(int position, String title,
			Bitmap bitmap, int duration) {
		try{
		if (-5 == position) {
			currentDisk.folderList.state(2);
			if(currentDisk.folderList.progress(0, -1) != -1){
				Message msg = handler.obtainMessage();
				msg.what = 10004;
				msg.arg1 = 100003;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}else{
		ArrayList<Object> items = currentDisk.getFolderItems();
		int loc = 0;
		for (Object obj : items) {
			if (loc != position) {
				loc++;
				continue;
			}
			DiskSpaceInfo.MediaItem item = (DiskSpaceInfo.MediaItem) currentDisk
					.getFolderItems().get(loc);
			if (item == null)
				break;
			item.name = title;
			item.duration = formatDuration(duration);
			item.thumbnail = bitmap;
			Handler target = (Handler) this.handlers
					.get(100003);
			Message msg = target.obtainMessage(10001);
			msg.arg1 = loc;
			target.sendMessage(msg);
			break;
		}
		}
		}catch(Exception e){}
	}

	// A disk list dropped by freeMemory(FREE_ALL), or shortened by removeDisk, stops the loader.
	private boolean isInactive(int index) {
		// The index is fixed when the loader starts, so a loader keeps checking the disk it was
		// started for.
		return disks == null || index >= disks.size() || ((DiskSpaceInfo) disks.get(index)).checked;
	}

	// A list that was stopped (-100) is reset to 0 so that loading may start again.
	private boolean isLoadStopped(int type,String path) {
		switch(type){
		case 100003:
			if(currentDisk.folderList.state(-1)==-100){
				currentDisk.folderList.state(0);
				return true;
			}
			break;
		case 100004:
			if(currentDisk.flatList.state(-1)==-100){
				currentDisk.flatList.state(0);
				return true;
			}
			break;
		case 100009:
			if(currentDisk.groupList.state(-1,path)==-100){
				currentDisk.groupList.state(0,path);
				return true;
			}
			break;
		case 100007:
			// A folder listing stops when its path is not in loadedPaths, which prepareDataList
			// fills and removeCurrentHistory empties.
			if((currentDisk.entryStore.loadedPaths!=null)&&(!currentDisk.entryStore.loadedPaths.contains(path)))
				return true;
			break;
		case 100006:
			if(currentDisk.sizeGroup.state(-1)==-100){
				currentDisk.sizeGroup.state(0);
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Returns the progress reading of the type's list, or -1 for other types, 100007 included.
	 * getDeletedIndex gives the same value to the loader, and the internal handler forwards a
	 * completion only when it is not -1.
	 */
	private int queryLoadState(int type) {
		switch(type){
		case 100003:
			return currentDisk.folderList.progress(0, -1);
		case 100004:
			return currentDisk.flatList.progress(0, -1);
		case 100009:
			return currentDisk.groupList.detailProgress(0, -1);			
		case 100005:
			return currentDisk.groupList.progress(0, -1);
		case 100006:
			return currentDisk.sizeGroup.progress(0, -1);
		}
		return -1;
	}
	
	/**
	 * Turns milliseconds into hours, minutes and seconds: 3,725,000 ms gives 3725 s, then 1 h, 2
	 * min and 5 s, "01:02:05". Leftover milliseconds are dropped, and hours above 99 print with
	 * more digits.
	 */
	private String formatDuration(int duration) {
		int totalSecond = duration / 1000;

		int hour = totalSecond / 3600;
		int minute = (totalSecond - hour * 3600) / 60;
		int second = totalSecond - hour * 3600 - minute * 60;

		String desc = String.format("时长 %02d:%02d:%02d", Integer.valueOf(hour),
				Integer.valueOf(minute), Integer.valueOf(second));
		TvLogger.log(this.logTag, desc);
		return desc;
	}
	
	/**
	 * Runs the type through the same completion path as the -5 callbacks, posting 10004 to the
	 * internal handler with the count in arg2.
	 */
	private void postLoadResult(int type,int item_count){
		Message msg = handler.obtainMessage();
		msg.what = 10004;
		msg.arg1 = type;
		msg.arg2 = item_count;
		handler.sendMessage(msg);	
	}

	/**
	 * Message 10002 carries two title parts in its Bundle under "root" and "current".
	 */
	private void sendPathBundle(Handler target, String parent, String current){
		Message infoMsg = target.obtainMessage();
		infoMsg.what = 10002;
		Bundle data = new Bundle();
		data.putString("root", parent);
		data.putString("current", current);
		infoMsg.setData(data);
		target.sendMessage(infoMsg);
	}
	
	/**
	 * Message 10003 with the count in arg1 goes to the Handler that prepareDataList registered for
	 * this type; without one the lookup gives null and the send throws.
	 */
	private void sendLoadUpdate(int type,int count){
		switch (type) {
		case 100003:
			Handler videoHandler = (Handler) this.handlers.get(100003);

			Message videoMsg = videoHandler.obtainMessage();
			videoMsg.what = 10003;
			videoMsg.arg1 = count;

			videoHandler.sendMessage(videoMsg);
			break;
		case 100004:
			Handler musicHandler = (Handler) this.handlers.get(100004);

			Message musicMsg = musicHandler.obtainMessage();
			musicMsg.what = 10003;
			musicMsg.arg1 = count;

			musicHandler.sendMessage(musicMsg);
			break;
		case 100005:
			Handler picDirHandler = (Handler) this.handlers.get(100005);

			Message picDirMsg = picDirHandler.obtainMessage();
			picDirMsg.what = 10003;
			picDirMsg.arg1 = count;

			picDirHandler.sendMessage(picDirMsg);
			break;
		case 100006:
			Handler apkHandler = (Handler) this.handlers.get(100006);

			Message apkMsg = apkHandler.obtainMessage();
			apkMsg.what = 10003;
			apkMsg.arg1 = count;

			apkHandler.sendMessage(apkMsg);
			break;
		case 100007:
			Handler fileHandler = (Handler) this.handlers.get(100007);

			Message fileMsg = fileHandler.obtainMessage();
			fileMsg.what = 10003;
			fileMsg.arg1 = count;

			fileHandler.sendMessage(fileMsg);
			break;
		case 100009:
			Handler picHandler = (Handler) this.handlers.get(100009);

			Message picMsg = picHandler.obtainMessage();
			picMsg.what = 10003;
			picMsg.arg1 = count;

			picHandler.sendMessage(picMsg);
			break;
		}
	}

	public void removeCurrentHistory(){
		// Removing the current path lets isLoadStopped(100007) answer true for it again.
		if((currentDisk!=null)&&(currentDisk.entryStore!=null)&&(currentDisk.entryStore.loadedPaths!=null)){
			currentDisk.entryStore.loadedPaths.remove(currentDisk.entryStore.currentPath);
		}
	}
	
	/**
	 * Runs on the Looper this manager was built on, so load completions posted from the loader
	 * reach the screens through that thread.
	 */
	class ItemHandler extends Handler {
		ItemHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 10004:
					if(msg.arg1==100003){
						// The progress is read again when the message arrives, and only a reading
						// other than -1 marks the list finished and forwards arg2 to the screen.
						if (queryLoadState(100003) != -1) {
							currentDisk.folderList.progress(2, -1);
							sendLoadUpdate(100003, msg.arg2);						
						}
					}else if(msg.arg1==100004){
						if(queryLoadState(100004)!=-1){
							currentDisk.flatList.progress(2, -1);
							sendLoadUpdate(100004, msg.arg2);												
						}
					}else if(msg.arg1==100005){
						if(queryLoadState(100005)!=-1){
							currentDisk.groupList.progress(2, -1);
							sendLoadUpdate(100005, msg.arg2);												
						}
					}else if(msg.arg1==100006){
						if(queryLoadState(100006)!=-1){
							currentDisk.sizeGroup.progress(2, -1);
							sendLoadUpdate(100006, msg.arg2);							
						}
					}else if(msg.arg1==100009){
						if(queryLoadState(100009)!=-1){
							currentDisk.groupList.detailProgress(2, -1);
							sendLoadUpdate(100009, msg.arg2);
						}
					}
					break;
					
				}
			} catch (Exception localException) {
			}
		}

	}

	/**
	 * A Parcelable callback that carries only the disk index. Each method calls getInstance(), so
	 * a stub rebuilt from a Parcel still reaches the same manager.
	 */
	static class DiskCallbackStub implements CleanCallback {
		private int index = -1;
		/**
		 * Rebuilds a stub from the single int that writeToParcel writes.
		 */
		public static final Parcelable.Creator<DiskCallbackStub> CREATOR = new Parcelable.Creator() {
			@Override
			public DiskManager.DiskCallbackStub createFromParcel(Parcel parcel) {
				return new DiskManager.DiskCallbackStub(parcel);
			}

			@Override
			public DiskManager.DiskCallbackStub[] newArray(int size) {
				return new DiskManager.DiskCallbackStub[size];
			}
		};

		public DiskCallbackStub(int index) {
			setIndex(index);
		}

		private DiskCallbackStub(Parcel in) {
			this.index = in.readInt();
		}

		public void setIndex(int index) {
			this.index = index;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.index);
		}

		@Override
		public void onDirBitmap(int type, Bitmap bitmap) {
			DiskManager.getInstance().updateImageItem(type, bitmap);
		}

		@Override
		public void onMusicInfo(int type, String title) {
			DiskManager.getInstance().updateMusicItem(type, title);
		}

		@Override
		public void onVideoInfo(int type, String title, Bitmap bitmap, int duration) {
			DiskManager.getInstance().updateVideoItem(type, title, bitmap, duration);
		}

		@Override
		public boolean isDiskStopped() {
			// True once the disk at this index is freed, removed or no longer selected.
			return DiskManager.getInstance().isInactive(index);
		}

		@Override
		public boolean isTaskStopped(int type,String path) {
			return DiskManager.getInstance().isLoadStopped(type,path);
		}

		@Override
		public void onFileFound(int type, String path, long size) {
			DiskManager.getInstance().sendFoundDiskUpdate(type, path, size);
		}

		@Override
		public void onFolderItem(int type, String path) {
			DiskManager.getInstance().sendFoundDiskStatus(type, path);
		}
		
		@Override
		public void onPicBitmap(String path, int pic_position,Bitmap bitmap) throws Exception{
			DiskManager.getInstance().updatePicItem(path,pic_position,bitmap);
		}
		
		@Override
		public void onFolderThumbnail(String group,String path,Bitmap bitmap) throws Exception{
			DiskManager.getInstance().updateThumbnail(group,path,bitmap);
		}
		
		@Override
		public void onApkInfo(int type, String appName, String packageName,
				String version, String state, Drawable icon) {
			DiskManager.getInstance().updateAppItem(type,appName,packageName,version,state,icon);
		}
		
		@Override
		public int getDeletedIndex(int type) {
			// Passes on queryLoadState's reading for the type.
			return DiskManager.getInstance().queryLoadState(type);
		}
		
		@Override
		public void onItemDeleted(int type,int item_count) {
			DiskManager.getInstance().postLoadResult(type,item_count);
		}
		
	}

	/**
	 * Adds one file found by the disk scan to its category and sends the new count and size in KB
	 * to the Handler registered for 100002. With 1,048,576 bytes found in a category, arg2 becomes
	 * 1024.
	 */
	private void sendFoundDiskUpdate(int type, String path, long size) {
		try {
			Handler handler = (Handler) handlers
					.get(100002);

			// Unlisted types still send a message, with the type as its code and both arguments 0.
			Message msg = handler.obtainMessage();
			msg.what = type;
			switch (type) {
			case 1:
				currentDisk.addToFolderGroup(path, size);
				msg.arg1 = currentDisk.getFolderItemCount();
				msg.arg2 = ((int) (currentDisk.getFolderTotal() / 1024L));
				break;
			case 2:
				currentDisk.addToFlatList(path, size);
				msg.arg1 = currentDisk.getFlatCount();
				msg.arg2 = ((int) (currentDisk.getFlatSize() / 1024L));
				break;
			case 3:
				currentDisk.addToFileList(path, size);
				msg.arg1 = currentDisk.getFolderCount();
				msg.arg2 = ((int) (currentDisk.getFolderSize() / 1024L));
				break;
			case 4:
				currentDisk.addToSizeGroup(path, size);
				msg.arg1 = currentDisk.getSizeCount();
				msg.arg2 = ((int) (currentDisk.getSizeTotal() / 1024L));
				break;
			// -5 ends the scan: pageCount 2 tells prepareDataList to replay totals rather than
			// rescan, and message 0 carries the free and total space.
			case -5:
				currentDisk.pageCount = 2;
				msg.what = 0;
				msg.arg1 = ((int) (currentDisk.availableSize / 1024));
				// As in prepareDataList, the size is divided as a long before it is narrowed.
				msg.arg2 = ((int) (currentDisk.totalSize / 1024));
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			TvLogger.log(this.logTag, "foundDiskFile:error:" + e.toString());
		}
	}

	/**
	 * Handles folder-listing callbacks: other types add an entry for path with that type, and -5
	 * ends the listing.
	 */
	private void sendFoundDiskStatus(int type, String path) {
		TvLogger.log(this.logTag, path + "   " + type);
		if (type == -5) {
			// An empty folder still gets a list, so getEntries is no longer null and
			// prepareDataList takes its cached branch on the next visit.
			if (currentDisk.getEntries() == null) {
				ArrayList<Object> items = new ArrayList<Object>();
				currentDisk.entryStore.entriesByPath.put(currentDisk.entryStore.currentPath,
						items);
			}
			Handler target = (Handler) this.handlers
					.get(100007);
			target.sendEmptyMessage(10000);
		} else {
			currentDisk.entryStore.addEntry(path, type);
		}
	}

	/**
	 * Fills in the record at position with the install state, version, name, icon and package
	 * name, and sends 10001 with that index to the Handler registered for 100006; -5 finishes the
	 * list instead.
	 */
	private void updateAppItem(int position, String appName,
			String packageName, String version, String state,
			Drawable icon) {
		try{
		if (-5 == position) {
			currentDisk.sizeGroup.state(2);
			if(currentDisk.sizeGroup.progress(0, -1) != -1){
				Message msg = handler.obtainMessage();
				msg.what = 10004;
				msg.arg1 = 100006;
				msg.arg2 = position;
				handler.sendMessage(msg);
			}
		}else{
		ArrayList<Object> items = currentDisk.getSizeItems();
		int loc = 0;
		for (Object obj : items) {
			if (loc != position) {
				loc++;
				continue;
			}
			DiskSpaceInfo.FileRecord item = (DiskSpaceInfo.FileRecord) currentDisk
					.getSizeItems().get(loc);
			if (item == null)
				break;
			item.installState = state;
			item.version = version;
			item.name = appName;
			item.thumbnail = icon;
			item.packageName = packageName;
			Handler target = (Handler) this.handlers
					.get(100006);
			Message msg = target.obtainMessage(10001);
			msg.arg1 = loc;
			target.sendMessage(msg);
			break;
		}
		}
		}catch(Exception e){}
	}
	
	/**
	 * Sets a thumbnail on an entry of the folder being shown. A callback for another folder
	 * throws, and the exception passes out through onFolderThumbnail to the loader.
	 */
	private void updateThumbnail(String group,String path, Bitmap bitmap)
			throws Exception {
		if (!group.equalsIgnoreCase(currentDisk.entryStore.currentPath)) {
			throw new Exception("not current path!");
		}
		int pos = currentDisk.entryStore.updateEntry(path, -1,
				bitmap);
		TvLogger.log(this.logTag, "path:" + path + " pos:-1 new" + pos);
		// -1 means updateEntry found no entry at that path, so the screen is not told.
		if (pos != -1) {
			Handler target = (Handler) this.handlers
					.get(100007);
			Message msg = target.obtainMessage(10001);
			msg.arg1 = pos;
			target.sendMessage(msg);
		}
	}

}
