/*
 * Entry point for the local database. It registers the watch-history DAO under SCHEMA_VERSION and
 * hands out DaoSession objects built from its shared DAO configs. Its OpenHelper creates the table
 * when the database file is first made.
 */
package com.velvalin.qjtv.greendao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库入口：建表并创建会话
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen here so daoConfigMap holds the config that DaoSession later
        // clones.
        registerDaoClass(WatchHistoryBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses a session-wide identity scope, so loading the same key twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 首次打开数据库时建表
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passing false makes CREATE fail if the table already exists; onCreate runs only when
            // a new database file is created.
            WatchHistoryBeanDao.createTable(db, false);
        }
    }
}
