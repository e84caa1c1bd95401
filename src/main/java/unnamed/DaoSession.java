package unnamed;

import com.tencent.tvmanager.storage.db.base.AppletModelDao;
import com.tencent.tvmanager.storage.db.base.CleanRecordModelDao;
import com.tencent.tvmanager.storage.db.base.CleanWhiteListModelDao;
import com.tencent.tvmanager.storage.db.base.NameValueModelDao;
import com.tencent.tvmanager.storage.db.base.SecurityWhiteListModelDao;

import java.util.Map;

/**
 * Holds one DAO per entity for this session. The config map must contain all five DAO classes, or
 * get returns null and the constructor throws.
 */
public class DaoSession extends bbq {

    private final bce appletModelDaoConfig;
    private final bce cleanRecordModelDaoConfig;
    private final bce cleanWhiteListModelDaoConfig;
    private final bce securityWhiteListModelDaoConfig;
    private final bce nameValueModelDaoConfig;

    private final AppletModelDao appletModelDao;
    private final CleanRecordModelDao cleanRecordModelDao;
    private final CleanWhiteListModelDao cleanWhiteListModelDao;
    private final SecurityWhiteListModelDao securityWhiteListModelDao;
    private final NameValueModelDao nameValueModelDao;

    /**
     * DaoMaster passes bcd.Session as type.
     */
    public DaoSession(bbv db, bcd type, Map<Class<? extends bbo<?, ?>>, bce> daoConfigMap) {
        super(db);

        // each DAO gets its own copy of the registered config, set to the session's scope type
        appletModelDaoConfig = daoConfigMap.get(AppletModelDao.class).a();
        appletModelDaoConfig.a(type);

        cleanRecordModelDaoConfig = daoConfigMap.get(CleanRecordModelDao.class).a();
        cleanRecordModelDaoConfig.a(type);

        cleanWhiteListModelDaoConfig = daoConfigMap.get(CleanWhiteListModelDao.class).a();
        cleanWhiteListModelDaoConfig.a(type);

        securityWhiteListModelDaoConfig = daoConfigMap.get(SecurityWhiteListModelDao.class).a();
        securityWhiteListModelDaoConfig.a(type);

        nameValueModelDaoConfig = daoConfigMap.get(NameValueModelDao.class).a();
        nameValueModelDaoConfig.a(type);

        // The DAOs are built only after their configs are scoped, and each one receives this
        // session.
        appletModelDao = new AppletModelDao(appletModelDaoConfig, this);
        cleanRecordModelDao = new CleanRecordModelDao(cleanRecordModelDaoConfig, this);
        cleanWhiteListModelDao = new CleanWhiteListModelDao(cleanWhiteListModelDaoConfig, this);
        securityWhiteListModelDao = new SecurityWhiteListModelDao(securityWhiteListModelDaoConfig, this);
        nameValueModelDao = new NameValueModelDao(nameValueModelDaoConfig, this);

        // Registers each entity class with its DAO. InstalledApp goes through
        // SecurityWhiteListModelDao despite the differing names.
        a(AppletModel.class, appletModelDao);
        a(CleanRecordModel.class, cleanRecordModelDao);
        a(CleanWhiteListModel.class, cleanWhiteListModelDao);
        a(InstalledApp.class, securityWhiteListModelDao);
        a(NameValueModel.class, nameValueModelDao);
    }

    /**
     * The fields are final, so every getter returns the same DAO for the life of the session.
     */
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
