/*
 * Two stateless helpers used by the attendance screens: one turns a picker selection into the day
 * string sent in requests, the other turns a server code into its label.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * The words for the attendance codes that the server sends and the screens show beside them, and
 * the day that a date picker gives, as the requests send it.
 */
public class PresensiUtil {
    /** A day picked in a MaterialDatePicker (its UTC midnight, in ms) as yyyy-MM-dd. */
    public static String pickedDay(long selection) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The picker's value is UTC midnight, so formatting in UTC keeps the picked date. In the
        // device zone at UTC-5, for example, midnight of the 15th would read as the 14th.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(selection);
    }

    public static String getKeterangan(String presensi) {
        // An unknown code gives an empty label. A null code throws NullPointerException, as any
        // switch on a null String does.
        switch (presensi) {
            case "H":
                return "Hadir";
            case "I":
                return "Ijin";
            case "S":
                return "Sakit";
            case "A":
                return "Alpa";
            case "TM":
                return "Terlambat Masuk";
            case "PM":
                return "Pulang Mendahului";
            case "L":
                return "Libur";
            default:
                return "";
        }
    }
}
