/*
 * Four priority levels, declared in order from LOW up to URGENT.
 */
package unnamed;

public enum TaskPriority {
    LOW,
    NORMAL,
    HIGH,
    URGENT
}
