/*
 * A plain holder whose fields a leave-letter row's click listener reads to build the viewer's
 * extras.
 */
package app.leave.model;

/** One leave letter: its note, date and day name, the photo's URL, and whether it is today's. */
public class SuratIjin {
    public String keterangan;
    public String tanggal;
    public String hari;
    public String fotoUrl;
    public boolean hariIni;
}
