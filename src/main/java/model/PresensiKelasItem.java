/*
 * Plain holder of one attendance day with every field kept as the server's text, including libur
 * and the calendar colour; nothing is parsed or checked here, so the caller decides how to read
 * each value.
 */
package model;

/**
 * One day of class attendance, one entry of arr_presensi (ActivityPresensiKelas), in the order of
 * the keys hari, tgl, bln_tahun, presensi, catatan, ijin_jam, ijin_keterangan, ijin_foto,
 * kaldik_keterangan, kaldik_kode_warna, libur.
 */
public class PresensiKelasItem {
    public String hari;
    public String tanggal;
    public String bulanTahun;
    public String presensi;
    public String catatan;
    public String ijinJam;
    public String ijin;
    public String ijinFoto;
    public String kaldik;
    public String warnaKaldik;
    public String libur;

    /**
     * Arguments must come in key order, so ijin receives ijin_keterangan and kaldik receives
     * kaldik_keterangan; all eleven are Strings, so a swapped pair still compiles.
     */
    public PresensiKelasItem(String hari, String tanggal, String bulanTahun, String presensi, String catatan,
                             String ijinJam, String ijin, String ijinFoto, String kaldik, String warnaKaldik, String libur) {
        this.hari = hari;
        this.tanggal = tanggal;
        this.bulanTahun = bulanTahun;
        this.presensi = presensi;
        this.catatan = catatan;
        this.ijinJam = ijinJam;
        this.ijin = ijin;
        this.ijinFoto = ijinFoto;
        this.kaldik = kaldik;
        this.warnaKaldik = warnaKaldik;
        this.libur = libur;
    }
}
