/*
 * Checks SpeedFormatter's texts, where units step by 1000. Anything below 1000 bytes, negative,
 * NaN or infinite reads 0KB, and otherwise the largest unit is used, with one decimal below ten.
 */
package com.tencent.tvmanager.moduleTrafficStats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.SpeedFormatter;

/** Speed and usage texts of the traffic list, the totals and the float window (steps of 1000). */
public class SpeedFormatterTest {

    @Test
    public void speedsTakeTheLargestUnitWithOneDecimalBelowTen() {
        assertEquals("0KB/S", SpeedFormatter.formatSpeedPerSecond(999));
        assertEquals("0KB/S", SpeedFormatter.formatSpeedPerSecond(-5000));
        assertEquals("0KB/S", SpeedFormatter.formatSpeedPerSecond(Double.NaN));
        assertEquals("0KB/S", SpeedFormatter.formatSpeedPerSecond(Double.POSITIVE_INFINITY));
        // 2450 bytes is 2.45 KB, shown with one decimal as 2.5.
        assertEquals("2.5KB/S", SpeedFormatter.formatSpeedPerSecond(2450));
        assertEquals("25KB/S", SpeedFormatter.formatSpeedPerSecond(25000));
        // 999999 stays in KB, as it is below 1,000,000, and 999.999 rounds to 1000 without moving
        // to MB.
        assertEquals("1000KB/S", SpeedFormatter.formatSpeedPerSecond(999999));
        assertEquals("2.5MB/S", SpeedFormatter.formatSpeedPerSecond(2500000));
        assertEquals("12GB/S", SpeedFormatter.formatSpeedPerSecond(12000000000.0));
        // formatSpeed follows the same rule without the per-second suffix: 1,000,000 bytes is
        // 1.0MB.
        assertEquals("1.0MB", SpeedFormatter.formatSpeed(1000000));
        assertEquals("0KB", SpeedFormatter.formatSpeed(999));
    }
}
