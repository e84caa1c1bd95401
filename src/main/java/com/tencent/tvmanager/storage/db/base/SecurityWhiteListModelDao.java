/*
 * Maps InstalledApp objects to SECURITY_WHITE_LIST_MODEL rows, each an id key and a unique package
 * name, through greenDAO. bindValues fills statement indexes 1 and 2 from the entity's getters,
 * readEntity builds or refreshes an InstalledApp from cursor columns offset+0 and offset+1, and
 * updateKeyAfterInsert writes the SQLite row id back through setId. The Properties ordinals,
 * statement indexes and cursor offsets follow the CREATE TABLE order and must change together.
 */
package com.tencent.tvmanager.storage.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.InstalledApp;
import unnamed.DaoSession;

/**
 * DAO for table "SECURITY_WHITE_LIST_MODEL", laid out as greenDAO's generator writes it.
 */
public class SecurityWhiteListModelDao extends AbstractDao<InstalledApp, Long> {

    public static final String TABLENAME = "SECURITY_WHITE_LIST_MODEL";

    /**
     * Properties of entity InstalledApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
    }

    public SecurityWhiteListModelDao(DaoConfig config) {
        super(config);
    }

    public SecurityWhiteListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PACKAGE_NAME is UNIQUE, so a package can be listed only once; a second plain insert of
        // it fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"SECURITY_WHITE_LIST_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PACKAGE_NAME\" TEXT UNIQUE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECURITY_WHITE_LIST_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InstalledApp entity) {
        // Clears the bindings of the previously bound entity so that unbound nulls are written as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, and SQLite then picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String packageName = entity.getPackageName();
        // A null package name is skipped and stored as NULL, which UNIQUE does not reject.
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InstalledApp entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column only, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InstalledApp readEntity(Cursor cursor, int offset) {
        // Builds a new InstalledApp through its (id, packageName) constructor, guarding each
        // nullable column with isNull.
        InstalledApp entity = new InstalledApp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // packageName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InstalledApp entity, int offset) {
        // Fills an existing InstalledApp through its setters, in the same column order as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(InstalledApp entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InstalledApp entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InstalledApp entity) {
        // Dereferences entity directly; true only when the entity has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
