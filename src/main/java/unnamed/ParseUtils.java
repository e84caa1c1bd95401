package unnamed;

/**
 * Number parsing for values stored as text.
 */
public class ParseUtils {

    /**
     * The decimal value of the text, or 0 when it is null or not a number.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
