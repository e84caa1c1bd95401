/*
 * Splits a byte count into a number string and a unit from KB to TB in powers of 1000, in two
 * variants that choose decimals differently; formatFloat is a separate rounding helper. Both size
 * methods find the unit by dividing by growing powers of 1000, scale the absolute value and format
 * it. A negative input gets its leading minus back at the end.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SizeFormatter {

    public static String[] toSizeParts(long param) {
        long standart = 1000;
        int unit = 0;
        boolean flag = false;
        long paramTemp;
        if (param < 0) {
            flag = true;
            paramTemp = param * -1;
        } else {
            paramTemp = param;
        }
        // Each pass raises the unit while the value still holds another factor of 1000: 2,500,000
        // passes twice, so unit 2, MB, shown as "2.5".
        while (paramTemp / standart > 0) {
            unit++;
            standart *= 1000;
        }
        String[] newLenParts = new String[2];
        switch (unit) {
            case 0:
                // Below 1000 bytes the result is "0" KB. Values of 1000^5 or more match no case
                // and leave both entries null.
                newLenParts[0] = "0";
                newLenParts[1] = "KB";
                break;
            case 1:
                double lenDouble = (paramTemp * 1.00) / 1000;
                newLenParts[0] = roundToDecimal(lenDouble, 1);
                newLenParts[1] = "KB";
                break;
            case 2:
                double lenMBDouble = (paramTemp * 1.00) / 1000000;
                newLenParts[0] = roundToDecimal(lenMBDouble, 1);
                newLenParts[1] = "MB";
                break;
            case 3:
                double lenGBDouble = (paramTemp * 1.00) / 1000000000;
                newLenParts[0] = roundToDecimal(lenGBDouble, 2);
                newLenParts[1] = "GB";
                break;
            case 4:
                double lenTBDouble = (paramTemp * 1.00) / 1000000000000L;
                newLenParts[0] = roundToDecimal(lenTBDouble, 2);
                newLenParts[1] = "TB";
                break;
        }
        if (flag) {
            // The sign is added after formatting, so -500 comes out as "-0" with unit KB.
            newLenParts[0] = "-" + newLenParts[0];
        }
        return newLenParts;
    }

    /**
     * The number of decimals depends on param alone: under 100 one decimal is kept, by truncation,
     * and from 100 up none is kept, so 123,456 bytes gives "123".
     */
    private static String roundToDecimal(double param, int save) {
        int saveResult = 1;
        if (param >= 100) saveResult = 0;
        BigDecimal bigDecimal = new BigDecimal(param);
        double tempResult = param;
        try {
            if (saveResult <= 0) {
                tempResult = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
            } else {
                tempResult = bigDecimal.setScale(saveResult, BigDecimal.ROUND_DOWN).floatValue();
            }
        } catch (ArithmeticException e) {
        }
        String formatValue = "###";
        if (saveResult > 0) {
            // A value with no remainder mod 10 prints without a decimal: 10.0 gives "10", while
            // 5.0 gives "5.0" and 2.5 gives "2.5".
            if (tempResult % 10 != 0) {
                formatValue = "###.";
                for (int i = 0; i < saveResult; i++)
                    formatValue += "0";
            }
        }
        DecimalFormat df = new DecimalFormat(formatValue);
        String result = df.format(tempResult);
        return result;
    }


    /**
     * Uses the same unit split as toSizeParts, but numbers go through formatWithDecimals, so the
     * decimal count follows magnitude rather than the remainder mod 10.
     */
    public static String[] toSizePartsRounded(long param) {
        long standart = 1000;
        int unit = 0;
        boolean flag = false;
        long paramTemp;
        if (param < 0) {
            flag = true;
            paramTemp = param * -1;
        } else {
            paramTemp = param;
        }
        while (paramTemp / standart > 0) {
            unit++;
            standart *= 1000;
        }
        String[] newLenParts = new String[2];
        switch (unit) {
            case 0:
                newLenParts[0] = "0";
                newLenParts[1] = "KB";
                break;
            case 1:
                double lenDouble = (paramTemp * 1.00) / 1000;
                newLenParts[0] = formatWithDecimals(lenDouble, 1);
                newLenParts[1] = "KB";
                break;
            case 2:
                double lenMBDouble = (paramTemp * 1.00) / 1000000;
                newLenParts[0] = formatWithDecimals(lenMBDouble, 1);
                newLenParts[1] = "MB";
                break;
            case 3:
                double lenGBDouble = (paramTemp * 1.00) / 1000000000;
                newLenParts[0] = formatWithDecimals(lenGBDouble, 2);
                newLenParts[1] = "GB";
                break;
            case 4:
                double lenTBDouble = (paramTemp * 1.00) / 1000000000000L;
                newLenParts[0] = formatWithDecimals(lenTBDouble, 2);
                newLenParts[1] = "TB";
                break;
        }
        if (flag) {
            newLenParts[0] = "-" + newLenParts[0];
        }
        return newLenParts;
    }

    /**
     * From 10 up no decimal is kept and from 0 to 10 one is kept; only a negative input uses
     * keepDecimals. Digits beyond the kept ones are truncated, not rounded.
     */
    public static String formatWithDecimals(double param, int keepDecimals) {
        int saveResult = keepDecimals;
        if (param >= 10.0f) saveResult = 0;
        else if (param >= 0.0f) saveResult = 1;
        BigDecimal bigDecimal = new BigDecimal(param);
        double tempResult = param;
        try {
            if (saveResult <= 0) {
                tempResult = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
            } else {
                tempResult = bigDecimal.setScale(saveResult, BigDecimal.ROUND_DOWN).floatValue();
            }
        } catch (ArithmeticException e) {
        }
        String formatValue = "###";
        // Unlike roundToDecimal, a kept decimal is always printed: 5.0 gives "5.0" and 12.7 gives
        // "12". The pattern requires no integer digit, so 0.5 prints as ".5".
        if (saveResult > 0) {
            formatValue = "###.";
            for (int i = 0; i < saveResult; i++)
                formatValue += "0";
        }
        DecimalFormat df = new DecimalFormat(formatValue);
        String result = df.format(tempResult);
        return result;
    }

    /**
     * Rounds half up, to one decimal between 0 and 10 and to a whole number otherwise, negatives
     * included: 0.25f gives "0.3", 12.5f gives "13" and -3.6f gives "-4".
     */
    public static String formatFloat(float param) {
        int saveResult = 0;
        if (param >= 10.0f) saveResult = 0;
        else if (param >= 0.0f) saveResult = 1;
        BigDecimal bigDecimal = new BigDecimal(param);
        float tempResult = param;
        try {
            if (saveResult <= 0) {
                tempResult = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            } else {
                tempResult = bigDecimal.setScale(saveResult, BigDecimal.ROUND_HALF_UP).floatValue();
            }
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
        String formatValue = "###";
        if (saveResult > 0) {
            // "##0." keeps a leading zero, so values under 1 print as "0.3" rather than ".3".
            formatValue = "##0.";
            for (int i = 0; i < saveResult; i++)
                formatValue += "0";
        }
        DecimalFormat df = new DecimalFormat(formatValue);
        String result = df.format(tempResult);
        return result;
    }
}
