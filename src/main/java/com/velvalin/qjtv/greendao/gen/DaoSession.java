/*
 * Holds the watch-history DAO for one session, built from a cloned copy of the master's config so
 * each session gets its own identity scope.
 */
package com.velvalin.qjtv.greendao.gen;

import com.velvalin.qjtv.bean.WatchHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 数据库会话，持有各表的 DAO
 */
public class DaoSession extends AbstractDaoSession {

    private final WatchHistoryBeanDao watchHistoryBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope set up below private to this session; if
        // WatchHistoryBeanDao were not registered in DaoMaster, get would return null and this
        // line would throw.
        DaoConfig config = daoConfigMap.get(WatchHistoryBeanDao.class).clone();
        config.initIdentityScope(type);
        watchHistoryBeanDao = new WatchHistoryBeanDao(config, this);
        // Registering by entity class lets the base session's generic insert, load and delete
        // methods find this DAO.
        registerDao(WatchHistoryBean.class, watchHistoryBeanDao);
    }

    public WatchHistoryBeanDao getWatchHistoryBeanDao() {
        return watchHistoryBeanDao;
    }
}
