/*
 * Pairs an image URL with an optional extra key; toString gives the URL alone when the key is null
 * or empty, otherwise "url::key", such as "a.png::v2".
 */
package unnamed;

import android.text.TextUtils;

public class UrlKey {

    public String url;
    public String key;

    public UrlKey(String url, String key) {
        this.url = url;
        this.key = key;
    }

    @Override
    public String toString() {
        String result;
        if (TextUtils.isEmpty(key)) {
            result = url;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(url).append("::").append(key);
            result = sb.toString();
        }
        return result;
    }
}
