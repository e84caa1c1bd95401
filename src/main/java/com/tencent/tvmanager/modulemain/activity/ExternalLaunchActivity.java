/*
 * Opens a screen chosen by the integer extra func and closes itself 100 ms later.
 */
package com.tencent.tvmanager.modulemain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.tencent.tvmanager.filemanager.view.activity.FMActivity;
import com.tencent.tvmanager.moduleAppMgr.view.AppManagerActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetDiagnosticsActivity;
import com.tencent.tvmanager.modulenetdetection.activity.NetSpeedMeasureActivity;

public class ExternalLaunchActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            try {
                // A missing func reads as 0 and falls to the default. Value 1 opens MainActivity
                // with launchType 1; values 2 to 5 open the app manager, file manager, network
                // diagnostics and speed measurement screens; any other value opens MainActivity
                // without launchType.
                int func = getIntent().getIntExtra("func", 0);
                switch (func) {
                    case 1: {
                        Intent mainAct = new Intent(this, MainActivity.class);
                        mainAct.putExtra("launchType", 1);
                        startActivity(mainAct);
                        break;
                    }
                    case 2: {
                        Intent mainAct = new Intent(this, AppManagerActivity.class);
                        startActivity(mainAct);
                        break;
                    }
                    case 3: {
                        Intent mainAct = new Intent(this, FMActivity.class);
                        startActivity(mainAct);
                        break;
                    }
                    case 4: {
                        Intent mainAct = new Intent(this, NetDiagnosticsActivity.class);
                        startActivity(mainAct);
                        break;
                    }
                    case 5: {
                        Intent mainAct = new Intent(this, NetSpeedMeasureActivity.class);
                        startActivity(mainAct);
                        break;
                    }
                    default: {
                        Intent mainAct = new Intent(this, MainActivity.class);
                        startActivity(mainAct);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Finish is posted 100 ms after onCreate rather than called directly, and it runs whether
        // or not a screen was started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }
}
