/*
 * Holds an integer status, zero until a subclass records a failure code.
 */
package unnamed;

public abstract class StatusHolder {
    protected int status = 0;

    public int getStatus() {
        return status;
    }
}
