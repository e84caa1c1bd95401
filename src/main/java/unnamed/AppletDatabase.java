package unnamed;

import com.tencent.tvmanager.storage.db.base.AppletModel;
import com.tencent.tvmanager.storage.db.base.AppletModelDao;
import com.tencent.tvmanager.storage.db.base.DaoManager;

import java.util.List;

/**
 * The applets saved from the server list, for the days the list is not fetched again.
 */
public class AppletDatabase {

    private static AppletDatabase instance;

    public static synchronized AppletDatabase getInstance() {
        if (instance == null) {
            instance = new AppletDatabase();
        }
        return instance;
    }

    private AppletModelDao dao() {
        return DaoManager.getSession().getAppletModelDao();
    }

    public void insert(String position, String name, String iconUrl, String summary, String category,
                       String codeUrl, List<String> screenshots) {
        dao().insert(new AppletModel(null, position, name, iconUrl, summary, category, codeUrl, screenshots));
    }

    /**
     * The applets in the order of the server's list: their saved position, as a number.
     */
    public List<AppletModel> query() {
        return dao().queryBuilder().orderRaw("CAST(T." + AppletModelDao.Properties.Position.columnName + " AS INTEGER)").list();
    }

    public void clear() {
        dao().deleteAll();
    }
}
