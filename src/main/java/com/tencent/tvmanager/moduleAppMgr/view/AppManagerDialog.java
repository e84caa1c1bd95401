/*
 * A modal card for one AppItem showing its rounded icon, name, version and formatted size, with
 * Run and Uninstall buttons. Each button first dismisses the dialog, then calls the matching
 * AppActionListener method, then performs the action and reports a stat event. The click handlers
 * call the listener directly, so setListener must be called before the dialog can be clicked.
 * Uninstalling only hands the package to the system's delete screen.
 */
package com.tencent.tvmanager.moduleAppMgr.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuswidget.FocusButton;

import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.software.SoftwareManager;

import unnamed.AppItem;
import unnamed.IconUtil;
import unnamed.StatReporter;
import unnamed.StorageUtil;

public class AppManagerDialog extends Dialog {

    private ImageView iconView;
    private TextView nameText;
    private TextView versionText;
    private TextView sizeText;
    private FocusButton runButton;
    private Button uninstallButton;

    private AppActionListener listener;

    public AppManagerDialog(Context context, AppItem app) {
        super(context, R.style.DialogNormal1);
        // Both fields are stored before initViews runs because it reads app and inflates with
        // context.
        this.context = context;
        this.app = app;
        initViews();
    }

    private AppItem app;
    private Context context;

    private void initViews() {
        setContentView(View.inflate(context, R.layout.dialog_app_manager, null));

        iconView = (ImageView) findViewById(R.id.iv_icon);
        // The icon is turned into a bitmap, given rounded corners of radius 20 and turned back
        // into a drawable for the ImageView.
        Drawable roundCorners = IconUtil.toDrawable(IconUtil.roundCorners(IconUtil.toBitmap(app.getIcon()), 20f));
        iconView.setImageDrawable(roundCorners);

        nameText = (TextView) findViewById(R.id.tv_name);
        nameText.setText(app.getName());
        nameText.setShadowLayer(5f, 0, 2f, context.getResources().getColor(R.color.app_mgr_item_name_shadow_focus));

        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(app.getVersion());

        sizeText = (TextView) findViewById(R.id.tv_size);
        sizeText.setText(StorageUtil.formatSize(app.getSize()));

        runButton = (FocusButton) findViewById(R.id.btn_run);
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRun();
                // The launch goes through SoftwareManager from ManagerCreatorC, keyed by the
                // package name.
                ManagerCreatorC.getManager(SoftwareManager.class).startUpApp(app.getPackageName());
                StatReporter.report(810020);
            }
        });

        uninstallButton = (Button) findViewById(R.id.btn_uninstall);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onUninstall();
                AppManagerDialog.this.uninstallApp();
                StatReporter.report(810021);
            }
        });
    }

    public void setListener(AppActionListener listener) {
        this.listener = listener;
    }

    public void uninstallApp() {
        // ACTION_DELETE with a package: URI asks the system to show its uninstall confirmation for
        // that package.
        Uri uri = Uri.parse("package:" + app.getPackageName());
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        // If no activity can handle the delete intent, the exception is only printed; the dialog
        // is already dismissed, and the listener has already been told.
        try {
            context.startActivity(intent);
        } catch (NullPointerException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public interface AppActionListener {

        void onRun();

        void onUninstall();
    }
}
