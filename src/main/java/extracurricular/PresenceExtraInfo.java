/*
 * Serializable so it can travel with the fragment that shows one day. JalraVelCallback builds one
 * per arr_presensi entry and keeps every field as the server's string.
 */
package extracurricular;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of extracurricular attendance (one tab of ActivityJalraVel): the date, the day name, the
 * school-calendar note and its colour, the holiday flag ("Y"), the leave letter ("" when none) and
 * the day's meetings.
 */
public class PresenceExtraInfo implements Serializable {
    /**
     * Built as tgl, a space, then bln_tahun; it is not parsed into a date type.
     */
    public String date;
    public String day;
    public String todayInfo;
    public String todayColor;
    public String holidayFlag;
    public String permitDesc;
    public String permitUrl;
    /**
     * The caller's list is stored as it is, so later changes to that list show here too.
     */
    public ArrayList<PresenceDay> items;

    public PresenceExtraInfo(String date, String day, String todayInfo, String todayColor, String holidayFlag,
                             String permitDesc, String permitUrl, ArrayList<PresenceDay> items) {
        this.date = date;
        this.day = day;
        this.todayInfo = todayInfo;
        this.todayColor = todayColor;
        this.holidayFlag = holidayFlag;
        this.permitDesc = permitDesc;
        this.permitUrl = permitUrl;
        this.items = items;
    }
}
