package unnamed;

/**
 * Event statistics: each event id, with its value when there is one, is recorded as one line of
 * the day's log (TvLogger), which the log upload sends.
 */
public class StatReporter {

    public static void report(int eventId) {
        TvLogger.logMessage("stat " + eventId);
    }

    public static void report(int eventId, String value) {
        TvLogger.logMessage("stat " + eventId + " " + value);
    }

    public static void reportEvent(int eventId) {
        report(eventId);
    }

    public static void reportPageEvent(int eventId) {
        report(eventId);
    }
}
