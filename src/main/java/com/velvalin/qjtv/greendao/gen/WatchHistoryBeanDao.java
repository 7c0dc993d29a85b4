/*
 * Maps WatchHistoryBean objects to rows of the watch-history table for greenDAO. Properties fixes
 * each field's ordinal and column name, and createTable builds the columns in that order.
 * bindValues writes an entity into a statement at 1-based parameter ordinal plus one, and
 * readEntity reads a cursor row back at offset plus ordinal. These four must stay aligned, because
 * a column added to one but not the others shifts every later value. Inserts with a null id leave
 * the key unbound so SQLite assigns it, and updateKeyAfterInsert copies that row id into the
 * entity.
 */
package com.velvalin.qjtv.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velvalin.qjtv.bean.WatchHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 观看记录表 WATCH_HISTORY_BEAN 的 DAO，主键为视频 id
 */
public class WatchHistoryBeanDao extends AbstractDao<WatchHistoryBean, Long> {

    public static final String TABLENAME = "WATCH_HISTORY_BEAN";

    /**
     * 列与实体字段的对应，顺序即 SQL 参数的顺序
     */
    public static class Properties {
        /**
         * Id is the primary key, so its fourth argument is true and its column is _id rather than
         * an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Title_two = new Property(2, String.class, "title_two", false, "TITLE_TWO");
        public final static Property Title_three = new Property(3, String.class, "title_three", false, "TITLE_THREE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Picture_h = new Property(5, String.class, "picture_h", false, "PICTURE_H");
        public final static Property Play_type = new Property(6, int.class, "play_type", false, "PLAY_TYPE");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Point = new Property(8, int.class, "point", false, "POINT");
        public final static Property Comment = new Property(9, String.class, "comment", false, "COMMENT");
        public final static Property Status = new Property(10, String.class, "status", false, "STATUS");
        public final static Property Ctime = new Property(11, long.class, "ctime", false, "CTIME");
        public final static Property Mtime = new Property(12, String.class, "mtime", false, "MTIME");
        public final static Property Is_zan = new Property(13, int.class, "is_zan", false, "IS_ZAN");
        public final static Property Is_collect = new Property(14, int.class, "is_collect", false, "IS_COLLECT");
        public final static Property IsSelect = new Property(15, boolean.class, "isSelect", false, "IS_SELECT");
    }

    public WatchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so true makes a repeat call harmless while false fails
        // if the table exists. Primitive fields get NOT NULL columns and strings get nullable
        // TEXT.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,\"TITLE\" TEXT,\"TITLE_TWO\" TEXT,\"TITLE_THREE\" TEXT,"
                + "\"URL\" TEXT,\"PICTURE_H\" TEXT,\"PLAY_TYPE\" INTEGER NOT NULL,\"TYPE\" INTEGER NOT NULL,"
                + "\"POINT\" INTEGER NOT NULL,\"COMMENT\" TEXT,\"STATUS\" TEXT,\"CTIME\" INTEGER NOT NULL,"
                + "\"MTIME\" TEXT,\"IS_ZAN\" INTEGER NOT NULL,\"IS_COLLECT\" INTEGER NOT NULL,"
                + "\"IS_SELECT\" INTEGER NOT NULL);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, WatchHistoryBean entity) {
        // Clearing first matters because statements are reused: a null id or string skips binding,
        // and without this it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // Parameter 1 is _id; leaving it unbound for a null id inserts NULL into the INTEGER
            // PRIMARY KEY, so SQLite assigns a new row id.
            stmt.bindLong(1, entity.getId());
        }
        bindString(stmt, 2, entity.getTitle());
        bindString(stmt, 3, entity.getTitle_two());
        bindString(stmt, 4, entity.getTitle_three());
        bindString(stmt, 5, entity.getUrl());
        bindString(stmt, 6, entity.getPicture_h());
        stmt.bindLong(7, entity.getPlay_type());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getPoint());
        bindString(stmt, 10, entity.getComment());
        bindString(stmt, 11, entity.getStatus());
        stmt.bindLong(12, entity.getCtime());
        bindString(stmt, 13, entity.getMtime());
        stmt.bindLong(14, entity.getIs_zan());
        stmt.bindLong(15, entity.getIs_collect());
        // The boolean is stored as 1 for true and 0 for false, matching the != 0 test in
        // readEntity.
        stmt.bindLong(16, entity.getIsSelect() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WatchHistoryBean entity) {
        // Wraps the raw SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Skips nulls so they stay unbound, which after clearBindings stores NULL in the TEXT column.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Checks isNull first because getLong cannot signal a NULL key, and the key must be null
        // for an unsaved row.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected WatchHistoryBean readEntity(Cursor cursor, int offset) {
        WatchHistoryBean entity = new WatchHistoryBean();
        // Delegates to the three-argument readEntity so both read paths fill fields the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, WatchHistoryBean entity, int offset) {
        // offset is where this entity's columns start in the row; with offset 0, _id is column 0
        // and IS_SELECT is column 15.
        entity.setId(readKey(cursor, offset));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setTitle_two(cursor.getString(offset + 2));
        entity.setTitle_three(cursor.getString(offset + 3));
        entity.setUrl(cursor.getString(offset + 4));
        entity.setPicture_h(cursor.getString(offset + 5));
        entity.setPlay_type(cursor.getInt(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setPoint(cursor.getInt(offset + 8));
        entity.setComment(cursor.getString(offset + 9));
        entity.setStatus(cursor.getString(offset + 10));
        entity.setCtime(cursor.getLong(offset + 11));
        entity.setMtime(cursor.getString(offset + 12));
        entity.setIs_zan(cursor.getInt(offset + 13));
        entity.setIs_collect(cursor.getInt(offset + 14));
        // A stored 1 gives true and 0 gives false; any other nonzero value also reads as true.
        entity.setIsSelect(cursor.getShort(offset + 15) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(WatchHistoryBean entity, long rowId) {
        // Writes the SQLite row id back so the entity holds its new key; for example, a first
        // insert with a null id into an empty table gets row id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(WatchHistoryBean entity) {
        // Null-safe on the entity, unlike hasKey below, which requires a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(WatchHistoryBean entity) {
        // The base DAO's save uses this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }
}
