package tmsdk.common.module.qscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tmsdk.fg.creator.ManagerCreatorF;

@RunWith(RobolectricTestRunner.class)
public class QScannerManagerV2Test {

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void flagsTheInstalledPackageTheRuleFileListsAndNotOthers() {
        install("com.example.silentfee");
        install("com.example.harmless");
        QScannerManagerV2 scanner = ManagerCreatorF.getManager(QScannerManagerV2.class);
        assertEquals(0, scanner.initScanner());

        final List<Integer> indexes = new ArrayList<>();
        final Map<String, QScanResultEntity> results = new HashMap<>();
        scanner.scanInstalledPackages(2, null, new QScanListener() {
            @Override
            public void onScanProgress(int scanType, int index, int total, QScanResultEntity result) {
                indexes.add(index);
            }

            @Override
            public void onScanFinished(int scanType, List<QScanResultEntity> all) {
                for (QScanResultEntity result : all) {
                    results.put(result.packageName, result);
                }
            }
        }, 4, 0L);
        scanner.freeScanner();

        assertEquals(results.size(), indexes.size());
        assertEquals(Integer.valueOf(1), indexes.get(0));
        assertEquals(Integer.valueOf(results.size()), indexes.get(indexes.size() - 1));
        QScanResultEntity flagged = results.get("com.example.silentfee");
        assertEquals(260, flagged.scanResult);
        assertEquals("后台私自扣费", flagged.virusDiscription);
        QScanResultEntity clean = results.get("com.example.harmless");
        assertEquals(0, clean.scanResult);
        assertTrue(clean.plugins.isEmpty());
    }
}
