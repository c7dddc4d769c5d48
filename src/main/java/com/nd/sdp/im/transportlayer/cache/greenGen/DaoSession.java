/*
 * Session that owns the single CachedPacketDao for one database. The constructor clones that DAO's
 * configuration, so the identity scope chosen by type belongs to this session alone. It then
 * creates and registers the DAO, so generic session calls on CachedPacket objects reach it.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.imapp.fix.Hack;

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

    private final DaoConfig daoConfig;
    private final CachedPacketDao cachedPacketDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        daoConfig = daoConfigMap.get(CachedPacketDao.class).clone();
        daoConfig.initIdentityScope(type);

        cachedPacketDao = new CachedPacketDao(daoConfig, this);

        registerDao(CachedPacket.class, cachedPacketDao);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public void clear() {
        // Empties the identity scope, so later loads build fresh entity objects instead of
        // returning ones already held.
        daoConfig.getIdentityScope().clear();
    }

    public CachedPacketDao getCachedPacketDao() {
        return cachedPacketDao;
    }

}
