/*
 * Data holder for one lesson entry of the timetable. All fields are public and set by the
 * constructor without checks.
 */
package app.schedule.model;

/**
 * One lesson of the weekly timetable. kodeHari is the day, 1 = Sunday to 7 = Saturday.
 */
public class MapelSchedule {
    public Integer kodeHari;
    /**
     * Start and end times are kept as strings; nothing here parses or compares them.
     */
    public String jamMulai;
    public String jamSelesai;
    public String namaMapel;
    public String gtk;

    public MapelSchedule(Integer kodeHari, String jamMulai, String jamSelesai, String namaMapel, String gtk) {
        this.kodeHari = kodeHari;
        this.jamMulai = jamMulai;
        this.jamSelesai = jamSelesai;
        this.namaMapel = namaMapel;
        this.gtk = gtk;
    }
}
