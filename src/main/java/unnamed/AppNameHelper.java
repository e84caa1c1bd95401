package unnamed;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Sort keys for app names: the name in lower-case Latin letters (Chinese characters by their
 * pinyin), so that AppNameComparator puts names in letter order.
 */
public class AppNameHelper {

    private static AppNameHelper instance;

    private Transliterator toLatin;

    private AppNameHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
    }

    public static synchronized AppNameHelper getInstance() {
        if (instance == null) {
            instance = new AppNameHelper();
        }
        return instance;
    }

    /** For example "微信" gives "weixin" and "爱奇艺 TV" gives "aiqiyitv". */
    public String getSortKey(String name) {
        if (name == null) {
            return "";
        }
        String key = toLatin != null ? toLatin.transliterate(name) : name.toLowerCase();
        return key.replace(" ", "");
    }
}
