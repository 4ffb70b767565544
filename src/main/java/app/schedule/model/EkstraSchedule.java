/*
 * Data holder for one extracurricular entry of the timetable. It parallels MapelSchedule, with
 * pembina in place of gtk.
 */
package app.schedule.model;

/**
 * One extracurricular session of the weekly timetable. kodeHari is the day, 1 = Sunday to
 * 7 = Saturday.
 */
public class EkstraSchedule {
    /**
     * Boxed, so the day code may be null.
     */
    public Integer kodeHari;
    /**
     * Times are plain strings; nothing here parses or orders them.
     */
    public String jamMulai;
    public String jamSelesai;
    public String namaEkstra;
    public String pembina;

    public EkstraSchedule(Integer kodeHari, String jamMulai, String jamSelesai, String namaEkstra, String pembina) {
        this.kodeHari = kodeHari;
        this.jamMulai = jamMulai;
        this.jamSelesai = jamSelesai;
        this.namaEkstra = namaEkstra;
        this.pembina = pembina;
    }
}
