/*
 * Serializable holder for one meeting of a day's extracurricular attendance; JalraVelCallback
 * builds one from each arr_ekstra entry and passes a list of them inside PresenceExtraInfo.
 */
package extracurricular;

import java.io.Serializable;

/** One extracurricular meeting of a day: the code, the hours, the activity, its coach and material. */
public class PresenceDay implements Serializable {
    /**
     * Holds the entry's presensi value exactly as the server sent it.
     */
    public String code;
    public String startTime;
    public String endTime;
    public String ekstraName;
    public String gtk;
    public String materi;

    public PresenceDay(String code, String startTime, String endTime, String ekstraName, String gtk, String materi) {
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
        this.ekstraName = ekstraName;
        this.gtk = gtk;
        this.materi = materi;
    }
}
