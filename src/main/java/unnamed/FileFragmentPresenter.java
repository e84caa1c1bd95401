/*
 * Presenter for browsing folders. It loads list 100007 from DiskManager and relays handler
 * messages to the FragmentView. openItem acts on an entry's type. Directories push a new
 * FileFragment after DiskManager records the switch, and video and audio go to an external viewer
 * through ACTION_VIEW. Images open PicShowFragment over the images in the same folder. Package
 * archives are installed, or launched if already installed.
 */
package unnamed;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.tvmanager.R;

import java.io.File;
import java.util.ArrayList;

public class FileFragmentPresenter implements Presenter {
    private String tag = "FileFragmentPresenter";
    public DiskManager manager = DiskManager.getInstance();
    private FragmentView view;
    private Handler handler = new FileHandler();

    public void setView(FragmentView view) {
        this.view = view;
    }

    /**
     * Besides detaching the view, release drops the current history entry in DiskManager. Later
     * handler messages then fail on the null view and are swallowed.
     */
    public void release() {
        view = null;
        manager.removeCurrentHistory();
    }

    public void loadData() {
        manager.prepareDataList(view.getHostContext(), 100007, handler);
    }

    class FileHandler extends Handler {

        public FileHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Codes 10000 to 10003 are handled and any other code is ignored.
                switch (msg.what) {
                    // data list ready
                    case 10000:
                        view.showFiles(manager.getDataList(view.getHostContext(), 100007, handler));
                        break;
                    // single item changed
                    case 10001:
                        view.notifyItemChanged(msg.arg1);
                        break;
                    // title changed
                    case 10002:
                        Bundle bundle = msg.getData();
                        view.updateTitle(bundle.getString("root"), bundle.getString("current"));
                        break;
                    // item removed
                    case 10003:
                        view.removeItem(msg.arg1);
                        break;
                    default:
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Matches the text from the last dot on, ignoring case. "photo.JPG" gives ".JPG", which
     * matches ".jpg"; "a.tar.gz" gives ".gz", which does not match; a name with no dot is
     * rejected.
     */
    private boolean isImageFile(File f) {
        String[] filters = new String[]{".bmp", ".jpg", ".jpeg", ".png", ".gif"};
        try {
            String filename = f.getName();
            int lastIdx = filename.lastIndexOf('.');
            if (lastIdx != -1) {
                String filenameSuffix = filename.substring(lastIdx);
                for (String filter : filters) {
                    if (filenameSuffix.equalsIgnoreCase(filter)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Collects the absolute paths of non-directory image files in the folder that holds the entry,
     * in the order listFiles returns them. A missing or empty folder gives an empty list, and a
     * path with no '/' makes substring throw.
     */
    public ArrayList<Object> listImages(Object object) {
        ArrayList<Object> paths = new ArrayList<Object>();
        DiskSpaceInfo.FileEntry entry = (DiskSpaceInfo.FileEntry) object;
        String filePath = entry.path;
        String fileDir = entry.path.substring(0, filePath.lastIndexOf('/'));
        File dir = new File(fileDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    if (!f.isDirectory() && isImageFile(f)) {
                        paths.add(f.getAbsolutePath());
                    }
                }
            }
        }

        return paths;
    }

    /**
     * Compares paths ignoring case: "B.JPG" against [a.jpg, b.jpg] yields 1. When nothing matches
     * it returns 0, so the viewer opens at the first image.
     */
    public int indexOfPath(ArrayList<Object> paths, String path0) {
        for (int i = 0; i < paths.size(); i++) {
            String path = (String) paths.get(i);
            if (path.equalsIgnoreCase(path0)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; info then
     * stays null and the result is false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageInfo info = null;
        try {
            info = view.getHostContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null ? true : false;
    }

    public void openItem(int pos, Object object) {
        try {
            // An object that is not a FileEntry fails this cast, and the outer catch ends the call
            // silently.
            DiskSpaceInfo.FileEntry entry = (DiskSpaceInfo.FileEntry) object;
            switch (entry.type) {
                // directory
                case 0:
                    // DiskManager records the move into this directory before the new fragment is
                    // created; the fragment's tag is the directory path.
                    manager.switchItem(100007, pos, object);
                    FragmentManager fragmentManager = view.getHostFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    FileFragment fileFragment = new FileFragment();
                    ft.replace(R.id.id_fragment, fileFragment, ((DiskSpaceInfo.FileEntry) object).path);
                    ft.addToBackStack(null);
                    ft.commit();
                    break;
                // video
                case 1:
                    try {
                        // Uri.encode with "/" allowed escapes spaces and other characters but
                        // keeps the path separators.
                        Uri uri = Uri.parse("file://" + Uri.encode(entry.path, "/"));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/mp4");
                        // resolveActivity returns null when no installed app accepts the intent; a
                        // long toast then asks the user to install a player instead.
                        if (intent.resolveActivity(view.getHostContext().getPackageManager()) != null) {
                            view.getHostContext().startActivity(intent);
                        } else {
                            (Toast.makeText(view.getHostContext(), "未找到视频播放软件,请先安装!", Toast.LENGTH_LONG)).show();
                        }
                    } catch (Exception e) {
                    }
                    break;
                // audio
                case 2:
                    // Same flow as video, with an audio MIME type.
                    try {
                        Uri uri = Uri.parse("file://" + Uri.encode(entry.path, "/"));
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "audio/mp3");
                        if (intent.resolveActivity(view.getHostContext().getPackageManager()) != null) {
                            view.getHostContext().startActivity(intent);
                        } else {
                            (Toast.makeText(view.getHostContext(), "未找到音频播放软件,请先安装!", Toast.LENGTH_LONG)).show();
                        }
                    } catch (Exception e) {
                    }
                    break;
                // image
                case 3:
                    try {
                        // Keep this call above the local declaration below: from there on, the
                        // local FragmentManager named manager hides the DiskManager field for the
                        // rest of this block.
                        manager.switchItem(100007, -1, null);
                        FragmentManager manager = view.getHostFragmentManager();
                        FragmentTransaction transaction = manager
                                .beginTransaction();
                        PicShowFragment fragment = new PicShowFragment();
                        // sourceType is 1 here and 0 in PicFragmentPresenter.showPictureFragment.
                        fragment.sourceType = 1;
                        fragment.items = listImages(object);
                        // Starts the viewer at the chosen image, or at index 0 if its path is not
                        // in the list.
                        fragment.position = indexOfPath(fragment.items,
                                entry.path);
                        transaction.setCustomAnimations(R.animator.fm_anim_enter,
                                R.animator.fm_anim_exit);
                        transaction.replace(R.id.id_fragment, fragment,
                                "PICSHOW");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } catch (Exception e) {

                    }

                    break;
                // package archive
                case 4:
                    try {
                        // A file that cannot be parsed as a package gives null, and then nothing
                        // happens.
                        PackageInfo packageInfo = view.getHostContext().getPackageManager().getPackageArchiveInfo(entry.path, PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            if (!isPackageInstalled(packageInfo.packageName)) {
                                AppInstaller.install(view.getHostContext(), entry.path, "应用安装", null);
                            } else {
                                // getLaunchIntentForPackage returns null for a package without a
                                // launcher entry; any exception from starting it is caught below.
                                Intent it = view.getHostContext().getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
                                view.getHostContext().startActivity(it);
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:

            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns null for every position.
     */
    public String getTitle(int pos) {
        return null;
    }

    public void onItemDeleted(int pos) {
        // Hands the deleted position to DiskManager under list 100007.
        manager.updateItemState(100007, pos);
    }
}
