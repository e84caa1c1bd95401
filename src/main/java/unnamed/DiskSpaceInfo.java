/*
 * Describes one storage volume: its label, root path and total and free space read through StatFs
 * and kept in KB, plus five in-memory collections that the volume's file lists are built into. The
 * add methods append records and raise count and totalSize. Four of the collections keep a
 * selected group through state and a selected index through progress, both synchronized, and
 * progress mode 2 deletes the chosen files from disk, lowers totalSize and reports an event
 * through StatReporter while the records stay listed. The inner classes are non-static, so they
 * reach the enclosing path and groupList, and their release or cancel methods recycle or detach
 * bitmaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.StatFs;
import android.support.annotation.NonNull;

import com.tencent.tvmanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class DiskSpaceInfo {

    private static String TAG = "DiskInfo";

    public String label;
    public String path;
    public int state;
    public long totalSize;
    public long availableSize;
    public boolean checked;
    public int pageCount;

    public FileList folderList;
    public FlatItemList flatList;
    public FolderGroupStore groupList;
    public FileGroup sizeGroup;
    public PathItemStore entryStore;

    /**
     * One entry of a browsed directory: a path, a type code and a pair of icons; addEntry keeps
     * lists of these ordered through compareTo.
     */
    public class FileEntry implements Comparable{

        public String path;
        public int type;
        public BitmapDrawable defaultIcon;
        public BitmapDrawable currentIcon;

        /**
         * Types 0, 1, 2 and 4 get the dir, video, music and apk resource pairs, -1 and 3 share the
         * unknown pair, and any other code leaves both icons null. Each getDrawable result is cast
         * to BitmapDrawable, so these resources must be bitmaps.
         */
        public void loadIcons(Context context, int fileType){
            switch (fileType){
                case -1:
                    defaultIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_unknown_default);
                    currentIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_unknown_cur);
                    break;
                case 0:
                    defaultIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_dir_default);
                    currentIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_dir_cur);
                    break;
                case 1:
                    defaultIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_video_default);
                    currentIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_video_cur);
                    break;
                case 2:
                    defaultIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_music_default);
                    currentIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_music_cur);
                    break;
                case 3:
                    defaultIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_unknown_default);
                    currentIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_unknown_cur);
                    break;
                case 4:
                    defaultIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_apk_default);
                    currentIcon = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.fm_fileinfo_apk_cur);
                    break;
            }
        }

        /**
         * Icons load at construction, so context must be non-null for types -1 to 4 or
         * getResources throws NullPointerException.
         */
        public FileEntry(Context context, String path, int type){
            this.path = path;
            this.type = type;
            this.loadIcons(context, type);
        }

        // Folders (type 0) sort before everything else, then by path ignoring case.
        @Override
        public int compareTo(@NonNull Object o) {

            // The cast throws ClassCastException if o is not a FileEntry. Example: a folder named
            // z sorts before a file named a, and files B.txt and a.txt come out as a.txt, B.txt.
            FileEntry another = (FileEntry) o;
            if (this.type == 0 && another.type != 0) {
                return -1;
            } else if (this.type != 0 && another.type == 0) {
                return 1;
            } else {
                return this.path.compareToIgnoreCase(another.path);
            }
        }
    }

    /**
     * Per-directory entry lists for browsing: entries go into the list stored under currentPath,
     * which callers set before adding or reading, and context must be set before the first add.
     */
    public class PathItemStore{

        public int count;
        public long totalSize;
        /**
         * Points to the list most recently created by addEntry; it is not reassigned when entries
         * are appended to a list that already exists.
         */
        public ArrayList <Object> currentList;
        /**
         * Keyed by directory path; HashMap accepts a null key, so entries added before currentPath
         * is set are filed under null.
         */
        public HashMap<String, ArrayList<Object>> entriesByPath;
        public ArrayList <String> pathStack;
        public String currentPath;
        public Context context;
        /**
         * volatile covers only the field reference, not the contents of the set.
         */
        public volatile HashSet <String> loadedPaths;

        public PathItemStore(){
            count = 0;
            totalSize = 0;
            currentList = new ArrayList<Object>();
            this.entriesByPath = new HashMap<String, ArrayList<Object>>();
            this.pathStack = new ArrayList<String>();
            currentPath = null;
            loadedPaths = new HashSet<String>();
        }

        /**
         * Creates the list for currentPath on its first entry, which then becomes currentList;
         * later entries are appended and the whole list re-sorted, so it stays folders first, then
         * by path ignoring case, at the cost of a full sort per add.
         */
        public void addEntry(String path, int type){

            if(entriesByPath.isEmpty()){
                currentList = new ArrayList<Object>();
                this.entriesByPath.put(this.currentPath, currentList);
                currentList.add(new FileEntry(context, path, type));
            }
            else{
                if(this.entriesByPath.get(this.currentPath)==null){
                    currentList = new ArrayList<Object>();
                    this.entriesByPath.put(this.currentPath, currentList);
                    currentList.add(new FileEntry(context, path, type));
                }
                else{
                    this.entriesByPath.get(this.currentPath).add(new FileEntry(context, path, type));
                    // The comparator delegates to FileEntry.compareTo, so any non-FileEntry object
                    // in the list would throw ClassCastException here.
                    Collections.sort(this.entriesByPath.get(this.currentPath), new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return ((FileEntry)o1).compareTo((FileEntry)o2);
                        }
                    });
                }
            }
        }

        // A null path deletes the entry at position; otherwise the entry with that path gets the bitmap as icon.
        public synchronized int updateEntry(String path, int position, Bitmap bitmap){
            // Returns 0 after a deletion, the matched index after an icon update, or -1 when no
            // path matches or anything throws, since the catch below swallows every exception,
            // including a missing list or a bad position.
            int tempPos = -1;
            // Type codes map to report codes: 0 to 1, 1 to 2, 2 to 3, 3 to 4, and any other type
            // keeps 5.
            String delType = "5";
            try{
                if(path==null){
                    FileEntry temp = (FileEntry)this.entriesByPath.get(this.currentPath).get(position);
                    // File.delete removes a file or an empty folder; a folder with contents is
                    // then handled by deleteFolder for type 0.
                    deleteFile(temp.path);
                    switch(temp.type){
                        case 0:
                            deleteFolder(temp.path);
                            delType = "1";
                            break;
                        case 1:
                            delType = "2";
                            break;
                        case 2:
                            delType = "3";
                            break;
                        case 3:
                            delType = "4";
                            break;
                    }
                    // Example: deleting a type 2 entry at /mnt/a.mp3 reports the text
                    // /mnt/a.mp3;2;3.
                    StatReporter.report(810035, temp.path+";2;"+delType);

                    // The entry is not removed from the list here.
                    return 0;
                }
                ArrayList <Object> tempList = this.entriesByPath.get(this.currentPath);

                for (int i = 0; i < tempList.size(); i++) {
                    FileEntry temp = (FileEntry)tempList.get(i);
                    // Matching ignores case and stops at the first hit; both icons then share one
                    // BitmapDrawable made from the bitmap.
                    if(temp.path.equalsIgnoreCase(path)){
                        temp.defaultIcon = new BitmapDrawable(bitmap);
                        temp.currentIcon = temp.defaultIcon;
                        tempPos = i;
                        break;
                    }
                }
            }
            catch(Exception e){
            }
            return tempPos;
        }

        /**
         * Deletes depth-first, children before the folder, because File.delete fails on a
         * non-empty folder. A path that is a file, or whose length() reports 0, is deleted
         * directly without listing.
         */
        public void deleteFolder(String floder) {
            try{
                File file = new File(floder);
                if (file.isFile() || file.length() == 0) {
                    file.delete();
                } else {
                    File delFile[] = file.listFiles();
                    // listFiles returns null when the path is not a directory or cannot be read,
                    // and then nothing is deleted.
                    if (delFile != null) {
                        for (File f : delFile) {
                            deleteFolder(f.getAbsolutePath());
                        }
                        file.delete();
                    }
                }
            }
            catch(Exception e){
                TvLogger.log(TAG, "delFloder error:"+e.toString());
            }
        }
        /**
         * A single File.delete whose boolean result is ignored, so failures pass silently.
         */
        public void deleteFile(String file) {
            try{
                File temp = new File(file);
                temp.delete();
            }
            catch(Exception e){
            }
        }

        /**
         * Must be called before addEntry, since each FileEntry loads its icons from this context.
         */
        public void setContext(Context mcontext){
            context = mcontext;
        }
    }


    /**
     * A media file record whose optional thumbnail FileList.release and cancel recycle.
     */
    public class MediaItem{
        public String path;
        public String name;
        public long size;
        public String mimeType;
        public Bitmap thumbnail;
        public String duration;


        /**
         * The type argument is not stored, and duration stays null.
         */
        public MediaItem(String path, String name, long size, int type){
            this.path = path;
            this.name = name;
            this.size = size;
            this.mimeType = null;
            this.thumbnail = null;
        }
    }

    /**
     * Flat list of MediaItem records with a running count and totalSize; selectedGroup and
     * selectedIndex are read and set through state and progress.
     */
    public class FileList{

        public int count;
        public long totalSize;
        public ArrayList<Object> items;
        public int selectedGroup;
        public int selectedIndex;

        public FileList(){
            this.count = 0;
            this.totalSize = 0;
            this.items = new ArrayList<Object>();
            this.selectedGroup = 0;
            this.selectedIndex = -1;
        }
        /**
         * Recycles and drops every thumbnail, then resets selectedGroup to 0; items, count and
         * totalSize are kept. An exception, such as a non-MediaItem in items, ends the loop early
         * without notice.
         */
        public void release(){
            try{
                Iterator<Object> iterator = items.iterator();
                while(iterator.hasNext()){
                    MediaItem temp = (MediaItem)iterator.next();
                    if(temp.thumbnail!=null){
                        temp.thumbnail.recycle();
                        temp.thumbnail= null;
                    }
                }
            }
            catch(Exception e){}

            state(0);
        }

        /**
         * count and totalSize only grow here; deleteListItem later lowers totalSize but never
         * count.
         */
        public void addListItem(String path, String name, long size, int type){
            this.count++;
            this.totalSize+=size;
            MediaItem fileItem = new MediaItem(path, name, size, type);
            this.items.add(fileItem);
        }

        /**
         * Same recycling as release. With clear, items is also emptied, while count and
         * totalSize keep their values.
         */
        public void cancel(boolean clear){
            try{
                Iterator<Object> iterator = items.iterator();
                while(iterator.hasNext()){
                    MediaItem temp = (MediaItem)iterator.next();
                    if(temp.thumbnail!=null){
                        temp.thumbnail.recycle();
                        temp.thumbnail= null;
                    }
                }
            }
            catch(Exception e){}
            if(clear&&items!=null){
                items.clear();
            }

        }

        /**
         * -1 reads selectedGroup; any other value, unchecked, becomes the new selectedGroup and is
         * returned. Example: state(3) returns 3, then state(-1) returns 3.
         */
        public synchronized int state(int index){
            int result = -1;
            if(index != -1){
                if(index != this.selectedGroup){
                    this.selectedGroup = index;
                }
                result = this.selectedGroup;
            }
            else{
                result = this.selectedGroup;
            }
            return result;
        }

        // mode 0: get the selected index, 1: set it, 2: delete the item and reset the selection
        public synchronized int progress(int mode, int index){
            // The lookups are outside any try, so mode 2 with index -1 while selectedIndex is
            // still -1, or any out-of-range index, throws IndexOutOfBoundsException to the caller.
            // Unknown modes return -1.
            int result = -1;
            switch(mode){
                case 0:
                    result = this.selectedIndex;
                    break;
                case 1:
                    this.selectedIndex = index;
                    result = this.selectedIndex;
                    break;
                case 2:

                    if(index==-1){
                        // Index -1 means the previously set selectedIndex: progress(1, 3) then
                        // progress(2, -1) deletes the file of items[3].
                        deleteListItem((MediaItem)items.get(this.selectedIndex));
                    }
                    else{
                        deleteListItem((MediaItem)items.get(index));
                    }
                    // The deleted record stays in items, so the positions of later items do not
                    // shift.
                    this.selectedIndex = -1;
                    result = this.selectedIndex;
                    break;
            }
            return result;
        }

        /**
         * totalSize is lowered before the report and delete, so it drops even if the file cannot
         * be deleted; the delete result is not checked.
         */
        public void deleteListItem(MediaItem item){
            try{
                this.totalSize -= item.size;
                File temp = new File(item.path);

                StatReporter.report(810031, item.path+";2");
                temp.delete();
            }
            catch(Exception e){

            }
        }


    }
    /**
     * Flat list of FileRecord entries whose thumbnails are Drawables, with the same count, size
     * and selection handling as FileList.
     */
    public class FileGroup{

        public int count;
        public long totalSize;
        public ArrayList<Object> files;
        public int selectedGroup;
        public int selectedIndex;

        public FileGroup(){
            this.count = 0;
            this.totalSize = 0;
            this.files = new ArrayList<Object>();
            this.selectedGroup = 0;
            this.selectedIndex = -1;
        }
        /**
         * count and totalSize are cumulative; deleteRecord lowers totalSize only.
         */
        public void addFile(String path, long size){
            this.count++;
            this.totalSize+=size;
            FileRecord fileItem = new FileRecord(path, size);
            this.files.add(fileItem);
        }

        /**
         * Same rule as the other state methods: -1 reads selectedGroup, any other value sets and
         * returns it.
         */
        public synchronized int state(int index){
            int result = -1;
            if(index != -1){
                if(index != this.selectedGroup){
                    this.selectedGroup = index;
                }
                result = this.selectedGroup;
            }
            else{
                result = this.selectedGroup;
            }
            return result;
        }

        // mode 0: get the selected index, 1: set it, 2: delete the file and reset the selection
        public synchronized int progress(int mode, int newPos){
            // Mode 2 with newPos -1 deletes the record at selectedIndex; an out-of-range index
            // throws to the caller because the lookup lies outside deleteRecord's try.
            int result = -1;
            switch(mode){
                case 0:
                    result = this.selectedIndex;
                    break;
                case 1:
                    this.selectedIndex = newPos;
                    result = this.selectedIndex;
                    break;
                case 2:
                    if(newPos == -1){
                        deleteRecord((FileRecord)files.get(this.selectedIndex));
                    }
                    else{
                        deleteRecord((FileRecord)this.files.get(newPos));
                    }
                    this.selectedIndex = -1;
                    result = this.selectedIndex;
                    break;
            }
            return result;
        }

        /**
         * Drops the thumbnail reference and lowers totalSize before reporting event 810034 and
         * deleting the file; the record stays in files.
         */
        public void deleteRecord(FileRecord record){
            try{
                this.totalSize -= record.size;
                record.thumbnail = null;
                File temp = new File(record.path);
                StatReporter.report(810034, record.path+";2");
                temp.delete();
            }
            catch(Exception e){

            }
        }

        /**
         * setCallback(null) clears each thumbnail Drawable's callback so it no longer calls back
         * into its previous holder before the reference is dropped. needEmpty also clears files,
         * while count and totalSize keep their values.
         */
        public void cancel(boolean needEmpty){
            try{
                // The raw cast is unchecked; a non-FileRecord element throws ClassCastException,
                // which the catch turns into an early, silent end of the loop.
                for(FileRecord file: (ArrayList<FileRecord>)(ArrayList)this.files){
                    if(file.thumbnail!=null){
                        file.thumbnail.setCallback(null);
                        file.thumbnail=null;
                    }
                }
            }
            catch(Exception e){ }

            if(needEmpty&&files!=null){
                files.clear();
            }

        }

        /**
         * Same as cancel(false), plus resetting selectedGroup to 0.
         */
        public void release(){

            try{
                for(FileRecord file: (ArrayList<FileRecord>)(ArrayList)this.files){
                    if(file.thumbnail!=null){
                        file.thumbnail.setCallback(null);
                        file.thumbnail=null;
                    }
                }
            }
            catch(Exception e){ }

            this.state(0);
        }

    }

    /**
     * Plain record for FlatItemList; unlike MediaItem it keeps the type code.
     */
    public class TypedFile{

        public String path;
        public String name;
        public long size;
        public int type;

        public TypedFile(String path, String name, long size, int type){
            this.path = path;
            this.name = name;
            this.size = size;
            this.type = type;
        }
    }


    public class FlatItemList{

        public int count;
        public long totalSize;
        public ArrayList<Object> items;
        public int selectedGroup;
        public int selectedIndex;

        public FlatItemList(){
            this.count = 0;
            this.totalSize = 0;
            this.items = new ArrayList<Object>();
            this.selectedGroup = 0;
            this.selectedIndex = -1;
        }

        /**
         * count grows with every add, while getFlatCount reports items.size() instead.
         */
        public void addFlatItem(String path, String name, long size, int type){
            this.count++;
            this.totalSize+=size;
            TypedFile fileItem = new TypedFile(path, name, size, type);
            this.items.add(fileItem);
        }

        public synchronized int state(int index){
            int result = -1;
            if(index != -1){
                if(index != this.selectedGroup){
                    this.selectedGroup = index;
                }
                result = this.selectedGroup;
            }
            else{
                result = this.selectedGroup;
            }
            return result;
        }

        // mode 0: get the selected index, 1: set it, 2: delete the item and reset the selection
        public synchronized int progress(int mode, int newPos){
            // Same modes and bounds behaviour as FileList.progress; deletion goes through
            // deleteFlatItem and the item stays in items.
            int result = -1;
            switch(mode){
                case 0:
                    result = this.selectedIndex;
                    break;
                case 1:
                    this.selectedIndex = newPos;
                    result = this.selectedIndex;
                    break;
                case 2:
                    if(newPos == -1){
                        deleteFlatItem((TypedFile) items.get(this.selectedIndex));
                    }
                    else{
                        deleteFlatItem((TypedFile) this.items.get(newPos));
                    }
                    this.selectedIndex = -1;
                    result = this.selectedIndex;
                    break;
            }
            return result;
        }

        /**
         * Lowers totalSize, reports event 810032, then deletes; failures are swallowed, and the
         * lowered totalSize stands either way.
         */
        public void deleteFlatItem(TypedFile item){
            try{
                this.totalSize -= item.size;
                File temp = new File(item.path);
                StatReporter.report(810032, item.path+";2");
                temp.delete();
            }
            catch(Exception e){

            }

        }

        /**
         * Only empties items; count, totalSize and both selections are kept, so getFlatCount drops
         * to 0 while getFlatSize does not.
         */
        public void release(){

            if(items!=null){
                items.clear();
            }

        }
    }



    /**
     * An image in FolderGroupStore; bitmap starts null and is recycled by release, recycle and
     * releasePath.
     */
    public class ImageRecord{

        public String path;
        public long size;
        public Bitmap bitmap;
        public boolean loaded;

        public ImageRecord(String path, long size){
            this.path = path;
            this.size = size;
            this.bitmap = null;
            this.loaded = false;
        }

    }
    /**
     * A file record for FileGroup; only path and size get values here, and the other fields stay
     * null until a caller fills them.
     */
    public class FileRecord{

        public String path;
        public String name;
        public long size;
        public String folder;
        public String mimeType;
        public Drawable thumbnail;
        public String tag;
        public String version;
        public String installState;
        public String packageName;

        public FileRecord(String path, long size){
            this.path = path;
            this.size = size;
            this.name = null;
            this.folder = null;
            this.mimeType = null;
            this.thumbnail = null;
            this.tag = null;
        }

    }

    /**
     * Images grouped by their first folder below the disk root: imageRecords holds every added
     * record in order, groups maps each folder key to its records, keyPositions remembers one
     * position per key, and currentPath names the group that detailProgress and getCurrentGroup
     * work on.
     */
    public class FolderGroupStore{

        public int count;
        public long totalSize;
        public ArrayList<ImageRecord> imageRecords;
        public HashMap<String, ArrayList<Object>> groups;
        /**
         * Filled by getGroups with the groups map itself as its only element.
         */
        public ArrayList<Object> groupOrder;
        public int selectedGroup;
        public int selectedIndex;
        /**
         * Position inside the currentPath group chosen for deletion, -1 when none.
         */
        public int deletePos;
        public String currentPath;
        public HashMap<String, Integer> keyPositions;

        /**
         * selectedGroup and currentPath keep their defaults, 0 and null.
         */
        public FolderGroupStore(){
            this.count = 0;
            this.totalSize =0;
            this.imageRecords = new ArrayList<ImageRecord>();
            this.groups = new HashMap<String, ArrayList<Object>>();
            this.groupOrder = new ArrayList<Object>();
            this.deletePos = -1;
            this.selectedIndex = -1;
            this.keyPositions = new HashMap<String, Integer>();
        }


        public void addFolderFile(String path, String name, long size){
            this.count++;
            this.totalSize+=size;
            ImageRecord temp = new ImageRecord(path, size);
            this.imageRecords.add(temp);
            // Example: with disk path /mnt/usb, a file /mnt/usb/DCIM/Camera/a.jpg finds the slash
            // at index 13 and gets key /mnt/usb/DCIM. A file directly under the root has no
            // further slash, substring(0, -1) throws, and the catch swallows it, so the file is
            // counted and kept in imageRecords but joins no group.
            try{
                // Group by the first folder below the disk root.
                String key = path.substring(0, path.indexOf('/', DiskSpaceInfo.this.path.length()+1));
                this.addToGroup(key, temp);
            }
            catch(Exception e){}
        }

        /**
         * A new key gets a fresh list and a remembered position of 0 through state(0, key); a
         * known key just has the record appended.
         */
        public void addToGroup(String key, ImageRecord file){
            if(this.groups.isEmpty()){
                ArrayList<Object> temp = new ArrayList<Object>();
                temp.add(file);
                this.groups.put(key, temp);
                this.state(0, key);
            }
            else{
                ArrayList<Object> temp = this.groups.get(key);
                if(temp==null){
                    ArrayList<Object> added = new ArrayList<Object>();
                    added.add(file);
                    this.groups.put(key, added);
                    this.state(0, key);
                }
                else{
                    temp.add(file);
                }
            }
        }

        /**
         * -1 reads selectedGroup; any other value becomes selectedGroup and is returned.
         */
        public synchronized int state(int index){
            int result = -1;
            if(index != -1){
                if(index != this.selectedGroup){
                    this.selectedGroup = index;
                }
                result = this.selectedGroup;
            }
            else{
                result = this.selectedGroup;
            }
            return result;
        }

        // Stores or returns the position remembered for a key; -1 reads it.
        public synchronized int state(int pos, String key){
            // A key not yet seen is stored with 0 and 0 is returned, whatever pos was. For a known
            // key, -1 returns the stored value and any other pos replaces it. Example: state(5, k)
            // on a new k returns 0, state(5, k) again returns 5, and state(-1, k) then returns 5.
            Integer temp = this.keyPositions.get(key);

            if(temp==null){
                this.keyPositions.put(key, 0);
                pos = 0;
            }
            else{
                if(pos == -1){
                    pos = temp;
                }
                else if(pos != temp){
                    this.keyPositions.put(key, pos);
                }
            }

            return pos;
        }

        // mode 0: get the selected index, 1: set it, 2: delete the group at newPos and reset the selection
        public synchronized int progress(int mode, int newPos){
            // Mode 2 walks the enclosing instance's groupList.groups in HashMap order, which is
            // unspecified, and deletes every file of the newPos-th group; the group and its
            // records stay in the map. A newPos past the end deletes nothing.
            int result = -1;
            switch(mode){
                case 0:
                    result = this.selectedIndex;
                    break;
                case 1:
                    this.selectedIndex = newPos;
                    result = this.selectedIndex;
                    break;
                case 2:
                    int i =0;
                    for (Map.Entry<String, ArrayList<Object>> entry : groupList.groups.entrySet()) {
                        String key = entry.getKey();
                        if(i==newPos){
                            ArrayList<Object> values = entry.getValue();
                            this.deleteGroup(values);
                            break;
                        }
                        i++;
                    }

                    this.selectedIndex = -1;
                    result = this.selectedIndex;


                    break;
            }
            return result;
        }

        // mode 0: get the delete position, 1: set it, 2: delete the record in the current group
        public synchronized int detailProgress(int mode, int newPos){
            // Mode 2 looks up the group named by the enclosing groupList's currentPath; a missing
            // group or a bad position throws to the caller, as the lookup lies outside any try.
            int result = -1;
            switch(mode){
                case 0:
                    TvLogger.log(TAG, "deletePos:"+this.deletePos);
                    result = this.deletePos;
                    break;
                case 1:
                    this.deletePos = newPos;
                    result = this.deletePos;
                    break;
                case 2:
                    TvLogger.log(TAG, "deletePos:"+this.deletePos+" new pos:"+newPos);
                    if(newPos == -1){
                        // newPos -1 falls back to the deletePos set earlier through mode 1.
                        deleteImageRecord((ImageRecord)getGroupMap().get(groupList.currentPath).get(this.deletePos));
                    }
                    else{
                        deleteImageRecord((ImageRecord)getGroupMap().get(groupList.currentPath).get(newPos));
                    }
                    // The record stays in its group and in imageRecords; only deletePos is
                    // cleared.
                    this.deletePos = -1;

                    result = this.deletePos;
                    break;
            }
            return result;
        }

        /**
         * Deletes each record's file in turn; an exception silently stops the rest of the group.
         */
        public void deleteGroup(ArrayList<Object> group){
            try{

                Iterator<Object> iterator = group.iterator();
                while(iterator.hasNext()){
                    deleteImageRecord((ImageRecord)iterator.next());
                }

            }
            catch(Exception e){

            }
        }
        /**
         * Both totalSize and count fall, so getFolderCount and getFolderSize reflect deletions
         * even though the record remains listed.
         */
        public void deleteImageRecord(ImageRecord record){
            try{

                this.totalSize -= record.size;
                this.count--;
                File temp = new File(record.path);
                StatReporter.report(810033, record.path+";2");
                temp.delete();
            }
            catch(Exception e){

            }
        }

        /**
         * Recycles every bitmap in every group and then clears the groups map; imageRecords,
         * keyPositions, count and totalSize are left unchanged.
         */
        public void release(){
            try{
                // Records with no bitmap are skipped; any other exception ends the whole loop. The
                // map is cleared afterwards regardless.
                for (Map.Entry<String, ArrayList<Object>> entry : groupList.groups.entrySet()) {
                    ArrayList<Object> value = entry.getValue();

                    Iterator<Object> iterator = value.iterator();
                    while(iterator.hasNext()){
                        ImageRecord item = (ImageRecord)iterator.next();
                        if(item.bitmap!=null){
                            item.bitmap.recycle();
                            item.bitmap = null;
                        }
                    }
                }

            }
            catch(Exception e){

            }

            if(groupList.groups!=null){
                groupList.groups.clear();
            }


        }


        /**
         * Unlike release, records and groups remain in place, only with null bitmaps.
         */
        public void recycle(){
            try{
                // Same recycling as release, but the map is kept.
                for (Map.Entry<String, ArrayList<Object>> entry : groupList.groups.entrySet()) {
                    ArrayList<Object> value = entry.getValue();

                    Iterator<Object> iterator = value.iterator();
                    while(iterator.hasNext()){
                        ImageRecord item = (ImageRecord)iterator.next();
                        if(item.bitmap!=null){
                            item.bitmap.recycle();
                            item.bitmap = null;
                        }
                    }
                }

            }
            catch(Exception e){

            }


        }

        // Recycles the bitmaps of the matching group; the first record keeps its bitmap.
        public void releasePath(String key){
            // For a known key this stores -100 as its position while the bitmaps are recycled; a
            // new key gets 0. The final state(0, key) leaves 0 in both cases.
            this.state(-100, key);

            try{

                for (Map.Entry<String, ArrayList<Object>> entry : groupList.groups.entrySet()) {
                    String save = entry.getKey();
                    // Keys match ignoring case, so more than one group is affected when keys
                    // differ only in case.
                    if(save.equalsIgnoreCase(key)){
                        Iterator <Object> iterator = entry.getValue().iterator();
                        boolean first = true;
                        while(iterator.hasNext()){
                            Object next = iterator.next();
                            if(first){
                                first = false;
                            }
                            else{
                                ImageRecord record = (ImageRecord)next;
                                try{

                                    // Exceptions and Errors from recycling are caught per record,
                                    // so one failure does not skip the rest; a failing cast is
                                    // caught only by the outer handlers and ends the walk.
                                    if(record.bitmap!=null){
                                        record.bitmap.recycle();
                                        record.bitmap = null;
                                    }
                                }
                                catch(Exception e){
                                }
                                catch(Error e){}
                            }
                        }
                    }
                }
            }
            catch(Error e){}
            catch(Exception e){}

            this.state(0, key);

        }

    }

    /**
     * If StatFs throws, for example for a path that does not exist, the exception is swallowed:
     * path and label are already set, sizes stay 0 and the five collections stay null.
     */
    public DiskSpaceInfo(String label, String entry){
        try{
            path = entry;
            this.label =label;
            totalSize = 0;
            availableSize = 0;
            state = 0;
            checked = false;
            StatFs statFs = new StatFs(path);
            // The StatFs getters return int; storing them in long first makes the products below
            // long, so large volumes do not overflow. Example: 4096-byte blocks times 1,000,000
            // blocks is 4,096,000,000 bytes, kept as 4,000,000 KB.
            long blockSize = statFs.getBlockSize();
            long blockCount =statFs.getBlockCount();
            long availableCount = statFs.getAvailableBlocks();

            pageCount = 0;
            path = entry;

            this.label = label;
            // Sizes are kept in KB.
            this.totalSize = blockCount*blockSize/1024;
            this.availableSize = availableCount * blockSize/1024;
            this.state = 0;
            this.folderList = new FileList();
            this.flatList = new FlatItemList();
            this.groupList = new FolderGroupStore();
            this.sizeGroup = new FileGroup();
            this.entryStore = new PathItemStore();
        }
        catch(Exception e){

        }
    }

    /**
     * Builds a label from the KB sizes: above 1024 MB a value is shown in GB, cut rather than
     * rounded to four characters of its float text, otherwise in whole MB. Example: 5,000,000 KB
     * gives 4.7683716, shown as 4.76GB; 1,048,576 KB is exactly 1024 MB and shows as 1024MB.
     */
    public String describeSpace(){
        String result = "";
        String temp = "";
        if(this.availableSize/1024> 1024){
            temp = String.valueOf((this.availableSize/1024.0f/1024.0f));
            TvLogger.log(TAG, temp);
            if(temp.length()>4){
                temp = temp.substring(0, 4);
            }
            temp+="GB";
        }
        else{
            temp= String.valueOf((this.availableSize/1024));
            if(temp.length()>4){
                temp = temp.substring(0, 3);
            }
            temp+="MB";
        }
        String totalText = "";
        if(this.totalSize/1024> 1024){
            totalText= String.valueOf((this.totalSize/1024.0f/1024.0f));
            TvLogger.log(TAG, totalText);
            if(totalText.length()>4){
                totalText = totalText.substring(0, 4);
            }
            totalText+="GB";
        }
        else{
            totalText= String.valueOf((this.totalSize/1024));

            if(totalText.length()>4){
                totalText = totalText.substring(0, 3);
            }
            totalText+="MB";
        }
        // The Chinese words mark the first value as available and the second as total, giving text
        // such as 可用4.76GB/总1024MB.
        result = "可用"+temp+"/总"+totalText;
        return result;
    }


    public void addToSizeGroup(String path, long size){
        this.sizeGroup.addFile(path, size);
    }

    public void addToFlatList(String path, long size){
        this.flatList.addFlatItem(path, null, size, 0);
    }

    /**
     * Feeds folderList, the MediaItem list, not the grouped store.
     */
    public void addToFolderGroup(String path, long size){
        this.folderList.addListItem(path, null, size, 0);
    }

    /**
     * Feeds groupList, where the file is also filed under its top folder below the disk root.
     */
    public void addToFileList(String path, long size){
        this.groupList.addFolderFile(path, null, size);
    }


    /**
     * Must run before entries are added, since FileEntry icons load from this context.
     */
    public void setContext(Context context){
        this.entryStore.setContext(context);
    }

    /**
     * Returns the live list for entryStore.currentPath, or null if none was built for it.
     */
    public ArrayList<Object> getEntries(){
        return entryStore.entriesByPath.get(entryStore.currentPath);
    }

    /**
     * Throws NullPointerException when currentPath has no list; otherwise empties and removes it,
     * so the next addEntry starts a fresh list.
     */
    public void clearEntries(){
        entryStore.entriesByPath.get(entryStore.currentPath).clear();
        entryStore.entriesByPath.remove(entryStore.currentPath);
    }

    /**
     * Throws if currentPath has no list or pos is out of range.
     */
    public FileEntry getEntry(int pos){
        return (FileEntry)entryStore.entriesByPath.get(entryStore.currentPath).get(pos);
    }

    public ArrayList<Object> getFolderItems(){
        return this.folderList.items;
    }

    public ArrayList<Object> getFlatItems(){
        return this.flatList.items;
    }

    /**
     * Returns the live map, so changes made by callers act on groupList directly.
     */
    public HashMap<String, ArrayList<Object>> getGroupMap(){
        return this.groupList.groups;
    }

    /**
     * Returns groupOrder, which after the first call holds the groups map itself as its single
     * element, so later changes to groups show through it.
     */
    public ArrayList<Object> getGroups(){

        if(this.groupList.groupOrder.isEmpty()){
            this.groupList.groupOrder.add(this.groupList.groups);
        }
        // Drops at most one empty group.
        for (Map.Entry<String, ArrayList<Object>> entry : this.groupList.groups.entrySet()) {
            String key = entry.getKey();
            ArrayList<Object> values = entry.getValue();
            if( values.size() ==0){
                // Breaking right after remove keeps the for-each from throwing
                // ConcurrentModificationException.
                groupList.groups.remove(key);
                break;
            }
        }

        return this.groupList.groupOrder;
    }

    /**
     * Null when currentPath is unset or names no group.
     */
    public ArrayList<Object> getCurrentGroup(){
        return this.groupList.groups.get(this.groupList.currentPath);
    }

    public ArrayList<Object> getSizeItems(){
        return this.sizeGroup.files;
    }
    /**
     * Counts the files currently listed, so it drops to 0 after cancel(true) while count does not.
     */
    public int getSizeCount(){
        return this.sizeGroup.files.size();
    }

    public long getSizeTotal(){
        return this.sizeGroup.totalSize;
    }
    /**
     * Uses the running count, which deleteImageRecord lowers, not the size of any list.
     */
    public int getFolderCount(){
        return groupList.count;
    }

    public long getFolderSize(){
        return groupList.totalSize;
    }
    /**
     * Counts items, so it reads 0 after FlatItemList.release.
     */
    public int getFlatCount(){
        return this.flatList.items.size();
    }

    public long getFlatSize(){
        return this.flatList.totalSize;
    }

    public int getFolderItemCount(){
        return this.folderList.items.size();
    }

    public long getFolderTotal(){
        return this.folderList.totalSize;
    }
}
