package com.tencent.tvmanager.storage.db.base;

import android.content.Context;

import com.tencent.tvmanager.TvApp;

import unnamed.DaoMaster;
import unnamed.DaoSession;

/**
 * The app's one database "tvmanager.db" and the DAO session that every store shares.
 */
public class DaoManager {

    public static final String DATABASE_NAME = "tvmanager.db";

    private static DaoSession session;
    private static Context sessionContext;
    private static DaoMaster.DevOpenHelper sessionHelper;

    /**
     * One session per application instance: a new application (as the host starts for each run)
     * opens its own database.
     */
    public static synchronized DaoSession getSession() {
        if (session == null || sessionContext != TvApp.getAppContext()) {
            if (sessionHelper != null) {
                sessionHelper.close();
            }
            sessionContext = TvApp.getAppContext();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(sessionContext, DATABASE_NAME);
            sessionHelper = helper;
            session = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return session;
    }
}
