/*
 * Maps Audio objects to rows of the AUDIO table for greenDAO. Properties gives each field a column
 * ordinal and name, and createTable lays out the columns in that order. bindValues writes an
 * entity into an insert or update statement, and readEntity reads one back from a cursor starting
 * at a given column offset. The id is the key: a null id lets SQLite assign one, which
 * updateKeyAfterInsert copies back into the entity.
 */
package com.vallaria.babysong.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.vallaria.babysong.entity.Audio;

// Written in the form that greenDAO's generator gives for the Audio entity.
/**
 * DAO for table "AUDIO".
*/
public class AudioDao extends AbstractDao<Audio, Long> {

    public static final String TABLENAME = "AUDIO";

    /**
     * Properties of entity Audio.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to its offset; id is the
         * primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Channelid = new Property(2, int.class, "channelid", false, "CHANNELID");
        public final static Property Imageurl = new Property(3, String.class, "imageurl", false, "IMAGEURL");
        public final static Property Videourl = new Property(4, String.class, "videourl", false, "VIDEOURL");
        public final static Property Introduction = new Property(5, String.class, "introduction", false, "INTRODUCTION");
    }


    public AudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of making the
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CHANNELID\" INTEGER NOT NULL ," + // 2: channelid
                "\"IMAGEURL\" TEXT," + // 3: imageurl
                "\"VIDEOURL\" TEXT," + // 4: videourl
                "\"INTRODUCTION\" TEXT);"); // 5: introduction
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Audio entity) {
        // Statements are reused, so old bindings are cleared first. A null field is then left
        // unbound and stored as NULL instead of the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement parameters count from 1, so column ordinal 0 binds at index 1 and ordinal
            // 5 at index 6. A null id stays unbound, and AUTOINCREMENT assigns the next key.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // channelid is a primitive and its column is NOT NULL, so it is always bound.
        stmt.bindLong(3, entity.getChannelid());

        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(4, imageurl);
        }

        String videourl = entity.getVideourl();
        if (videourl != null) {
            stmt.bindString(5, videourl);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(6, introduction);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Audio entity) {
        // The same bindings as above, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Audio readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in a wider cursor row; with offset 3,
        // title is read from column 4.
        Audio entity = new Audio( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // channelid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageurl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videourl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // introduction
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Audio entity, int offset) {
        // Fills an existing instance in place, column for column like the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelid(cursor.getInt(offset + 2));
        entity.setImageurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideourl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntroduction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(Audio entity, long rowId) {
        // Called after an insert with the row id SQLite returned, so the caller's object carries
        // its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Audio entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Audio entity) {
        // An audio with no id counts as never stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
