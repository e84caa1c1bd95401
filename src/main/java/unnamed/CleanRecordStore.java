/*
 * Reads and writes clean records through a DAO taken from DaoManager's session afresh on every
 * call, with one lazily made shared instance. getRecords copies every row into a new list of
 * CleanRecord in the DAO's loadAll order. addRecord inserts a row with a null id and the record's
 * size, time and detail.
 */
package unnamed;

import com.tencent.tvmanager.storage.db.base.CleanRecordModel;
import com.tencent.tvmanager.storage.db.base.CleanRecordModelDao;
import com.tencent.tvmanager.storage.db.base.DaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of cleans, kept in the database.
 */
public class CleanRecordStore {

    private static CleanRecordStore instance;

    public static synchronized CleanRecordStore getInstance() {
        if (instance == null) {
            instance = new CleanRecordStore();
        }
        return instance;
    }

    private CleanRecordModelDao dao() {
        return DaoManager.getSession().getCleanRecordModelDao();
    }

    public List<CleanRecord> getRecords() {
        List<CleanRecord> records = new ArrayList<>();
        for (CleanRecordModel model : dao().loadAll()) {
            records.add(new CleanRecord(model.getSize(), model.getTime(), model.getDetail()));
        }
        return records;
    }

    public void addRecord(CleanRecord record) {
        dao().insert(new CleanRecordModel(null, record.size, record.time, record.detail));
    }
}
