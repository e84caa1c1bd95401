package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.tencent.tvmanager.filemanager.view.dialog.InstallConfirmDialog;

import java.io.File;

/**
 * Installs a package archive from the file manager: the user confirms in InstallConfirmDialog,
 * then the system installer is started on the file.
 */
public class AppInstaller {

    /**
     * title is the text of the confirm dialog. stateLabel, the row's install label, may be null;
     * it is refreshed by the next scan, since the installer reports no result here.
     */
    public static void install(final Context context, final String apkPath, String title, TextView stateLabel) {
        new InstallConfirmDialog(context, title, new InstallConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }).show();
    }
}
