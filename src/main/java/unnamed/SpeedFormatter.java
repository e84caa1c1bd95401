/*
 * Formats a byte count, or a byte rate with a "/S" suffix, as KB, MB, GB or TB in steps of 1000.
 * Each tier keeps one decimal below 10 and none from 10 up, rounded half up. Anything under 1000
 * bytes, negative values, NaN and positive infinity all give zero KB.
 */
package unnamed;

import java.math.BigDecimal;

public class SpeedFormatter {

    //速度换算
    public static String formatSpeedPerSecond(double fileS) {
        String fileSizeString = "";
        // NaN and positive infinity are caught here; negative input, negative infinity included,
        // falls into the kb < 1 branch below.
        if (fileS == Double.POSITIVE_INFINITY ||
                Double.isNaN(fileS)) {
            fileSizeString = "0KB/S";
        } else {
            // 1000f widens to 1000.0, so each tier is a plain double division: 2,500 gives kb 2.5,
            // shown as "2.5KB/S".
            double kb = (fileS / 1000f);
            if (kb < 1) {
                fileSizeString = "0KB/S";
            } else {
                // A tier is entered only when the previous quotient has reached 1, so the unit
                // shown is the largest one whose value is at least 1.
                double mb = (kb / 1000f);
                if (mb < 1) {
                    // Building from Double.toString rounds the printed decimal digits, so kb 2.25
                    // becomes "2.3KB/S" under half up.
                    BigDecimal bd = new BigDecimal(Double.toString(kb));
                    // From 10 KB up no decimal is kept: 45,678 gives kb 45.678 and "46KB/S".
                    if (kb < 10)
                        fileSizeString = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB/S";
                    else
                        fileSizeString = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB/S";
                } else {
                    double gb = (mb / 1000f);
                    if (gb < 1) {
                        BigDecimal bd = new BigDecimal(Double.toString(mb));
                        if (mb < 10)
                            fileSizeString = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB/S";
                        else
                            fileSizeString = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB/S";
                    } else {
                        double tb = (gb / 1000f);
                        if (tb < 1) {
                            BigDecimal bd = new BigDecimal(Double.toString(gb));
                            if (gb < 10)
                                fileSizeString = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB/S";
                            else
                                fileSizeString = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB/S";
                        } else {
                            // The TB tier has no upper cap, so 5e15 gives "5000TB/S".
                            BigDecimal bd = new BigDecimal(Double.toString(tb));
                            if (tb < 10)
                                fileSizeString = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB/S";
                            else
                                fileSizeString = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB/S";
                        }
                    }
                }
            }
        }
        return fileSizeString;
    }

    //速度换算
    public static String formatSpeed(double fileS) {
        // Same tiers and rounding as formatSpeedPerSecond, without the "/S" suffix: 3,400,000
        // gives "3.4MB".
        String fileSizeString = "";
        if (fileS == Double.POSITIVE_INFINITY ||
                Double.isNaN(fileS)) {
            fileSizeString = "0KB";
        } else {
            // Below 1000 bytes, and for any negative value, the result is "0KB" with no decimal.
            double kb = (fileS / 1000f);
            if (kb < 1) {
                fileSizeString = "0KB";
            } else {
                double mb = (kb / 1000f);
                if (mb < 1) {
                    BigDecimal bd = new BigDecimal(Double.toString(kb));
                    if (kb < 10)
                        fileSizeString = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
                    else
                        fileSizeString = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
                } else {
                    double gb = (mb / 1000f);
                    if (gb < 1) {
                        BigDecimal bd = new BigDecimal(Double.toString(mb));
                        // Between 1 and 10 MB one decimal is kept: 1,050,000 gives mb 1.05 and
                        // "1.1MB" under half up.
                        if (mb < 10)
                            fileSizeString = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                        else
                            fileSizeString = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                    } else {
                        double tb = (gb / 1000f);
                        if (tb < 1) {
                            BigDecimal bd = new BigDecimal(Double.toString(gb));
                            if (gb < 10)
                                fileSizeString = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                            else
                                fileSizeString = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                        } else {
                            BigDecimal bd = new BigDecimal(Double.toString(tb));
                            if (tb < 10)
                                fileSizeString = bd.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                            else
                                fileSizeString = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                        }
                    }
                }
            }
        }
        return fileSizeString;
    }

}
