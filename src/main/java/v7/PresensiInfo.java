/*
 * A plain Serializable holder, built per day and read by that day's page. All fields are public
 * and mutable. items holds PresensiItem objects, which are Serializable too, so serializing a day
 * also serializes its lessons inside the ArrayList.
 */
package v7;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of subject attendance (one tab of ActivityPresensiMapel): the date, the day name, the
 * holiday flag ("Y"), the school-calendar note and its colour, the leave letter ("" when none) and
 * the day's lessons.
 */
public class PresensiInfo implements Serializable {
    public String date;
    public String day;
    public String isLibur;
    public String kaldikText;
    public String kaldikColor;
    public String suratIjinDesc;
    public String suratIjinUrl;
    public ArrayList<PresensiItem> items;

    public PresensiInfo(String date, String day, String isLibur, String kaldikText, String kaldikColor,
                        String suratIjinDesc, String suratIjinUrl, ArrayList<PresensiItem> items) {
        this.date = date;
        this.day = day;
        this.isLibur = isLibur;
        this.kaldikText = kaldikText;
        this.kaldikColor = kaldikColor;
        this.suratIjinDesc = suratIjinDesc;
        this.suratIjinUrl = suratIjinUrl;
        this.items = items;
    }
}
