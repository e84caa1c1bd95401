/*
 * String helpers that drop the first character, either of the whole text or of the segment before
 * the first colon, returning an empty string for null or empty input.
 */
package unnamed;

import android.text.TextUtils;

public class TextPrefixUtils {
   // Returns the part before the first ':' without its leading character.
   public static String stripPrefixBeforeColon(String text) {
      String result = "";
      if (!TextUtils.isEmpty(text)) {
         String[] parts = text.split(":");
         // For "#ab:cd" the first part "#ab" gives "ab"; text starting with ':' has an empty first
         // part and returns "".
         if (parts.length > 0 && parts[0].length() > 0) {
            result = parts[0].substring(1, parts[0].length());
         }
      }

      return result;
   }

   public static String stripFirstChar(String text) {
      String result = "";
      if (!TextUtils.isEmpty(text)) {
         result = text.substring(1, text.length());
      }

      return result;
   }
}
