// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.common.core.util;

import java.math.BigDecimal;

/** Formats count / total as a percentage with the given number of decimals. */
public class PercentUtil {

    public static String format(int count, int total, int scale) {
        if (total == 0) {
            return "0%";
        }
        BigDecimal percent = new BigDecimal(count * 100.0 / total).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return percent.toPlainString() + "%";
    }
}
