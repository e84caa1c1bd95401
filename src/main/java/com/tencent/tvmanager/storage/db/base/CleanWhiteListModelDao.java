/*
 * Maps CleanWhiteListModel objects to CLEAN_WHITE_LIST_MODEL rows, each an id key and a package
 * name, through greenDAO. bindValues fills statement indexes 1 and 2, readEntity reads the same
 * two columns from a cursor at a given offset, and updateKeyAfterInsert writes the SQLite row id
 * back into the entity. The Properties ordinals, statement indexes and cursor offsets all follow
 * the CREATE TABLE order and must change together.
 */
package com.tencent.tvmanager.storage.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DaoSession;

/**
 * DAO for table "CLEAN_WHITE_LIST_MODEL", laid out as greenDAO's generator writes it.
 */
public class CleanWhiteListModelDao extends AbstractDao<CleanWhiteListModel, Long> {

    public static final String TABLENAME = "CLEAN_WHITE_LIST_MODEL";

    /**
     * Properties of entity CleanWhiteListModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
    }

    public CleanWhiteListModelDao(DaoConfig config) {
        super(config);
    }

    public CleanWhiteListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE makes a second insert of the same package name fail with a constraint error
        // unless greenDAO's insertOrReplace is used; SQLite still lets several rows hold a NULL
        // name.
        db.execSQL("CREATE TABLE " + constraint + "\"CLEAN_WHITE_LIST_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PACKAGE_NAME\" TEXT UNIQUE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLEAN_WHITE_LIST_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CleanWhiteListModel entity) {
        // Clears the last entity's bindings first, so an unbound null field is stored as NULL
        // instead of the previous value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String packageName = entity.getPackageName();
        // A null package name is skipped and ends up NULL in the row.
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CleanWhiteListModel entity) {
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
        // Reads only the key column: offset 0 reads column 0, offset 3 reads column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CleanWhiteListModel readEntity(Cursor cursor, int offset) {
        CleanWhiteListModel entity = new CleanWhiteListModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // packageName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CleanWhiteListModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(CleanWhiteListModel entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CleanWhiteListModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CleanWhiteListModel entity) {
        // Dereferences entity without a null check, unlike getKey above.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
