// Stand-in for TMSDK's virus scanner (tmsdk.common.module.qscanner.QScannerManagerV2): the SDK is
// the maker's and can't be had. Matches the installed apps against the local rule file
// assets/qscan_rules.txt, by package name or by the SHA-1 of a signing certificate.
package tmsdk.common.module.qscanner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tmsdk.common.TMSDKContext;
import tmsdk.common.creator.ManagerCreatorC;
import tmsdk.common.module.software.AppEntity;
import tmsdk.common.module.software.SoftwareManager;

public class QScannerManagerV2 {

    static final String RULE_FILE = "qscan_rules.txt";

    /** "pkg <package>" or "cert <sha-1 hex>" to {risk code, description}. */
    private volatile Map<String, String[]> rules;
    private volatile boolean canceled;

    /** Loads the rule file: 0 when loaded, -1 when it can't be read. */
    public int initScanner() {
        Context context = TMSDKContext.getApplicationContext();
        Map<String, String[]> loaded = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(RULE_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // kind, value, risk code, description
                String[] parts = line.split("\\s+", 4);
                loaded.put(parts[0] + " " + parts[1], new String[]{parts[2], parts.length > 3 ? parts[3] : ""});
            }
        } catch (IOException e) {
            return -1;
        }
        rules = loaded;
        return 0;
    }

    /**
     * Scans the installed apps of the given type (0 user, 1 system, 2 all), or only the named
     * packages among them when packageNames isn't null, on the calling thread. scanMode and
     * timeout are not used by the stand-in. Without a loaded rule file it reports an error.
     */
    public void scanInstalledPackages(int type, List<String> packageNames, QScanListener listener,
                                      int scanMode, long timeout) {
        canceled = false;
        Map<String, String[]> rules = this.rules;
        listener.onScanStarted(type);
        if (rules == null) {
            listener.onScanError(type);
            return;
        }
        PackageManager pm = TMSDKContext.getApplicationContext().getPackageManager();
        List<AppEntity> apps = new ArrayList<>();
        for (AppEntity app : ManagerCreatorC.getManager(SoftwareManager.class).getInstalledApp(5, type)) {
            if (packageNames == null || packageNames.contains(app.getPackageName())) {
                apps.add(app);
            }
        }
        List<QScanResultEntity> results = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (canceled) {
                listener.onScanCanceled(type);
                return;
            }
            QScanResultEntity result = new QScanResultEntity();
            result.packageName = apps.get(i).getPackageName();
            result.softName = apps.get(i).getAppName();
            String[] rule = rules.get("pkg " + result.packageName);
            for (String digest : certificateDigests(pm, result.packageName)) {
                if (rule == null) {
                    rule = rules.get("cert " + digest);
                }
            }
            if (rule != null) {
                result.scanResult = Integer.parseInt(rule[0]);
                result.virusDiscription = rule[1];
            }
            results.add(result);
            listener.onScanProgress(type, i + 1, apps.size(), result);
        }
        listener.onScanFinished(type, results);
    }

    /** Stops a running scan; it reports onScanCanceled. Safe from any thread. */
    public void cancelScan() {
        canceled = true;
    }

    public void freeScanner() {
        rules = null;
    }

    /** Lower-case SHA-1 hex of each signing certificate of the package. */
    private static List<String> certificateDigests(PackageManager pm, String packageName) {
        List<String> digests = new ArrayList<>();
        try {
            Signature[] signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                for (Signature signature : signatures) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : sha1.digest(signature.toByteArray())) {
                        hex.append(String.format("%02x", b));
                    }
                    digests.add(hex.toString());
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A package that vanished meanwhile: matched by name only.
        }
        return digests;
    }
}
