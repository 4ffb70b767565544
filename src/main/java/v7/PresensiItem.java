/*
 * A Serializable value holder whose public fields are set by the constructor. presensi holds a
 * code such as "TM", which PresensiUtil.getKeterangan turns into its words.
 */
package v7;

import java.io.Serializable;

/** One lesson of a day's subject attendance: the code, the lesson hours, subject, teacher and material. */
public class PresensiItem implements Serializable {
    public String presensi;
    public String jamMulai;
    public String jamSelesai;
    public String mapel;
    public String gtk;
    public String materi;

    public PresensiItem(String presensi, String jamMulai, String jamSelesai, String mapel, String gtk, String materi) {
        this.presensi = presensi;
        this.jamMulai = jamMulai;
        this.jamSelesai = jamSelesai;
        this.mapel = mapel;
        this.gtk = gtk;
        this.materi = materi;
    }
}
