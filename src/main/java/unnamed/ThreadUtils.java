/*
 * Sleeps for the given milliseconds, printing an interruption instead of throwing it.
 */
package unnamed;

public final class ThreadUtils {
    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
