/*
 * Maps AppletModel to SQLite for greenDAO. Properties gives each field's ordinal, type and column
 * name; createTable and dropTable manage the table. The two bindValues variants write an entity
 * into a statement, and readEntity and readKey read a cursor row back. The Properties ordinals,
 * the CREATE column order, the bind indexes (ordinal + 1) and the cursor offsets must all stay
 * aligned. Screenshots passes through ScreenshotsConverter in both directions, and after an insert
 * the new row id is written back into the entity.
 */
package com.tencent.tvmanager.storage.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import unnamed.DaoSession;

/**
 * DAO for table "APPLET_MODEL", laid out as greenDAO's generator writes it.
 */
public class AppletModelDao extends AbstractDao<AppletModel, Long> {

    public static final String TABLENAME = "APPLET_MODEL";

    /**
     * Properties of entity AppletModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Position = new Property(1, String.class, "position", false, "POSITION");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        public final static Property Category = new Property(5, String.class, "category", false, "CATEGORY");
        public final static Property CodeUrl = new Property(6, String.class, "codeUrl", false, "CODE_URL");
        /**
         * Declared as String because the list is stored as converted text.
         */
        public final static Property Screenshots = new Property(7, String.class, "screenshots", false, "SCREENSHOTS");
    }

    /**
     * One converter per DAO instance, used both for binding and for reading.
     */
    private final ScreenshotsConverter screenshotsConverter = new ScreenshotsConverter();

    public AppletModelDao(DaoConfig config) {
        super(config);
    }

    public AppletModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets createTable run against a database that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite does not reuse the id of a deleted row for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"APPLET_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"POSITION\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"ICON_URL\" TEXT ," +
                "\"SUMMARY\" TEXT ," +
                "\"CATEGORY\" TEXT ," +
                "\"CODE_URL\" TEXT ," +
                "\"SCREENSHOTS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLET_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppletModel entity) {
        // Null fields are skipped below, so clearing first makes them bind as NULL instead of
        // keeping a value from the last entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters start at 1, so each index is the column ordinal + 1. A null id
            // stays NULL and SQLite assigns one.
            stmt.bindLong(1, id);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(2, position);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }

        String codeUrl = entity.getCodeUrl();
        if (codeUrl != null) {
            stmt.bindString(7, codeUrl);
        }

        List<String> screenshots = entity.getScreenshots();
        if (screenshots != null) {
            // A null list leaves the column NULL, while any list, even an empty one, goes through
            // the converter.
            stmt.bindString(8, screenshotsConverter.convertToDatabaseValue(screenshots));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppletModel entity) {
        // Same binding for the framework SQLiteStatement; the two variants must be changed
        // together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(2, position);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }

        String codeUrl = entity.getCodeUrl();
        if (codeUrl != null) {
            stmt.bindString(7, codeUrl);
        }

        List<String> screenshots = entity.getScreenshots();
        if (screenshots != null) {
            stmt.bindString(8, screenshotsConverter.convertToDatabaseValue(screenshots));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, with the key at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppletModel readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so a NULL column becomes a null field rather
        // than whatever the cursor returns for NULL.
        AppletModel entity = new AppletModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // position
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // summary
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // codeUrl
            cursor.isNull(offset + 7) ? null : screenshotsConverter.convertToEntityProperty(cursor.getString(offset + 7)) // screenshots
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppletModel entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCodeUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScreenshots(cursor.isNull(offset + 7) ? null : screenshotsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppletModel entity, long rowId) {
        // The insert's row id becomes the entity's id, so hasKey is true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppletModel entity) {
        // getKey accepts a null entity and returns null; hasKey below expects a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppletModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity carries its key, so greenDAO can update and refresh it by id.
        return true;
    }
}
