/*
 * Keeps the trusted package names in a database table, reached through the DAO of the shared
 * DaoManager session, behind one lazily created instance. remove and isInWhiteList match rows by
 * the package-name column. getPackages turns getWhiteList's entities into their names, and
 * getCount counts every row. Each call fetches the DAO from the session again, so no DAO is held
 * here.
 */
package unnamed;

import com.tencent.tvmanager.storage.db.base.DaoManager;
import com.tencent.tvmanager.storage.db.base.SecurityWhiteListModelDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages that the safety scan trusts, kept in the database.
 */
public class SecurityWhiteListStore {

    private static SecurityWhiteListStore instance;

    public static synchronized SecurityWhiteListStore getInstance() {
        if (instance == null) {
            instance = new SecurityWhiteListStore();
        }
        return instance;
    }

    private SecurityWhiteListModelDao dao() {
        return DaoManager.getSession().getSecurityWhiteListModelDao();
    }

    /**
     * The package column is unique, so adding a listed package keeps one row.
     */
    public void add(String packageName) {
        dao().insertOrReplace(new InstalledApp(null, packageName));
    }

    public void remove(String packageName) {
        // Deletes every row with this package name in one statement; a name that is not in the
        // table deletes nothing and raises no error.
        dao().queryBuilder().where(SecurityWhiteListModelDao.Properties.PackageName.eq(packageName))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public boolean isInWhiteList(String packageName) {
        return dao().queryBuilder().where(SecurityWhiteListModelDao.Properties.PackageName.eq(packageName))
                .count() > 0;
    }

    public List<InstalledApp> getWhiteList() {
        return dao().loadAll();
    }

    public List<String> getPackages() {
        List<String> packages = new ArrayList<>();
        for (InstalledApp app : getWhiteList()) {
            packages.add(app.getPackageName());
        }
        return packages;
    }

    public Integer getCount() {
        // The DAO's long row count is narrowed to int and then boxed, so the Integer returned is
        // never null.
        return (int) dao().count();
    }
}
