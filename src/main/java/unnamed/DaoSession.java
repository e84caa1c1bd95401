/*
 * Gives one DAO per table for a single greenDAO session over one database. The constructor clones
 * each DaoConfig that DaoMaster registered and sets the clone's identity scope to the requested
 * type. It then builds each DAO on its clone with this session and registers it under its entity
 * class. The getters return these same DAO objects for the session's whole lifetime.
 */
package unnamed;

import com.tencent.tvmanager.storage.db.base.AppletModel;
import com.tencent.tvmanager.storage.db.base.AppletModelDao;
import com.tencent.tvmanager.storage.db.base.CleanRecordModel;
import com.tencent.tvmanager.storage.db.base.CleanRecordModelDao;
import com.tencent.tvmanager.storage.db.base.CleanWhiteListModel;
import com.tencent.tvmanager.storage.db.base.CleanWhiteListModelDao;
import com.tencent.tvmanager.storage.db.base.NameValueModel;
import com.tencent.tvmanager.storage.db.base.NameValueModelDao;
import com.tencent.tvmanager.storage.db.base.SecurityWhiteListModelDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appletModelDaoConfig;
    private final DaoConfig cleanRecordModelDaoConfig;
    private final DaoConfig cleanWhiteListModelDaoConfig;
    private final DaoConfig securityWhiteListModelDaoConfig;
    private final DaoConfig nameValueModelDaoConfig;

    private final AppletModelDao appletModelDao;
    private final CleanRecordModelDao cleanRecordModelDao;
    private final CleanWhiteListModelDao cleanWhiteListModelDao;
    private final SecurityWhiteListModelDao securityWhiteListModelDao;
    private final NameValueModelDao nameValueModelDao;

    /**
     * DaoMaster passes IdentityScopeType.Session as type.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // each DAO gets its own copy of the registered config, set to the session's scope type
        appletModelDaoConfig = daoConfigMap.get(AppletModelDao.class).clone();
        // Session scope keeps one object per key for this session; IdentityScopeType.None keeps no
        // cache.
        appletModelDaoConfig.initIdentityScope(type);

        cleanRecordModelDaoConfig = daoConfigMap.get(CleanRecordModelDao.class).clone();
        cleanRecordModelDaoConfig.initIdentityScope(type);

        cleanWhiteListModelDaoConfig = daoConfigMap.get(CleanWhiteListModelDao.class).clone();
        cleanWhiteListModelDaoConfig.initIdentityScope(type);

        securityWhiteListModelDaoConfig = daoConfigMap.get(SecurityWhiteListModelDao.class).clone();
        securityWhiteListModelDaoConfig.initIdentityScope(type);

        nameValueModelDaoConfig = daoConfigMap.get(NameValueModelDao.class).clone();
        nameValueModelDaoConfig.initIdentityScope(type);

        // Built only after every config has its identity scope, so each DAO starts with the
        // session's scope in place.
        appletModelDao = new AppletModelDao(appletModelDaoConfig, this);
        cleanRecordModelDao = new CleanRecordModelDao(cleanRecordModelDaoConfig, this);
        cleanWhiteListModelDao = new CleanWhiteListModelDao(cleanWhiteListModelDaoConfig, this);
        securityWhiteListModelDao = new SecurityWhiteListModelDao(securityWhiteListModelDaoConfig, this);
        nameValueModelDao = new NameValueModelDao(nameValueModelDaoConfig, this);

        // Maps each entity class to its DAO, which the session's generic insert, load and delete
        // methods use to pick the DAO for an entity.
        registerDao(AppletModel.class, appletModelDao);
        registerDao(CleanRecordModel.class, cleanRecordModelDao);
        registerDao(CleanWhiteListModel.class, cleanWhiteListModelDao);
        // Entities of class InstalledApp are handled by securityWhiteListModelDao.
        registerDao(InstalledApp.class, securityWhiteListModelDao);
        registerDao(NameValueModel.class, nameValueModelDao);
    }

    public AppletModelDao getAppletModelDao() {
        return appletModelDao;
    }

    public CleanRecordModelDao getCleanRecordModelDao() {
        return cleanRecordModelDao;
    }

    public CleanWhiteListModelDao getCleanWhiteListModelDao() {
        return cleanWhiteListModelDao;
    }

    public SecurityWhiteListModelDao getSecurityWhiteListModelDao() {
        return securityWhiteListModelDao;
    }

    public NameValueModelDao getNameValueModelDao() {
        return nameValueModelDao;
    }
}
