/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or "" if the
 * algorithm is unavailable.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String str) {
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] chars = str.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // Each char is cast to a byte, which keeps only its low 8 bits, so characters above
            // U+00FF do not hash as their full value.
            bytes[i] = (byte) chars[i];
        }
        byte[] md5Array = algorithm.digest(bytes);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Array.length; i++) {
            int val = md5Array[i] & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        String md5Str = hexValue.toString();
        return md5Str;
    }
}
