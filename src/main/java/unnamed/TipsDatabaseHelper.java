/*
 * SQLite storage for tips in one table of text, icon URL, start and end times, action type and
 * action text, with the times compared against the current time in seconds. insertTip appends a
 * row, and queryActiveTips reads the rows active now and keeps only the group with the latest
 * start. Both catch and print every exception, so a failure shows up as a missing row or as an
 * empty or partial list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TipsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * 数据库的版本，修改时必须比当前版本号大
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * 数据库的名字
     */
    private static final String DATABASE_NAME = "tips.db";
    /**
     * 创建表ilist
     */
    private static final String TABLEMTIPS = "CREATE TABLE IF NOT EXISTS "
            + "ilist"
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "tinfo TEXT, "
            + "iurl TEXT, "
            + "stime INTEGER, "
            + "etime INTEGER, "
            + "atype INTEGER, "
            + "atext TEXT)";

    public TipsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLEMTIPS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void insertTip(MainTipsInfo info){
        try {
            SQLiteDatabase db = getWritableDatabase();
            // String.valueOf turns a null text field into the stored text "null" instead of SQL
            // NULL.
            db.execSQL("insert into ilist(tinfo,iurl,stime,etime,atype,atext) values(?,?,?,?,?,?)",
                    new Object[]{
                            String.valueOf(info.getTextInfo()),
                            String.valueOf(info.getIconUrl()),
                            info.getStartTime(),
                            info.getEndTime(),
                            info.getActionType(),
                            String.valueOf(info.getActionText())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the active tips that share the latest start time (and the end time of the first such tip)
    public ArrayList<MainTipsInfo> queryActiveTips() {
        // Current time in whole seconds, passed as text; a tip is active while stime <= now <
        // etime, so at its end second it is already excluded.
        String dt = System.currentTimeMillis() / 1000 + "";
        ArrayList<MainTipsInfo> result = new ArrayList<MainTipsInfo>();
        MainTipsInfo last = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // There is no ORDER BY, so rows arrive in whatever order SQLite returns, and the
            // grouping below depends on that order.
            cursor = db.rawQuery("SELECT * FROM ilist where stime<=? and etime>?", new String[]{dt, dt});
            while (cursor.moveToNext()) {
                MainTipsInfo item = new MainTipsInfo();
                item.setTextInfo(cursor.getString(cursor.getColumnIndex("tinfo")));
                item.setIconUrl(cursor.getString(cursor.getColumnIndex("iurl")));
                item.setStartTime(cursor.getInt(cursor.getColumnIndex("stime")));
                item.setEndTime(cursor.getInt(cursor.getColumnIndex("etime")));
                item.setActionType(cursor.getInt(cursor.getColumnIndex("atype")));
                item.setActionText(cursor.getString(cursor.getColumnIndex("atext")));

                // Example with rows (start, end) of (100,500), (200,400), (200,400), (200,300):
                // the higher start 200 clears the list, and the result is the two (200,400) rows.
                // If (200,300) came first, only it would be kept.
                if (last == null) {
                    result.add(item);
                    last = item;
                } else {
                    if (item.getStartTime() > last.getStartTime()) {
                        result.clear();
                        result.add(item);
                        last = item;
                    } else if (item.getStartTime() == last.getStartTime() && item.getEndTime() == last.getEndTime()) {
                        result.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when reading throws.
            if (cursor != null)
                cursor.close();
        }
        return result;
    }
}
