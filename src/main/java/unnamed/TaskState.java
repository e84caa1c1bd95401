/*
 * Seven task lifecycle states, from PENDING through COMPLETE, FAILED, PAUSED and DELETED.
 */
package unnamed;

public enum TaskState {
    PENDING,
    STARTED,
    DOWNLOADING,
    COMPLETE,
    FAILED,
    PAUSED,
    DELETED
}
