package unnamed;

import android.content.Context;
import android.util.Log;

import com.tencent.tvmanager.storage.db.base.AppletModelDao;
import com.tencent.tvmanager.storage.db.base.CleanRecordModelDao;
import com.tencent.tvmanager.storage.db.base.CleanWhiteListModelDao;
import com.tencent.tvmanager.storage.db.base.NameValueModelDao;
import com.tencent.tvmanager.storage.db.base.SecurityWhiteListModelDao;

public class DaoMaster extends bbp {
    /**
     * Raising this makes DevOpenHelper drop and recreate every table, which loses stored rows.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(bbv db, boolean ifNotExists) {
        // Keep create, drop and the constructor's registration listing the same five DAOs, so a
        // new entity gets added in all three places.
        AppletModelDao.createTable(db, ifNotExists);
        CleanRecordModelDao.createTable(db, ifNotExists);
        CleanWhiteListModelDao.createTable(db, ifNotExists);
        SecurityWhiteListModelDao.createTable(db, ifNotExists);
        NameValueModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(bbv db, boolean ifExists) {
        AppletModelDao.dropTable(db, ifExists);
        CleanRecordModelDao.dropTable(db, ifExists);
        CleanWhiteListModelDao.dropTable(db, ifExists);
        SecurityWhiteListModelDao.dropTable(db, ifExists);
        NameValueModelDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends bbw {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void a(bbv db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this expects a database without these tables.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void a(bbv db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true, so a table missing from the old schema does not stop the upgrade.
            dropAllTables(db, true);
            // Recreates every table at SCHEMA_VERSION after the drop.
            a(db);
        }
    }

    public DaoMaster(bbv db) {
        super(db, SCHEMA_VERSION);
        // register the DAO classes of this schema
        a(AppletModelDao.class);
        a(CleanRecordModelDao.class);
        a(CleanWhiteListModelDao.class);
        a(SecurityWhiteListModelDao.class);
        a(NameValueModelDao.class);
    }

    public DaoSession newSession() {
        // Session is the scope type that every DAO config in the new session is set to.
        return new DaoSession(a, bcd.Session, c);
    }

}
