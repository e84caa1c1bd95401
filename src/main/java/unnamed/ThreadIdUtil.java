/*
 * Adds a sub-ident to a parent ident after rejecting negatives: parent 1000 with sub 5 gives 1005.
 * The sum itself is not range-checked.
 */
package unnamed;

public class ThreadIdUtil {
    public static long combineIdent(int threadSubIdent, long threadParentIdent) {
        if (threadSubIdent < 0) {
            throw new IllegalStateException("thread pool sub-ident is negative");
        } else if (threadParentIdent < 0L) {
            throw new IllegalStateException("thread pool parent-ident is illegal");
        } else {
            long threadIdent = threadParentIdent + (long) threadSubIdent;
            return threadIdent;
        }
    }
}
