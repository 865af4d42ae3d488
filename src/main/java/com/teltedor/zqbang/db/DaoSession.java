/*
 * Builds the session's one DAO from the master's config map. It clones the PushMessageDao config
 * so that the identity scope set here applies only to this session, then registers the DAO for
 * PushMessage.
 */
package com.teltedor.zqbang.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pushMessageDaoConfig;

    private final PushMessageDao pushMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold the config that DaoMaster registers in its constructor. Without it,
        // get returns null and clone throws.
        pushMessageDaoConfig = daoConfigMap.get(PushMessageDao.class).clone();
        pushMessageDaoConfig.initIdentityScope(type);

        pushMessageDao = new PushMessageDao(pushMessageDaoConfig, this);

        registerDao(PushMessage.class, pushMessageDao);
    }
    
    public PushMessageDao getPushMessageDao() {
        return pushMessageDao;
    }

}
