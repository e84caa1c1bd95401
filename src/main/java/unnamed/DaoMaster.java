/*
 * greenDAO master for schema version 2 over five DAO tables. The static helpers create or drop all
 * five tables. OpenHelper creates them on a new database, and DevOpenHelper rebuilds them on a
 * version change, losing their rows. The constructor registers the five DAO classes, whose configs
 * newSession passes to DaoSession.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tencent.tvmanager.storage.db.base.AppletModelDao;
import com.tencent.tvmanager.storage.db.base.CleanRecordModelDao;
import com.tencent.tvmanager.storage.db.base.CleanWhiteListModelDao;
import com.tencent.tvmanager.storage.db.base.NameValueModelDao;
import com.tencent.tvmanager.storage.db.base.SecurityWhiteListModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes the open helper run onUpgrade on databases stored with a lower version;
     * with DevOpenHelper, that wipes every table.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppletModelDao.createTable(db, ifNotExists);
        CleanRecordModelDao.createTable(db, ifNotExists);
        CleanWhiteListModelDao.createTable(db, ifNotExists);
        SecurityWhiteListModelDao.createTable(db, ifNotExists);
        NameValueModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppletModelDao.dropTable(db, ifExists);
        CleanRecordModelDao.dropTable(db, ifExists);
        CleanWhiteListModelDao.dropTable(db, ifExists);
        SecurityWhiteListModelDao.dropTable(db, ifExists);
        NameValueModelDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a new database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from the old schema does not make the drop
            // fail; the tables are then recreated empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // register the DAO classes of this schema
        registerDaoClass(AppletModelDao.class);
        registerDaoClass(CleanRecordModelDao.class);
        registerDaoClass(CleanWhiteListModelDao.class);
        registerDaoClass(SecurityWhiteListModelDao.class);
        registerDaoClass(NameValueModelDao.class);
    }

    /**
     * Session scope caches loaded entities per session, so loading the same key twice in one
     * session returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
