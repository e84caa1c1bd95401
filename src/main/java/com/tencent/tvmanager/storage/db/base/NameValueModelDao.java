/*
 * Maps NameValueModel objects to NAME_VALUE_MODEL rows of id, name and value through greenDAO.
 * bindValues puts the three fields at statement indexes 1 to 3, readEntity reads them from cursor
 * columns offset+0 to offset+2, and updateKeyAfterInsert stores the row id SQLite assigned. The
 * Properties ordinals, the statement indexes and the CREATE TABLE column order must stay aligned,
 * since greenDAO matches them by position.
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
 * DAO for table "NAME_VALUE_MODEL", laid out as greenDAO's generator writes it.
 */
public class NameValueModelDao extends AbstractDao<NameValueModel, Long> {

    public static final String TABLENAME = "NAME_VALUE_MODEL";

    /**
     * Properties of entity NameValueModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public NameValueModelDao(DaoConfig config) {
        super(config);
    }

    public NameValueModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NAME is UNIQUE, so inserting a name that already exists fails unless insertOrReplace is
        // used; VALUE has no constraint and may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NAME_VALUE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NAME\" TEXT UNIQUE ," +
                "\"VALUE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAME_VALUE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NameValueModel entity) {
        // Bindings persist on a reused statement, so they are cleared before this entity's fields
        // are bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        // A null name stays unbound and is stored as NULL; SQLite's UNIQUE lets several NULL names
        // coexist.
        if (name != null) {
            stmt.bindString(2, name);
        }

        String value = entity.getValue();
        // A null value is likewise stored as NULL.
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NameValueModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, for example column 0 when offset
        // is 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NameValueModel readEntity(Cursor cursor, int offset) {
        NameValueModel entity = new NameValueModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NameValueModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(NameValueModel entity, long rowId) {
        // Records the SQLite row id in the entity so the object and its row share one key from now
        // on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NameValueModel entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NameValueModel entity) {
        // Needs a non-null entity; true only when an id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
