/*
 * Maps CleanRecordModel objects to rows of CLEAN_RECORD_MODEL through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity into an insert or
 * update statement, and both readEntity variants turn a cursor row back into an object. One column
 * order is shared by the Properties ordinals, the statement indexes 1 to 4 and the cursor offsets
 * +0 to +3, so a new column must go in the same place in all of them. The _id key is assigned by
 * SQLite on insert and copied back by updateKeyAfterInsert.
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
 * DAO for table "CLEAN_RECORD_MODEL", laid out as greenDAO's generator writes it.
 */
public class CleanRecordModelDao extends AbstractDao<CleanRecordModel, Long> {

    public static final String TABLENAME = "CLEAN_RECORD_MODEL";

    /**
     * Properties of entity CleanRecordModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set marks the key property, stored in the "_id"
         * column that Android cursor adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Size and Time are primitive long to match their NOT NULL columns, so neither side ever
         * has to handle null for them.
         */
        public final static Property Size = new Property(1, long.class, "size", false, "SIZE");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Detail = new Property(3, String.class, "detail", false, "DETAIL");
    }

    public CleanRecordModelDao(DaoConfig config) {
        super(config);
    }

    public CleanRecordModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS and does nothing on an
        // existing table; with false a second call throws an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLEAN_RECORD_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SIZE\" INTEGER NOT NULL ," +
                "\"TIME\" INTEGER NOT NULL ," +
                "\"DETAIL\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLEAN_RECORD_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CleanRecordModel entity) {
        // Statements are reused across entities and a binding stays until cleared, so without this
        // a null detail would keep the previous entity's text.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite stores NULL in the AUTOINCREMENT key and assigns
        // the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSize());
        stmt.bindLong(3, entity.getTime());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
    }

    /**
     * Same bindings for a platform SQLiteStatement; the two overloads must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CleanRecordModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSize());
        stmt.bindLong(3, entity.getTime());

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: with offset 0 the key is column
        // 0, with offset 4 it is column 4 and detail is column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CleanRecordModel readEntity(Cursor cursor, int offset) {
        CleanRecordModel entity = new CleanRecordModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // size
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // detail
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CleanRecordModel entity, int offset) {
        // Refreshes an existing instance in place, reading the columns in the same order as the
        // constructor variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSize(cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CleanRecordModel entity, long rowId) {
        // rowId is the key SQLite assigned on insert; storing it in the entity lets later updates
        // and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CleanRecordModel entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CleanRecordModel entity) {
        // Unlike getKey this dereferences entity directly, so it needs a non-null entity; it
        // answers whether the entity carries an id at all.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
