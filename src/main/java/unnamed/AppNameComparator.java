/*
 * Provides an abstract Comparator base with two static helpers for ordering name keys: a three-way
 * int comparison and a character-to-code mapping that ranks every other character after 'a'..'z'.
 */
package unnamed;

import java.util.Comparator;

public abstract class AppNameComparator<T> implements Comparator<T> {
    
    public AppNameComparator() {
    }

    public static int compareInts(int i, int j) {
        return i > j?1:(i < j?-1:0);
    }

    /**
     * Example: "aB" yields [97, 189], since 'B' (66) becomes 66 + 123.
     */
    public static int[] toCharCodes(String name) {
        char[] ch = name.toCharArray();
        int[] codes = new int[ch.length];

        for(int i = 0; i < ch.length; ++i) {
            int c = ch[i];
            // characters other than 'a'..'z' are shifted past the lowercase letters
            if(c < 97 || c > 122) {
                c = c + 123;
            }

            codes[i] = c;
        }

        return codes;
    }
}
