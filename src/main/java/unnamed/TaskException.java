package unnamed;

/**
 * Thrown by the download engine when a task can't be created, started or resumed.
 */
public class TaskException extends Exception {

    public TaskException(String message) {
        super(message);
    }
}
