/*
 * Checks MediaCmd's text framing: a 4-digit command, a 2-digit type and a 4-digit data length,
 * then the data. For example, "3004000012" precedes 12 data characters. Commands that cannot be
 * framed come back null, and malformed headers parse to -1 or null.
 */
package mars.tvctrlserver.Media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaCmdTest {

    @Test
    public void commandsRoundTripAndOutOfRangeOnesAreNotMade() {
        String cmd = MediaCmd.makeMediaCmd(3004, 0, "{\"SEEKTO\":5}");
        assertEquals("3004000012{\"SEEKTO\":5}", cmd);
        assertEquals(3004, MediaCmd.getCmd(cmd));
        assertEquals(0, MediaCmd.getCmdType(cmd));
        assertEquals("{\"SEEKTO\":5}", MediaCmd.getData(cmd));
        assertNull(MediaCmd.makeMediaCmd(2999, 0, ""));
        assertNull(MediaCmd.makeMediaCmd(3001, 100, ""));
        // 2999 is below the command range, type 100 needs three digits, and 10000 characters need
        // five length digits. Each gives null.
        assertNull(MediaCmd.makeMediaCmd(3021, 0, new String(new char[10000])));
    }

    @Test
    public void malformedHeadersParseToNothing() {
        assertEquals(-1, MediaCmd.getCmd("300"));
        assertEquals(-1, MediaCmd.getCmd("play the video"));
        assertEquals(-1, MediaCmd.getCmdType("3001x"));
        assertEquals(-1, MediaCmd.getCmdType("3001xx0000"));
        assertNull(MediaCmd.getData("3002000000"));
        assertNull(MediaCmd.getData("30020000ab{}"));
    }
}
