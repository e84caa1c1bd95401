package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tvmanager.TvApp;
import com.tencent.tvmanager.storage.db.base.CleanWhiteListModel;
import com.tencent.tvmanager.storage.db.base.DaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /** A session of its own on the app's database file, as after a restart. */
    private static DaoSession freshSession() {
        return new DaoMaster(new DaoMaster.DevOpenHelper(TvApp.getAppContext(), DaoManager.DATABASE_NAME)
                .getWritableDb()).newSession();
    }

    @Test
    public void cleanWhiteListKeepsItsPackagesInTheDatabase() {
        CleanWhiteListStore store = CleanWhiteListStore.getInstance();
        store.add("com.example.video");
        store.add("com.example.music");
        store.add("com.example.video");
        store.remove("com.example.music");
        store.remove("com.example.absent");

        List<String> stored = new ArrayList<>();
        for (CleanWhiteListModel model : freshSession().getCleanWhiteListModelDao().loadAll()) {
            stored.add(model.getPackageName());
        }
        assertEquals(Arrays.asList("com.example.video"), stored);
        assertEquals(stored, store.getPackages());
        assertEquals(Integer.valueOf(1), store.getCount());

        SecurityWhiteListStore trust = SecurityWhiteListStore.getInstance();
        trust.add("com.example.game");
        assertTrue(trust.isInWhiteList("com.example.game"));
        assertFalse(trust.isInWhiteList("com.example.video"));
    }

    @Test
    public void cleanRecordsKeepSizesBeyondInt() {
        CleanRecordStore.getInstance().addRecord(new CleanRecord(3000000000L, 1000L, ""));
        CleanRecordStore.getInstance().addRecord(new CleanRecord(2500000000L, 2000L, ""));

        long total = 0;
        for (CleanRecord record : CleanRecordStore.getInstance().getRecords()) {
            total += record.size;
        }
        assertEquals(5500000000L, total);
        assertEquals(2, freshSession().getCleanRecordModelDao().count());
    }
}
