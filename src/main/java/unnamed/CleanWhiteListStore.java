/*
 * Keeps white-listed package names as rows behind a DAO taken from DaoManager's session on every
 * call, with one lazily made shared instance. add writes through insertOrReplace, remove deletes
 * by package name, and getPackages and getCount read the rows back.
 */
package unnamed;

import com.tencent.tvmanager.storage.db.base.CleanWhiteListModel;
import com.tencent.tvmanager.storage.db.base.CleanWhiteListModelDao;
import com.tencent.tvmanager.storage.db.base.DaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages that the rubbish clean leaves alone, kept in the database.
 */
public class CleanWhiteListStore {

    private static CleanWhiteListStore instance;

    public static synchronized CleanWhiteListStore getInstance() {
        if (instance == null) {
            instance = new CleanWhiteListStore();
        }
        return instance;
    }

    private CleanWhiteListModelDao dao() {
        return DaoManager.getSession().getCleanWhiteListModelDao();
    }

    /**
     * The package column is unique, so adding a listed package keeps one row.
     */
    public void add(String packageName) {
        dao().insertOrReplace(new CleanWhiteListModel(null, packageName));
    }

    public void remove(String packageName) {
        // Builds a bulk delete on the package column that removes every matching row; an unlisted
        // package deletes nothing, and cached entities are not detached.
        dao().queryBuilder().where(CleanWhiteListModelDao.Properties.PackageName.eq(packageName))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<String> getPackages() {
        List<String> packages = new ArrayList<>();
        for (CleanWhiteListModel model : dao().loadAll()) {
            packages.add(model.getPackageName());
        }
        return packages;
    }

    public Integer getCount() {
        // The DAO's long count is narrowed to int, then boxed.
        return (int) dao().count();
    }
}
