/*
 * Uses the id-ID locale's grouping, e.g. formatNumber(1500000) gives 1.500.000 and Rp(1500000)
 * gives Rp 1.500.000.
 */
package util;

import java.text.NumberFormat;
import java.util.Locale;

/** Numbers grouped the Indonesian way, such as 1.500.000. */
public class CurrencyFormatter {
    public static String formatNumber(Integer number) {
        return NumberFormat.getNumberInstance(new Locale("id", "ID")).format(number);
    }

    public static String Rp(Integer number) {
        return "Rp " + formatNumber(number);
    }
}
