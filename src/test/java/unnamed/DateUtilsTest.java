package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    /** The lottery window's months count from 1; the day strings are the "once a day" keys. */
    @Test
    public void timestampsTakeMonthsFromOne() {
        long start = DateUtils.getTimestamp(2018, 4, 28, 10);
        assertEquals("2018-04-28", DateUtils.formatDate(start));
        assertEquals("20180428", DateUtils.formatTime(start));
        assertEquals(4 * 24 * 3600 * 1000L, DateUtils.getTimestamp(2018, 5, 2, 10) - start);
    }
}
