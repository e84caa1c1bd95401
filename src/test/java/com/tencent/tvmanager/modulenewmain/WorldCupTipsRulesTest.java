/*
 * Checks which stored tips MainTipsManager lists and which of them yield a match item. It saves
 * five tips with start and end times in seconds around now.
 */
package com.tencent.tvmanager.modulenewmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MainTipsInfo;
import unnamed.MainTipsManager;

@RunWith(RobolectricTestRunner.class)
public class WorldCupTipsRulesTest {

    /**
     * Each tip is saved as text, icon link, start and end.
     */
    private static void save(String text, String icon, long start, long end) {
        MainTipsManager.getInstance().saveTips(new ArrayList<String>(Arrays.asList(text, icon, start + "", end + "")));
    }

    @Test
    public void onlyTheActiveTipsOfTheLatestStartCountAndAMatchNeedsSixParts() throws Exception {
        NewMainActivityTest.noTips();
        long now = System.currentTimeMillis() / 1000;
        String fifa = "http://tips.example/fifa2018";
        save("t,c,A,a.png,B,b.png", fifa, now - 120, now + 60);
        save("t,c,C,c.png,D,d.png,R16", fifa, now - 60, now + 60);
        save("t,c,E,e.png,F", fifa, now - 60, now + 60);
        save("t,c,G,g.png,H,h.png", "http://tips.example/other", now - 60, now + 60);
        save("t,c,I,i.png,J,j.png", fifa, now + 60, now + 120);

        // The tip starting in 60 s is not yet active. The one started 120 s ago is dropped in
        // favour of the three started 60 s ago: C, E and G, in saved order. C has at least six
        // parts and the event link, so its seventh part becomes the stage text. E has only five
        // parts and G has another link, so neither gets a match item.
        List<MainTipsInfo> tips = MainTipsManager.getInstance().getTips();
        assertEquals(3, tips.size());
        assertEquals("C", tips.get(0).getFifaItem().country1);
        assertEquals("R16", tips.get(0).getFifaItem().sessionText);
        assertNull(tips.get(1).getFifaItem());
        assertNull(tips.get(2).getFifaItem());
    }
}
