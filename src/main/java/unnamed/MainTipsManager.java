/*
 * Shared entry point for tips: getInstance lazily creates one manager under the class lock, and a
 * manager reads and writes through its own TipsDatabaseHelper on the application context.
 */
package unnamed;

import com.tencent.tvmanager.TvApp;

import java.util.ArrayList;

public class MainTipsManager {

    private TipsDatabaseHelper dbHelper = null;

    private static MainTipsManager instance = null;
    public MainTipsManager() {
        dbHelper = new TipsDatabaseHelper(TvApp.getAppContext());
    }

    public synchronized static MainTipsManager getInstance() {
        if (instance == null)
            instance = new MainTipsManager();

        return instance;
    }



    public ArrayList<MainTipsInfo> getTips() {

        return dbHelper.queryActiveTips();
    }

    public void saveTips(ArrayList<String> args) {
        // A non-empty list needs at least four entries (text, icon URL, start, end); entries five
        // and six, action type and action text, are optional, and an empty list saves nothing.
        if (args.size() > 0) {
            MainTipsInfo item = new MainTipsInfo();
            item.setTextInfo(args.get(0));
            item.setIconUrl(args.get(1));
            item.setStartTime(ParseUtils.parseInt(args.get(2)));
            item.setEndTime(ParseUtils.parseInt(args.get(3)));

            if (args.size() >= 5) {
                item.setActionType(ParseUtils.parseInt(args.get(4)));
            }

            if (args.size() >= 6) {
                item.setActionText(args.get(5));
            }

            TvLogger.writeLogWithTag("MainTipsManager", item.toString());

            dbHelper.insertTip(item);
        }
    }
}
