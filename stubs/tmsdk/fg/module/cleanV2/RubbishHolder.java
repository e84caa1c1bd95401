// Stand-in for TMSDK's scan result (tmsdk.fg.module.cleanV2.RubbishHolder): the SDK is the
// maker's and can't be had. The rubbish a scan found, by kind; it travels in Intents.
package tmsdk.fg.module.cleanV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RubbishHolder implements Serializable {

    /** Temp, log and thumbnail files, by path. */
    private final HashMap<String, RubbishEntity> systemRubbishes = new HashMap<>();
    /** Folders of packages no longer installed, by package. */
    private final HashMap<String, RubbishEntity> unInstallRubbishes = new HashMap<>();
    /** Cache folders of installed packages, by package. */
    private final HashMap<String, RubbishEntity> installRubbishes = new HashMap<>();
    private final ArrayList<RubbishEntity> apkRubbishes = new ArrayList<>();

    public Map<String, RubbishEntity> getmSystemRubbishes() {
        return systemRubbishes;
    }

    public Map<String, RubbishEntity> getmUnInstallRubbishes() {
        return unInstallRubbishes;
    }

    public Map<String, RubbishEntity> getmInstallRubbishes() {
        return installRubbishes;
    }

    public List<RubbishEntity> getmApkRubbishes() {
        return apkRubbishes;
    }

    /** Bytes of all rubbish, the sum of the four kinds. */
    public long getAllRubbishFileSize() {
        long size = 0;
        for (RubbishEntity entity : all()) {
            size += entity.getSize();
        }
        return size;
    }

    List<RubbishEntity> all() {
        List<RubbishEntity> all = new ArrayList<>(systemRubbishes.values());
        all.addAll(unInstallRubbishes.values());
        all.addAll(installRubbishes.values());
        all.addAll(apkRubbishes);
        return all;
    }

    /** Files the rubbish under key, joining it to what the key already holds. */
    static void put(Map<String, RubbishEntity> kind, String key, RubbishEntity found) {
        RubbishEntity known = kind.get(key);
        if (known == null) {
            kind.put(key, found);
        } else {
            known.join(found);
        }
    }
}
