/*
 * Plain holder of one point note, filled in constructor order by its caller; poin is a boxed
 * Integer, while the date, type, code and action stay as the server's text.
 */
package model;

/** One point note of arr_catatan (PointsFragment): an achievement ("prestasi") or a violation. */
public class CatatanPoinItem {
    public String id;
    public String tanggal;
    public String jenis;
    public String kode;
    public String catatan;
    public Integer poin;
    public String tindakan;

    public CatatanPoinItem(String id, String tanggal, String jenis, String kode, String catatan, Integer poin, String tindakan) {
        this.id = id;
        this.tanggal = tanggal;
        this.jenis = jenis;
        this.kode = kode;
        this.catatan = catatan;
        this.poin = poin;
        this.tindakan = tindakan;
    }
}
